/*
 * Robolectric tests that drive TaskDetailsActivity against the backend brought up by the
 * Backend.SETUP rule, looking the task up by its seeded title through TaskFixture. Each test picks
 * a user (a fresh messenger or a police account), may change the task on the server first, opens
 * the screen through open(), then checks view visibility, view text and the intents the screen
 * starts. Taps go through Backend.click, and returns from other screens are fed in with
 * receiveResult, so the activity's result handling runs without the target screens ever being
 * built. setUp grants location before each test; one test denies it itself.
 */
package com.evdeza.rlqb.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.common.PlayVideoActivity;
import com.evdeza.rlqb.biz.common.SlideImageActivity;
import com.evdeza.rlqb.biz.messagereport.view.MessageReportActivity;
import com.evdeza.rlqb.biz.task.bean.TaskDetailBean;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The task details screen: what it shows by task and user, receiving, and the screens its buttons open. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailsActivityTest {
    /**
     * Set in setUp; used to build intents and to read the latest popup window from the application
     * shadow.
     */
    private Application app;

    @Rule
    public final TestRule backend = Backend.SETUP;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so every screen opened below starts with location
        // already allowed.
        TaskFixture.grantLocation();
    }

    /**
     * Builds the intent with the task id under "recordId" and puts "isPolice" only when it is
     * true, so the non-police case has no extra at all. The activity then goes through create,
     * start and resume via setup().
     */
    private TaskDetailsActivity open(String taskId, boolean police) {
        Intent intent = new Intent(app, TaskDetailsActivity.class);
        intent.putExtra("recordId", taskId);
        if (police) {
            intent.putExtra("isPolice", true);
        }
        TaskDetailsActivity activity = Robolectric.buildActivity(TaskDetailsActivity.class, intent).setup().get();
        // A non-empty title is taken as the sign that the detail request has returned and been
        // bound; without this wait the asserts would see the bare layout.
        Backend.idleUntil(() -> ((TextView) activity.findViewById(R.id.amd_tv_title)).length() > 0);
        // Drains posts queued on the main thread while binding, such as visibility changes, so
        // they land before the test reads any view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * True only for VISIBLE, so it cannot tell INVISIBLE from GONE; that is why tests that mean
     * "removed" assert GONE directly.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPatrolTaskShowsItsTextCountdownRouteAndFilesThatOpenTheirViewers() throws Exception {
        // A new messenger account, so the task starts out not received by this user.
        Backend.freshMessenger();
        String taskId = TaskFixture.taskId("社区消防通道巡查");
        // Replaces the task's files with these three, in this order; fileIds comes back in the
        // same order: 0 is the voice, 1 the photo, 2 the clip.
        List<String> fileIds = TaskFixture.attachFiles(taskId, "voice.mp3", "photo.jpg", "clip.mp4");

        TaskDetailsActivity activity = open(taskId, false);

        assertEquals("社区消防通道巡查", text(activity, R.id.amd_tv_title));
        assertTrue(text(activity, R.id.amd_tv_content).startsWith("沿指定路线巡查"));
        String left = text(activity, R.id.amd_tv_time);
        // The countdown depends on the current clock against the seeded end, so either 13 or 14
        // days is accepted, which allows for crossing a day boundary.
        assertTrue(left, left.startsWith("剩余13天") || left.startsWith("剩余14天"));
        assertTrue(shown(activity, R.id.amd_mv_map));
        assertTrue(shown(activity, R.id.amd_btn_receive));
        assertEquals(View.GONE, activity.findViewById(R.id.amd_btn_startPatrol).getVisibility());

        RecyclerView files = activity.findViewById(R.id.amd_rv_imgList);
        assertEquals(3, files.getAdapter().getItemCount());
        // Position 1 is the photo. The slide screen receives only the images, so its list has one
        // entry and the position is 0: the index is counted among images, not adapter rows.
        Backend.click(files.findViewHolderForAdapterPosition(1).itemView);
        Intent slide = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideImageActivity.class.getName(), slide.getComponent().getClassName());
        Bundle data = slide.getBundleExtra("data");
        assertEquals(0, data.getInt("position"));
        assertEquals(1, data.getStringArrayList("images").size());
        assertTrue(data.getStringArrayList("images").get(0).endsWith(".jpg"));
        // Position 2 is the clip. The video screen gets that file's id, fileIds.get(2), and a URL
        // ending in .mp4.
        Backend.click(files.findViewHolderForAdapterPosition(2).itemView);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(fileIds.get(2), video.getStringExtra("id"));
        assertTrue(video.getStringExtra("url").endsWith(".mp4"));
        // Called with no names, it empties the task's file list, which undoes this test's change
        // to the stored task.
        TaskFixture.attachFiles(taskId);
    }

    @Test
    public void receivingAPatrolTaskOffersReportAndPatrolWhichOpenTheirScreens() {
        Backend.freshMessenger();
        String taskId = TaskFixture.taskId("夜间治安巡逻");
        TaskDetailsActivity activity = open(taskId, false);

        Backend.click(activity.findViewById(R.id.amd_btn_receive));
        // The start-patrol button appearing marks the end of handling the receive response; the
        // checks below depend on it.
        Backend.idleUntil(() -> shown(activity, R.id.amd_btn_startPatrol));

        assertEquals(View.GONE, activity.findViewById(R.id.amd_btn_receive).getVisibility());
        assertTrue(shown(activity, R.id.amd_btn_report));
        // The screen sets RESULT_OK once the task is received; TaskListActivityTest shows the list
        // reloading on that result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Backend.click(activity.findViewById(R.id.amd_btn_report));
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("add", report.getStringExtra("launchType"));
        assertEquals("6", report.getStringExtra("pivotalWord"));
        assertEquals(taskId, report.getStringExtra("taskId"));
        Backend.click(activity.findViewById(R.id.amd_btn_startPatrol));
        Intent patrol = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatrolActivity.class.getName(), patrol.getComponent().getClassName());
        assertEquals(taskId, patrol.getStringExtra("taskId"));
        // The task bean travels as a Serializable extra under "taskLinePointsStr"; this seeded
        // patrol task has three route points.
        TaskDetailBean.TaskBean task = (TaskDetailBean.TaskBean) patrol.getSerializableExtra("taskLinePointsStr");
        assertEquals(3, task.getTaskLinePoints().size());
    }

    @Test
    public void aReturnedReportShowsTheMoreMenuWhoseHistoryOpensTheReportList() {
        Backend.freshMessenger();
        String taskId = TaskFixture.taskId("收集电信诈骗线索");
        // Received through the API before opening, so the screen starts in the received state.
        // This task is not a patrol, so start-patrol stays GONE, and the more icon is hidden until
        // a report comes back.
        TaskFixture.receive(taskId);
        TaskDetailsActivity activity = open(taskId, false);
        assertTrue(shown(activity, R.id.amd_btn_report));
        assertEquals(View.GONE, activity.findViewById(R.id.amd_btn_startPatrol).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.amd_iv_more).getVisibility());

        Backend.click(activity.findViewById(R.id.amd_btn_report));
        Intent report = shadowOf(activity).getNextStartedActivity();
        // Feeding RESULT_OK back for the report screen's intent is what makes the more icon
        // appear.
        shadowOf(activity).receiveResult(report, Activity.RESULT_OK, null);
        assertTrue(shown(activity, R.id.amd_iv_more));
        Backend.click(activity.findViewById(R.id.amd_iv_more));
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();

        // The patrol-history entry stays GONE here; only the my-report entry is used.
        assertEquals(View.GONE, popup.findViewById(R.id.pmo_tv_patrolHis).getVisibility());
        Backend.click(popup.findViewById(R.id.pmo_tv_myReport));
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evdeza.rlqb.biz.messagereport.view.ReportHistoryActivity", history.getComponent().getClassName());
        assertEquals(taskId, history.getStringExtra("taskId"));
    }

    @Test
    public void policeSeeNoButtonsAndReachEveryonesPatrolHistory() {
        // Signs in as the police account "100001"; the screen is opened with isPolice set to true.
        Backend.police("100001");
        String taskId = TaskFixture.taskId("夜间治安巡逻");
        TaskDetailsActivity activity = open(taskId, true);

        assertEquals(View.GONE, activity.findViewById(R.id.amd_btn_receive).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.amd_btn_report).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.amd_btn_startPatrol).getVisibility());
        Backend.click(activity.findViewById(R.id.amd_iv_more));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        Backend.click(popup.getContentView().findViewById(R.id.pmo_tv_patrolHis));

        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatrolHistoryListActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(taskId, history.getStringExtra("taskId"));
        // The police flag is passed on to the history list.
        assertTrue(history.getBooleanExtra("isPolice", false));
    }

    @Test
    public void anEndedTaskOffersNothingAndARefusedLocationClosesTheScreen() {
        Backend.freshMessenger();
        // This seeded task is past its end, so the time view shows text in place of a countdown
        // and every action view is hidden.
        TaskDetailsActivity ended = open(TaskFixture.taskId("春节安全隐患排查"), false);
        assertEquals("已结束", text(ended, R.id.amd_tv_time));
        assertEquals(View.GONE, ended.findViewById(R.id.amd_btn_receive).getVisibility());
        assertEquals(View.GONE, ended.findViewById(R.id.amd_btn_report).getVisibility());
        assertEquals(View.GONE, ended.findViewById(R.id.amd_iv_more).getVisibility());

        // A new screen is built with the permission denied. onRequestPermissionsResult is then
        // called directly with request code 13 and a denied result, and the screen must finish.
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(app, TaskDetailsActivity.class).putExtra("recordId", "x");
        TaskDetailsActivity refused = Robolectric.buildActivity(TaskDetailsActivity.class, intent).setup().get();
        refused.onRequestPermissionsResult(13, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
    }

    @Test
    public void closingTheScreenReleasesItsMap() {
        Backend.freshMessenger();
        Intent intent = new Intent(app, TaskDetailsActivity.class).putExtra("recordId", TaskFixture.taskId("夜间治安巡逻"));
        // Built directly rather than through open(), so the map is captured without waiting for
        // the task to load.
        ActivityController<TaskDetailsActivity> screen = Robolectric.buildActivity(TaskDetailsActivity.class, intent).setup();
        MapView mapView = screen.get().findViewById(R.id.amd_mv_map);
        AMap map = mapView.getMap();

        // Runs the whole teardown, including destroy, which is where the MapView is released.
        screen.pause().stop().destroy();

        // A destroyed MapView hands out a new AMap; a live one keeps its own.
        assertNotSame(map, mapView.getMap());
    }
}
