/*
 * Maps PatrolInfoBean to four columns keyed by the text id, which the entity supplies itself
 * instead of the rowid. attachEntity gives every entity it reads or inserts this DAO's session,
 * which lets getPoints load the patrol's points later.
 */
package com.evdeza.rlqb.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdeza.rlqb.biz.task.bean.PatrolInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PATROL_INFO_BEAN", keyed by the patrol id. Written by hand in the form the
 * greenDAO generator gives.
 */
public class PatrolInfoBeanDao extends AbstractDao<PatrolInfoBean, String> {

    public static final String TABLENAME = "PATROL_INFO_BEAN";

    /**
     * Properties of entity PatrolInfoBean, for query conditions.
     */
    public static class Properties {
        /**
         * The only property marked as primary key (true), matching ID TEXT PRIMARY KEY.
         */
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property mileage = new Property(2, float.class, "mileage", false, "MILEAGE");
        public final static Property duration = new Property(3, long.class, "duration", false, "DURATION");
    }

    /**
     * Kept only to hand to entities in attachEntity.
     */
    private final DaoSession daoSession;

    public PatrolInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is NOT NULL, so inserting a bean whose id is null fails with a constraint error,
        // because bindValues leaves that column NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PATROL_INFO_BEAN\" ("
                + "\"ID\" TEXT PRIMARY KEY NOT NULL ,"
                + "\"USER_ID\" TEXT,"
                + "\"MILEAGE\" REAL NOT NULL ,"
                + "\"DURATION\" INTEGER NOT NULL );");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PatrolInfoBean entity) {
        // Cleared first because the statement is reused; without this, a null userId would keep
        // the previous row's value.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // The float mileage is stored as REAL and read back with getFloat.
        stmt.bindDouble(3, entity.getMileage());
        stmt.bindLong(4, entity.getDuration());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PatrolInfoBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(PatrolInfoBean entity) {
        // super puts the entity into the identity scope; the session is set after that.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, read as text; it is null only if the cursor holds NULL
        // there.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public PatrolInfoBean readEntity(Cursor cursor, int offset) {
        PatrolInfoBean entity = new PatrolInfoBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PatrolInfoBean entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMileage(cursor.getFloat(offset + 2));
        entity.setDuration(cursor.getLong(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(PatrolInfoBean entity, long rowId) {
        // The key is the entity's own id, so the rowid SQLite assigns is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(PatrolInfoBean entity) {
        // Accepts a null entity and returns null for it.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PatrolInfoBean entity) {
        // A non-null id means the entity counts as having a key, so greenDAO's save() updates the
        // row instead of inserting one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
