/*
 * Built by DaoMaster.newSession from the shared config map. Each DAO config is cloned, given this
 * session's identity scope, used to make the DAO and registered under its entity class.
 * PatrolInfoBeanDao also keeps this session to hand to the entities it loads.
 */
package com.evdeza.rlqb.greendao;

import com.evdeza.rlqb.biz.task.bean.LocalPointBean;
import com.evdeza.rlqb.biz.task.bean.PatrolInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity over one database connection.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig patrolInfoBeanDaoConfig;
    private final DaoConfig localPointBeanDaoConfig;

    private final PatrolInfoBeanDao patrolInfoBeanDao;
    private final LocalPointBeanDao localPointBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so that the identity scope set up next belongs to this session only and is not
        // shared with other sessions.
        patrolInfoBeanDaoConfig = daoConfigMap.get(PatrolInfoBeanDao.class).clone();
        // With IdentityScopeType.None no entities are cached.
        patrolInfoBeanDaoConfig.initIdentityScope(type);

        localPointBeanDaoConfig = daoConfigMap.get(LocalPointBeanDao.class).clone();
        localPointBeanDaoConfig.initIdentityScope(type);

        patrolInfoBeanDao = new PatrolInfoBeanDao(patrolInfoBeanDaoConfig, this);
        localPointBeanDao = new LocalPointBeanDao(localPointBeanDaoConfig, this);

        registerDao(PatrolInfoBean.class, patrolInfoBeanDao);
        registerDao(LocalPointBean.class, localPointBeanDao);
    }

    /**
     * Drops the entities the session caches.
     */
    public void clear() {
        // Only forgets cached objects; entities already handed out keep their data, and the
        // database is untouched.
        patrolInfoBeanDaoConfig.clearIdentityScope();
        localPointBeanDaoConfig.clearIdentityScope();
    }

    public PatrolInfoBeanDao getPatrolInfoBeanDao() {
        return patrolInfoBeanDao;
    }

    public LocalPointBeanDao getLocalPointBeanDao() {
        return localPointBeanDao;
    }
}
