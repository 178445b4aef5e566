/*
 * Maps LocalPointBean to five columns by position. The entity has no key: readKey and getKey give
 * null and hasKey gives false, so nothing is cached by key and rows are found only through queries
 * on pid. _queryPatrolInfoBean_Points is that query, used by PatrolInfoBean.getPoints.
 */
package com.evdeza.rlqb.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdeza.rlqb.biz.task.bean.LocalPointBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "LOCAL_POINT_BEAN". The entity has no key of its own; pid is the id of the
 * PatrolInfoBean it belongs to. Written by hand in the form the greenDAO generator gives.
 */
public class LocalPointBeanDao extends AbstractDao<LocalPointBean, Void> {

    public static final String TABLENAME = "LOCAL_POINT_BEAN";

    /**
     * Properties of entity LocalPointBean, for query conditions.
     */
    public static class Properties {
        /**
         * The ordinal is the column's place. A column is bound at ordinal + 1 in bindValues and
         * read at offset + ordinal in readEntity, so appCreateDate, ordinal 3, is bound at 4 and
         * read at offset + 3.
         */
        public final static Property pid = new Property(0, String.class, "pid", false, "PID");
        public final static Property latitude = new Property(1, double.class, "latitude", false, "LATITUDE");
        public final static Property longitude = new Property(2, double.class, "longitude", false, "LONGITUDE");
        public final static Property appCreateDate = new Property(3, String.class, "appCreateDate", false, "APP_CREATE_DATE");
        public final static Property sequence = new Property(4, String.class, "sequence", false, "SEQUENCE");
    }

    public LocalPointBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement can run on a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // There is no primary key; SQLite still keeps its hidden rowid, which the points query
        // sorts by.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_POINT_BEAN\" ("
                + "\"PID\" TEXT,"
                + "\"LATITUDE\" REAL NOT NULL ,"
                + "\"LONGITUDE\" REAL NOT NULL ,"
                + "\"APP_CREATE_DATE\" TEXT,"
                + "\"SEQUENCE\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalPointBean entity) {
        // The statement is reused, so old bindings are cleared first. A null field is then left
        // unbound and stored as NULL, not as the previous row's value.
        stmt.clearBindings();
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(1, pid);
        }
        stmt.bindDouble(2, entity.getLatitude());
        stmt.bindDouble(3, entity.getLongitude());
        String appCreateDate = entity.getAppCreateDate();
        if (appCreateDate != null) {
            stmt.bindString(4, appCreateDate);
        }
        String sequence = entity.getSequence();
        if (sequence != null) {
            stmt.bindString(5, sequence);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalPointBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public LocalPointBean readEntity(Cursor cursor, int offset) {
        LocalPointBean entity = new LocalPointBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalPointBean entity, int offset) {
        // offset is where this entity's columns begin in the cursor row; each column is read at
        // offset plus its ordinal.
        entity.setPid(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setLatitude(cursor.getDouble(offset + 1));
        entity.setLongitude(cursor.getDouble(offset + 2));
        entity.setAppCreateDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSequence(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Void updateKeyAfterInsert(LocalPointBean entity, long rowId) {
        // There is no key to write back, so the new rowid is dropped.
        return null;
    }

    @Override
    public Void getKey(LocalPointBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(LocalPointBean entity) {
        // Always false, so greenDAO's save() inserts every point as a new row.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The points of one patrol (to-many PatrolInfoBean.points), in the order they were stored.
     */
    public List<LocalPointBean> _queryPatrolInfoBean_Points(String pid) {
        // T is the alias greenDAO gives the table in its queries. rowid grows with each insert, so
        // the points come back in the order they were stored.
        return queryBuilder().where(Properties.pid.eq(pid)).orderRaw("T.rowid").list();
    }
}
