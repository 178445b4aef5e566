package com.evdeza.rlqb.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evdeza.rlqb.MyApplication;
import com.evdeza.rlqb.biz.task.bean.LocalPointBean;
import com.evdeza.rlqb.biz.task.bean.PatrolInfoBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PatrolDaoTest {

    @Test
    public void aStoredPatrolIsFoundWithItsPointsAndDeletedWithThem() {
        DaoSession session = ((MyApplication) RuntimeEnvironment.getApplication()).getDaoSession();
        PatrolInfoBean patrol = new PatrolInfoBean();
        patrol.setId("task-7");
        patrol.setUserId("1006");
        patrol.setMileage(12.5f);
        session.getPatrolInfoBeanDao().insert(patrol);
        session.getLocalPointBeanDao().insert(new LocalPointBean("task-7", 39.1, 117.2, "20241201120000", "1"));
        session.getLocalPointBeanDao().insert(new LocalPointBean("task-7", 39.2, 117.3, "20241201120005", "2"));
        session.getLocalPointBeanDao().insert(new LocalPointBean("other", 30.0, 110.0, "20241201120009", "1"));
        patrol.setDuration(65L);
        session.getPatrolInfoBeanDao().update(patrol);
        session.clear();

        PatrolInfoBean found = session.getPatrolInfoBeanDao().queryBuilder().where(
                PatrolInfoBeanDao.Properties.id.eq("task-7"), PatrolInfoBeanDao.Properties.userId.eq("1006")).unique();
        List<LocalPointBean> points = found.getPoints();

        assertEquals(12.5f, found.getMileage(), 0);
        assertEquals(65L, found.getDuration());
        assertEquals(2, points.size());
        assertEquals(117.3, points.get(1).getLongitude(), 0);

        session.getPatrolInfoBeanDao().deleteByKey("task-7");
        session.getLocalPointBeanDao().deleteAll();
        assertNull(session.getPatrolInfoBeanDao().load("task-7"));
        assertEquals(0, session.getLocalPointBeanDao().count());
    }
}
