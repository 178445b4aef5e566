/*
 * Entity that PatrolInfoBeanDao maps to four columns. points is not a column but a lazy to-many
 * list, read from LocalPointBeanDao by this id. The DAO gives the bean its session when it reads
 * or inserts it, and getPoints needs that session on its first call.
 */
package com.evdeza.rlqb.biz.task.bean;

import com.evdeza.rlqb.greendao.DaoSession;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * The patrol LocateService keeps in the local database while it runs, so that it can resume it.
 * Its points are the LocalPointBean rows whose pid is this id.
 */
public class PatrolInfoBean {
    private String id;
    private String userId;
    private float mileage;
    private long duration;
    /**
     * Null until the first getPoints call; the DAO never writes it.
     */
    private List<LocalPointBean> points;
    /** Set by PatrolInfoBeanDao when the row is read or inserted; getPoints() loads through it. */
    private transient DaoSession daoSession;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Loads the points on the first call and keeps them.
     */
    public List<LocalPointBean> getPoints() {
        if (points == null) {
            if (daoSession == null) {
                // A bean made with new and never read or inserted through the DAO has no session,
                // so this throws.
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loaded once; points stored after this call do not appear later, because the list is
            // never reloaded.
            points = daoSession.getLocalPointBeanDao()._queryPatrolInfoBean_Points(id);
        }
        return points;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
