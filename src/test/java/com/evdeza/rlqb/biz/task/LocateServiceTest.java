/*
 * Exercises LocateService directly through the Messenger that its onBind returns: numbered
 * messages go in with a reply Messenger, and GPS fixes come in through the shadow LocationManager.
 * The tests check which fixes are stored as LocalPointBean rows, the mileage carried by replies
 * and by the stored PatrolInfoBean, and the patrolState and patrolId preferences the service
 * writes. They also cover how a stored patrol is resumed or discarded. Every send idles the main
 * looper, so the service has handled the message and sent its replies before the next step runs.
 */
package com.evdeza.rlqb.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.evdeza.rlqb.MyApplication;
import com.evdeza.rlqb.biz.task.bean.LocalPointBean;
import com.evdeza.rlqb.greendao.DaoSession;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * LocateService's rules, through its Messenger as PatrolActivity speaks to it: which fixes count, the mileage they
 * add, the jump filter and the sequence numbers of the stored points.
 */
@RunWith(RobolectricTestRunner.class)
public class LocateServiceTest {
    private Application app;
    private LocationManager locationManager;
    private DaoSession dao;
    private ServiceController<LocateService> controller;
    private Messenger service;
    /**
     * Every reply from the service, in arrival order; tests read the last element for the latest
     * state.
     */
    private final List<Message> replies = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TaskFixture.grantLocation();
        TaskFixture.silentMedia();
        locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        dao = ((MyApplication) app).getDaoSession();
        // The service is created but never started; its binder is wrapped in a Messenger the way a
        // bound client would hold it.
        controller = Robolectric.buildService(LocateService.class).create();
        service = new Messenger(controller.get().onBind(new Intent(app, LocateService.class)));
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Each message carries its own reply Messenger on the main looper, and the looper is idled
     * after sending, so the service's handling and any replies are done before send returns.
     */
    private void send(int what, Bundle data) throws RemoteException {
        Message msg = Message.obtain();
        msg.what = what;
        if (data != null) {
            msg.setData(data);
        }
        msg.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                // The looper recycles the dispatched Message once handleMessage returns, so a copy
                // is kept rather than the original.
                Message copy = Message.obtain(m);
                replies.add(copy);
            }
        });
        service.send(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Message 1 carries resumeFromDB and a fixed userId; every test sends it first to attach to,
     * or resume, a patrol before any other code.
     */
    private void join(boolean resume) throws RemoteException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("resumeFromDB", resume);
        bundle.putString("userId", "u-1");
        send(1, bundle);
    }

    /** A fix metres north of 39.14/117.21, 2 s after the last one. */
    private void fix(double metresNorth, float accuracy, String provider) {
        // Dividing by 111195 turns metres into degrees of latitude, so 45 m north is about
        // 0.000405 degrees; longitude stays fixed, so every distance lies along one meridian.
        TaskFixture.fix(locationManager, provider, 39.14 + metresNorth / 111195.0, 117.21, accuracy);
    }

    private List<LocalPointBean> stored() {
        // Clearing the session drops greenDAO's cached entities, so loadAll returns what the
        // service actually wrote to the database.
        dao.clear();
        return dao.getLocalPointBeanDao().loadAll();
    }

    private static float metres(LocalPointBean a, LocalPointBean b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }

    @Test
    public void onlyGoodFixesWhileRecordingCountAndTheirDistancesAddUp() throws Exception {
        join(false);
        // Codes 4 then 7 come before the first fix in every recording test.
        send(4, null);
        send(7, null);
        // Of the two coarse fixes (accuracy 150 and 100) exactly one is stored; either way the
        // path sums to 45 m (0→20→45 or 0→25→45), which the mileage assertion checks.
        fix(0, 10, LocationManager.GPS_PROVIDER);
        fix(20, 150, LocationManager.GPS_PROVIDER);
        fix(25, 100, LocationManager.GPS_PROVIDER);
        // After code 6 the fix at 60 m is not stored; had it been, the path would include a leg to
        // 60 m and the mileage would exceed 45 m.
        send(6, null);
        fix(60, 10, LocationManager.GPS_PROVIDER);
        send(7, null);
        // Sending 7 again sets patrolState back to start, and the next fix, at 45 m, is stored.
        assertEquals("start", PreferenceUtils.getString(app, "patrolState"));
        fix(45, 10, LocationManager.GPS_PROVIDER);

        List<LocalPointBean> points = stored();
        assertEquals(3, points.size());
        float mileage = metres(points.get(0), points.get(1)) + metres(points.get(1), points.get(2));
        assertEquals(45f, mileage, 0.5f);
        // The latest reply has what 3 and carries the running mileage, which also equals the
        // mileage on the stored PatrolInfoBean.
        Message last = replies.get(replies.size() - 1);
        assertEquals(3, last.what);
        assertEquals(mileage, last.getData().getFloat("mileage"), 0.01f);
        assertEquals(mileage, dao.getPatrolInfoBeanDao().loadAll().get(0).getMileage(), 0.01f);
        // Stored points carry the patrolId preference as their pid.
        assertEquals(PreferenceUtils.getString(app, "patrolId"), points.get(0).getPid());

        // After code 5 the state is stop and new fixes are dropped; code 8 then deletes the points
        // and the patrol record, and a new 4, 7 round starts storing again from a single point.
        send(5, null);
        fix(70, 10, LocationManager.GPS_PROVIDER);
        assertEquals(3, stored().size());
        assertEquals("stop", PreferenceUtils.getString(app, "patrolState"));
        send(8, null);
        assertEquals(0, stored().size());
        assertEquals(0, dao.getPatrolInfoBeanDao().count());

        send(4, null);
        send(7, null);
        fix(0, 10, LocationManager.GPS_PROVIDER);
        assertEquals(1, stored().size());
    }

    @Test
    public void aJumpIsDroppedAndThePointsAfterItKeepRisingSequenceNumbers() throws Exception {
        join(false);
        send(4, null);
        send(7, null);
        // Steps are 10 m every 2 s except the 40 m step from 30 to 70, which is still accepted;
        // the fix at 600 m, 510 m beyond 90, is dropped.
        double[] north = {0, 10, 20, 30, 70, 80, 90};
        for (double m : north) {
            fix(m, 10, LocationManager.GPS_PROVIDER);
        }
        fix(600, 10, LocationManager.GPS_PROVIDER);
        fix(100, 10, LocationManager.GPS_PROVIDER);
        fix(110, 10, LocationManager.GPS_PROVIDER);

        List<LocalPointBean> points = stored();
        // Ten fixes, nine stored: sequence numbers run 0 to 8 with no gap where the jump was, and
        // point 7 is the 100 m fix, under 200 m. Mileage: 30 + 40 + 20 + 10 + 10 = 110 m.
        assertEquals(9, points.size());
        for (int i = 0; i < points.size(); i++) {
            assertEquals(Integer.toString(i), points.get(i).getSequence());
        }
        assertTrue(points.get(7).getLatitude() < 39.14 + 200 / 111195.0);
        assertEquals(110f, dao.getPatrolInfoBeanDao().loadAll().get(0).getMileage(), 1f);
    }

    @Test
    public void aGivenUpPatrolIsDeletedWhenTheNextScreenJoins() throws Exception {
        join(false);
        send(4, null);
        send(7, null);
        fix(0, 10, LocationManager.GPS_PROVIDER);
        PreferenceUtils.putString(app, "patrolState", "giveUp");

        join(false);
        // Setting patrolState to giveUp and joining again makes the service delete the patrol and
        // its points; the wait shows this may finish after join returns.
        com.evdeza.rlqb.Backend.idleUntil(() -> dao.getPatrolInfoBeanDao().count() == 0 && dao.getLocalPointBeanDao().count() == 0);
    }

    @Test
    public void aRealMoveAfterAPauseIsRecordedOnceTheNextFixConfirmsIt() throws Exception {
        join(false);
        send(4, null);
        send(7, null);
        for (int m = 0; m <= 60; m += 10) {
            fix(m, 10, LocationManager.GPS_PROVIDER);
        }
        // After pausing at 60 m and resuming, the first fix 500 m away is not simply discarded: of
        // 560, 570 and 580, two are stored, making 7 + 2 = 9 points, and the last stored point is
        // exactly the 580 m fix.
        send(6, null);
        send(7, null);
        fix(560, 10, LocationManager.GPS_PROVIDER);
        fix(570, 10, LocationManager.GPS_PROVIDER);
        fix(580, 10, LocationManager.GPS_PROVIDER);

        List<LocalPointBean> points = stored();
        assertEquals(9, points.size());
        assertEquals(39.14 + 580 / 111195.0, points.get(8).getLatitude(), 1e-7);
    }

    @Test
    public void aNewServiceResumesTheStoredPatrolOnceHoweverOftenTheScreenJoins() throws Exception {
        join(false);
        send(4, null);
        send(7, null);
        fix(0, 10, LocationManager.GPS_PROVIDER);
        fix(10, 10, LocationManager.GPS_PROVIDER);
        // The first service is destroyed and a new one created over the same database and
        // preferences.
        controller.destroy();
        controller = Robolectric.buildService(LocateService.class).create();
        service = new Messenger(controller.get().onBind(new Intent(app, LocateService.class)));

        // Joining with resumeFromDB loads the two stored points, so the next fix makes three.
        join(true);
        fix(20, 10, LocationManager.GPS_PROVIDER);
        assertEquals(3, stored().size());
        // A second resume join does not load the points again: the state reply (what 2) lists
        // three locations, not five.
        join(true);
        Message state = replies.get(replies.size() - 1);
        assertEquals(2, state.what);
        assertEquals(3, state.getData().getParcelableArrayList("locations").size());
    }
}
