/*
 * Runs PatrolActivity end to end under Robolectric. Each test binds the screen to a LocateService
 * created by hand, feeds GPS fixes through the shadow LocationManager, and checks the greenDAO
 * rows, the mileage and duration labels, the toasts and the activity result. A long press on the
 * stop button uploads the patrol to the test backend, whose history API the tests then query. One
 * test seeds the database and preferences to resume an interrupted patrol. tearDown pauses, stops
 * and destroys whichever activity and service a test created.
 */
package com.evdeza.rlqb.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.MyApplication;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.messagereport.view.MessageReportActivity;
import com.evdeza.rlqb.biz.task.bean.LocalPointBean;
import com.evdeza.rlqb.biz.task.bean.PatrolDetailBean;
import com.evdeza.rlqb.biz.task.bean.PatrolHistoryBean;
import com.evdeza.rlqb.biz.task.bean.PatrolInfoBean;
import com.evdeza.rlqb.biz.task.bean.TaskDetailBean;
import com.evdeza.rlqb.greendao.DaoSession;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * Recording a patrol: PatrolActivity bound to LocateService, fixes from the location manager, the long press
 * that stops and uploads it, and a patrol resumed from the database.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolActivityTest {
    private Application app;
    private LocationManager locationManager;
    private DaoSession dao;
    /**
     * Set by open or by the notification test; tearDown destroys it only when a test created it.
     */
    private ServiceController<LocateService> service;
    private ActivityController<PatrolActivity> controller;
    private String taskId;

    @Rule
    public final TestRule backend = Backend.SETUP;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TaskFixture.grantLocation();
        TaskFixture.silentMedia();
        locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        dao = ((MyApplication) app).getDaoSession();
        PreferenceUtils.putBoolean(app, "first", false);
        Backend.freshMessenger();
        // Creates a task on the backend for the fresh messenger and keeps its id; open always
        // reads this task's route, whatever taskId it is passed.
        taskId = TaskFixture.taskId("夜间治安巡逻");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }

    /** The screen as TaskDetailsActivity opens it, bound to a created LocateService. */
    private PatrolActivity open(String taskId, boolean resume) {
        // Fetches the detail of the field taskId, not the parameter, for the route extra; the
        // parameter only goes into the taskId extra, so open("no-such-task", …) shows a real route
        // while tying the patrol to an unknown task.
        Map<String, Object> map = new HashMap<>();
        map.put("id", this.taskId);
        TaskDetailBean detail = Backend.call(Backend.api().getTaskDetail(map)).data();
        Intent intent = new Intent(app, PatrolActivity.class);
        intent.putExtra("taskLinePointsStr", detail.getTask());
        intent.putExtra("taskId", taskId);
        if (resume) {
            intent.putExtra("resumeFromDB", true);
        }
        // The shadow application hands this service's binder to the activity's bindService call,
        // so the screen talks to the same LocateService instance that the test holds and destroys.
        service = Robolectric.buildService(LocateService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocateService.class),
                service.get().onBind(intent));
        controller = Robolectric.buildActivity(PatrolActivity.class, intent).setup();
        // Idling lets the service connection and any queued setup work run before the test clicks.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private void fix(double lat, double lng, float accuracy) {
        TaskFixture.fix(locationManager, LocationManager.GPS_PROVIDER, lat, lng, accuracy);
    }

    /**
     * Holds the press for 1.6 s of looper time before releasing, so the view's long-press handling
     * fires.
     */
    private static void longPress(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1600, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<PatrolHistoryBean.RecordsBean> myLines() {
        Map<String, Object> map = new HashMap<>();
        map.put("current", 1);
        map.put("size", 10);
        map.put("taskId", taskId);
        return Backend.call(Backend.api().getPatrolHistory(map)).data().getRecords();
    }

    /**
     * Straight-line distance along the 117.21 meridian; 0.0002 degrees of latitude is about 22 m.
     */
    private static float distance(double lat1, double lat2) {
        return AMapUtils.calculateLineDistance(new LatLng(lat1, 117.21), new LatLng(lat2, 117.21));
    }

    @Test
    public void aStartedPatrolRecordsFixesShowsTimeAndMileageAndTheLongPressUploadsIt() {
        PatrolActivity activity = open(taskId, false);
        // The first click on the start button starts recording and shows the start toast.
        Backend.click(activity.findViewById(R.id.ap_tv_start));
        assertEquals("开始巡逻", ShadowToast.getTextOfLatestToast());
        // The report icon starts MessageReportActivity with the same taskId; Robolectric only
        // records the intent and does not launch it.
        Backend.click(activity.findViewById(R.id.task_iv_report));
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(taskId, report.getStringExtra("taskId"));

        fix(39.1400, 117.21, 10);
        fix(39.1402, 117.21, 10);
        fix(39.1404, 117.21, 10);
        // Three fixes about 22 m apart make two legs, so the label shows formatDistance of their
        // sum.
        float mileage = distance(39.1400, 39.1402) + distance(39.1402, 39.1404);
        assertEquals(3, dao.getLocalPointBeanDao().count());
        assertEquals(ErrorHandler.formatDistance(mileage), text(activity, R.id.ap_tv_mileageValue));
        // The duration label updates over time; the wait ends once it leaves 00:00.
        Backend.idleUntil(() -> !"00:00".equals(text(activity, R.id.ap_tv_durationValue)));

        // Stopping uploads the patrol. On success the result is RESULT_OK, the start button goes
        // back to its start label, both tables are emptied, and the backend lists one line with
        // the same mileage and at least one second.
        longPress(activity.findViewById(R.id.ap_tv_stop));
        Backend.idleUntil(() -> "上报成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("开始巡逻", text(activity, R.id.ap_tv_start));
        assertEquals(0, dao.getLocalPointBeanDao().count());
        assertEquals(0, dao.getPatrolInfoBeanDao().count());
        List<PatrolHistoryBean.RecordsBean> lines = myLines();
        assertEquals(1, lines.size());
        assertEquals(mileage, lines.get(0).getMileage(), 0.01);
        assertTrue(lines.get(0).getTimeLength() >= 1);
    }

    @Test
    public void anInterruptedPatrolIsResumedWithItsCountersAndKeepsRecording() {
        // Seeds an interrupted patrol for the current user: a PatrolInfoBean with one leg of
        // mileage and 65 s, two points with sequences 0 and 1, and preferences naming it as the
        // paused patrol.
        String userId = PreferenceUtils.getString(app, "user_id");
        PatrolInfoBean patrol = new PatrolInfoBean();
        patrol.setId("resumed-patrol");
        patrol.setUserId(userId);
        patrol.setMileage(distance(39.1400, 39.1402));
        patrol.setDuration(65);
        dao.getPatrolInfoBeanDao().insert(patrol);
        dao.getLocalPointBeanDao().insert(new LocalPointBean("resumed-patrol", 39.1400, 117.21, "2026-12-14 20:00:00", "0"));
        dao.getLocalPointBeanDao().insert(new LocalPointBean("resumed-patrol", 39.1402, 117.21, "2026-12-14 20:00:02", "1"));
        // Clearing the session drops the cached inserts, so later reads come from the database.
        dao.clear();
        PreferenceUtils.putString(app, "patrolId", "resumed-patrol");
        PreferenceUtils.putString(app, "patrolState", "pause");

        PatrolActivity activity = open(taskId, true);

        // The resumed screen shows the stored counters before any new fix arrives.
        assertEquals(ErrorHandler.formatDistance(patrol.getMileage()), text(activity, R.id.ap_tv_mileageValue));
        assertEquals(ErrorHandler.formatDuration(65), text(activity, R.id.ap_tv_durationValue));
        // From the pause state the start button resumes recording and shows the same start toast.
        Backend.click(activity.findViewById(R.id.ap_tv_start));
        assertEquals("开始巡逻", ShadowToast.getTextOfLatestToast());
        // The new fix becomes the third point, and the mileage label adds its leg to the stored
        // one.
        fix(39.1404, 117.21, 10);
        assertEquals(3, dao.getLocalPointBeanDao().count());
        assertEquals(ErrorHandler.formatDistance(distance(39.1400, 39.1402) + distance(39.1402, 39.1404)),
                text(activity, R.id.ap_tv_mileageValue));

        longPress(activity.findViewById(R.id.ap_tv_stop));
        Backend.idleUntil(() -> "上报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The uploaded line's detail has all three points, and the new one carries sequence 2,
        // continuing the stored numbering.
        Map<String, Object> map = new HashMap<>();
        map.put("id", myLines().get(0).getId());
        List<PatrolDetailBean.TaskReceiverLinePointsBean> points =
                Backend.call(Backend.api().getPatrolDetail(map)).data().getTaskReceiverLinePoints();
        assertEquals(3, points.size());
        assertEquals("2", points.get(2).getSequence());
    }

    @Test
    public void pauseDropsFixesBackIsBlockedWhileRunningAndAFailedUploadKeepsThePoints() {
        // With a task unknown to the backend the upload below fails; the stop button stays hidden
        // until a patrol starts.
        PatrolActivity activity = open("no-such-task", false);
        assertEquals(View.GONE, activity.findViewById(R.id.ap_tv_stop).getVisibility());

        Backend.click(activity.findViewById(R.id.ap_tv_start));
        fix(39.1400, 117.21, 10);
        // A second click on the start button pauses: the toast changes and the next fix is not
        // stored, leaving one point.
        Backend.click(activity.findViewById(R.id.ap_tv_start));
        assertEquals("暂停巡逻", ShadowToast.getTextOfLatestToast());
        fix(39.1402, 117.21, 10);
        assertEquals(1, dao.getLocalPointBeanDao().count());
        // Back is refused with a toast while a patrol is running or paused, so the screen does not
        // finish.
        activity.onBackPressed();
        assertEquals("请先结束巡逻", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A failed upload keeps the stored point and leaves the result unset; back then closes the
        // screen, unbinds its one service connection and stops LocateService.
        longPress(activity.findViewById(R.id.ap_tv_stop));
        Backend.idleUntil(() -> "上报失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, dao.getLocalPointBeanDao().count());
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(LocateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Removes the rows that the failed upload kept.
        dao.getLocalPointBeanDao().deleteAll();
        dao.getPatrolInfoBeanDao().deleteAll();
    }

    @Test
    public void theNotificationOpensNoSecondPatrolScreenAndARefusedLocationClosesIt() {
        // A created LocateService posts a foreground notification whose content intent opens
        // PatrolActivity.
        service = Robolectric.buildService(LocateService.class).create();
        Intent content = shadowOf(shadowOf(service.get()).getLastForegroundNotification().contentIntent).getSavedIntent();
        assertEquals(PatrolActivity.class.getName(), content.getComponent().getClassName());

        // Opening PatrolActivity from that intent finishes it at once, so no second patrol screen
        // stays open.
        PatrolActivity activity = Robolectric.buildActivity(PatrolActivity.class, content).setup().get();
        assertTrue(activity.isFinishing());

        // With fine location denied, a denial fed back through onRequestPermissionsResult (with
        // the request code 10 this test passes) closes the screen.
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        PatrolActivity refused = open(taskId, false);
        refused.onRequestPermissionsResult(10, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
    }
}
