/*
 * Tests the police report records tab and the report details screen against a live Backend. Each
 * test first builds server state through API helpers: it files reports, binds messengers and takes
 * reviews as several officers. It then opens the screen as a chosen officer and checks what the
 * screen shows and what it saves. The details helper waits for loaded data before any assertion.
 * Saved results are checked by reading the record back from the server. The officer numbers map to
 * roles through PoliceScreens.officer: 100001 "police", 100002 "policeQB", 100004 "PCSLD".
 */
package com.evdeza.rlqb.biz.police;

import static com.evdeza.rlqb.Backend.api;
import static com.evdeza.rlqb.Backend.awaitDialogWith;
import static com.evdeza.rlqb.Backend.awaitRow;
import static com.evdeza.rlqb.Backend.call;
import static com.evdeza.rlqb.Backend.click;
import static com.evdeza.rlqb.Backend.clickRow;
import static com.evdeza.rlqb.Backend.nextStarted;
import static com.evdeza.rlqb.biz.police.PoliceScreens.answer;
import static com.evdeza.rlqb.biz.police.PoliceScreens.app;
import static com.evdeza.rlqb.biz.police.PoliceScreens.choose;
import static com.evdeza.rlqb.biz.police.PoliceScreens.report;
import static com.evdeza.rlqb.biz.police.PoliceScreens.review;
import static com.evdeza.rlqb.biz.police.PoliceScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.biz.common.PlayVideoActivity;
import com.evdeza.rlqb.biz.common.SlideImageActivity;
import com.evdeza.rlqb.biz.messagereport.bean.UploadFileBean;
import com.evdeza.rlqb.biz.messagereport.view.ApprovalRecordListActivity;
import com.evdeza.rlqb.biz.police.bean.PoliceRecordDetailsBean;
import com.evdeza.rlqb.biz.police.bean.PoliceReportHistoryBean;
import com.evdeza.rlqb.biz.police.fragment.PoliceMessageListFragment;
import com.evdeza.rlqb.biz.police.information.PoliceMessageReportDetailsActivity;
import com.evdeza.rlqb.biz.task.TaskDetailsActivity;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The report records tab and the report details where officers adopt, review, return or void a report. */
@RunWith(RobolectricTestRunner.class)
public class ReportReviewTest {

    @Rule
    public final TestRule backend = Backend.SETUP;

    @Before
    public void setUp() {
        // Granted up front so that camera, audio and storage checks on the tested screens pass
        // without a request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Opens a report's details and waits until they show. */
    private static PoliceMessageReportDetailsActivity details(Intent intent) {
        // setup() carries the activity through create, start and resume. The status label stays
        // empty until the report's data has arrived, so waiting for it marks the load. The extra
        // 100 ms lets work posted after binding run.
        PoliceMessageReportDetailsActivity activity = Robolectric.buildActivity(PoliceMessageReportDetailsActivity.class, intent).setup().get();
        Backend.idleUntil(() -> text(activity, R.id.apmrd_tv_approvalStatusValue).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static PoliceMessageReportDetailsActivity details(String id) {
        // The details screen reads the report to show from the "id" extra.
        return details(new Intent().putExtra("id", id));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the server's copy of the report, as whoever is logged in, to confirm what a screen
     * action actually saved.
     */
    private static PoliceRecordDetailsBean stored(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        return call(api().queryPoliceRecordDetails(map)).data();
    }

    /**
     * Each info view wraps its own spinner. The 100 ms idle lets the selection listener run before
     * the next step, which matters when a second spinner depends on the first.
     */
    private static void select(Activity activity, int infoView, int position) {
        ((Spinner) activity.findViewById(infoView).findViewById(R.id.lis_sp_spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A messenger bound to officer 100001 and the given reports of theirs; officer 100001 stays logged in. */
    private static String[] reportsOfABoundMessenger(String... contents) {
        // The reports are filed before binding. Binding ends with officer 100001 logged in, and
        // that is the state every caller relies on.
        UserBean messenger = Backend.freshMessenger();
        String[] ids = new String[contents.length];
        for (int i = 0; i < contents.length; i++) {
            ids[i] = report(messenger, contents[i]);
        }
        PoliceScreens.bind(messenger, "100001");
        return ids;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theReportRecordsTabFiltersByStatusAndOpensAReport() {
        // The nanoTime suffix makes the content unique, so awaitRow finds this run's report among
        // older rows on the shared backend.
        String content = "记录页的上报" + System.nanoTime();
        String id = report(Backend.freshMessenger(), content);
        PoliceScreens.officer("100002");
        PoliceHomeActivity home = Robolectric.buildActivity(PoliceHomeActivity.class).setup().get();
        click(home.findViewById(R.id.aph_item_message));
        View tab = null;
        // The records tab is found by fragment type. If it is absent, tab stays null and the next
        // lookup throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PoliceMessageListFragment) {
                tab = f.getView();
            }
        }
        RecyclerView list = tab.findViewById(R.id.fpml_rv_list);
        // The supplier reads the adapter's current data on every call, so each wait sees the list
        // after it reloads.
        java.util.function.Supplier<List<PoliceReportHistoryBean.RecordsBean>> rows =
                () -> ((BaseQuickAdapter<PoliceReportHistoryBean.RecordsBean, ?>) list.getAdapter()).getData();
        awaitRow(list, content);

        click(tab.findViewById(R.id.lt_iv_scan));
        // Under the adopted filter, every row must have status 4 and the new, unreviewed report
        // must be gone.
        choose("已采纳");
        Backend.idleUntil(() -> rows.get().stream().allMatch(r -> r.getApprovalStatus() == 4 && !r.getId().equals(id)));
        click(tab.findViewById(R.id.lt_iv_scan));
        // The unreviewed filter brings the new report back so its row can be tapped.
        choose("未审核");
        tapRow(list, content, 0);

        Intent opened = nextStarted(home);
        assertEquals(PoliceMessageReportDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("id"));
        // The review lands before the result arrives, so the reload caused by RESULT_OK no longer
        // lists the report under the unreviewed filter.
        PoliceScreens.review(id, "1");
        // Delivers RESULT_OK as if the details screen had closed; the tab is expected to reload on
        // that result.
        shadowOf(home).receiveResult(opened, Activity.RESULT_OK, null);
        Backend.idleUntil(() -> rows.get().stream().noneMatch(r -> r.getId().equals(id)));
    }

    @Test
    public void theDetailsShowTheReportItsRecordsAndItsTask() {
        UserBean messenger = Backend.freshMessenger();
        Map<String, Object> page = new HashMap<>();
        page.put("current", 1);
        page.put("size", 1);
        // Takes the first task from a one-item page, so the server must hold at least one task.
        String taskId = call(api().getTaskList(page)).data().getRecords().get(0).getId();
        Map<String, Object> map = new HashMap<>();
        map.put("content", "任务中的上报");
        map.put("address", "天津市东城区二号路");
        map.put("taskId", taskId);
        // The taskId links the report to the task that the details screen later opens.
        String id = String.valueOf(((Map<?, ?>) call(api().reportEvent(map, new ArrayList<>())).data()).get("id"));
        PoliceScreens.officer("100002");

        PoliceMessageReportDetailsActivity activity = details(id);

        assertEquals("天津市东城区二号路", text(activity, R.id.amr_tv_locationValue));
        // The report time is expected in yyyy-MM-dd HH:mm:ss form.
        assertTrue(text(activity, R.id.amr_tv_timeValue).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // The label is followed by the messenger's user code and three trailing spaces.
        assertEquals("信息员：" + messenger.getUserCode() + "   ", text(activity, R.id.apmrd_tv_nickName));
        assertEquals("已上报 >", text(activity, R.id.apmrd_tv_approvalStatusValue));
        assertEquals("任务中的上报", text(activity, R.id.amr_et_content));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_cl).getVisibility()); // an unbound messenger's: the QB officer adopts
        click(activity.findViewById(R.id.apmrd_tv_approvalStatusValue));
        // The approval records reach the list screen as JSON text in "data", and one entry must
        // carry operate 5.
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApprovalRecordListActivity.class.getName(), records.getComponent().getClassName());
        assertTrue(records.getStringExtra("data").contains("\"operate\":5"));
        // The task link passes the task's id as "recordId" and flags the viewer as police.
        click(activity.findViewById(R.id.lt_tv_task));
        Intent task = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(taskId, task.getStringExtra("recordId"));
        assertTrue(task.getBooleanExtra("isPolice", false));
        // A details screen opened from a task hides its task link.
        PoliceMessageReportDetailsActivity fromTask = details(new Intent().putExtra("id", id).putExtra("fromTask", true));
        assertEquals(View.GONE, fromTask.findViewById(R.id.lt_tv_task).getVisibility());
    }

    @Test
    public void theReportsPicturesVideosAndRecordingsOpenOrPlay() {
        Backend.freshMessenger();
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Three small uploads, one each of image, video and audio. The assertions below assume the
        // returned list keeps this order: 0 image, 1 video, 2 audio.
        parts.add(MultipartBody.Part.createFormData("file", "scene.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3})));
        parts.add(MultipartBody.Part.createFormData("file", "scene.mp4", RequestBody.create(MediaType.parse("video/mp4"), new byte[]{4, 5, 6})));
        parts.add(MultipartBody.Part.createFormData("file", "voice.amr", RequestBody.create(MediaType.parse("audio/amr"), new byte[]{7, 8})));
        List<UploadFileBean> files = call(api().uploadFiles(parts, "rlqb")).data();
        Map<String, Object> map = new HashMap<>();
        map.put("content", "带图片和视频的上报");
        List<String> fileIds = new ArrayList<>();
        files.forEach(f -> fileIds.add(f.getId()));
        String id = String.valueOf(((Map<?, ?>) call(api().reportEvent(map, fileIds)).data()).get("id"));
        PoliceScreens.officer("100002");
        PoliceMessageReportDetailsActivity activity = details(id);

        clickRow(activity.findViewById(R.id.amr_rv_image), 0);
        Intent slides = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideImageActivity.class.getName(), slides.getComponent().getClassName());
        // Picture and video URLs are the rlqb.fileUrl system property joined to each file's stored
        // fullPath.
        assertEquals(System.getProperty("rlqb.fileUrl") + files.get(0).getFullPath(), slides.getBundleExtra("data").getStringArrayList("images").get(0));
        clickRow(activity.findViewById(R.id.amr_rv_video), 0);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(System.getProperty("rlqb.fileUrl") + files.get(1).getFullPath(), video.getStringExtra("url"));
        assertEquals(files.get(1).getId(), video.getStringExtra("id"));
        // Registers a 500 ms clip with no preparation delay for the audio URL, so the shadow
        // player can play it to the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("rlqb.fileUrl") + files.get(2).getFullPath()),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        clickRow(activity.findViewById(R.id.amr_rv_audio), 0);
        Dialog playing = awaitDialogWith(R.id.dialog_voice);
        // One second is longer than the 500 ms clip, so playback has finished and the voice dialog
        // must have closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!playing.isShowing());
    }

    @Test
    public void aQbOfficerAdoptsAReviewedReportWithItsCategories() {
        // The report passes three officers in turn: 100001 sets status 1, 100004 sets status 6,
        // and then 100002 adopts it on screen.
        String id = reportsOfABoundMessenger("待采纳的上报")[0];
        review(id, "1");
        PoliceScreens.officer("100004");
        review(id, "6");
        PoliceScreens.officer("100002");
        // The home screen is built only so it loads the category lists into the police_bm
        // preference. The details spinners need those lists, so the test waits for a known
        // category name.
        Robolectric.buildActivity(PoliceHomeActivity.class).setup();
        Backend.idleUntil(() -> String.valueOf(PreferenceUtils.getString(app(), "police_bm")).contains("交通类"));
        PoliceMessageReportDetailsActivity activity = details(id);
        // For the QB officer, a report at status 6 offers adoption.
        assertEquals("采纳", text(activity, R.id.amd_btn_adopt));

        // Position 2 in both spinners is expected to be saved as type name "02" and type "0202".
        select(activity, R.id.dw_one_iv, 2);
        select(activity, R.id.dw_two_iv, 2);
        ((EditText) activity.findViewById(R.id.event_et)).setText("违章停车");
        ((EditText) activity.findViewById(R.id.address_et)).setText("二号路口");
        click(activity.findViewById(R.id.amd_btn_adopt));
        // Adopting asks for confirmation first; nothing is sent until its OK is pressed.
        click(awaitDialogWith(R.id.tv_alert_content).findViewById(R.id.btn_alert_ok));

        // After saving, the screen finishes with RESULT_OK, the result the records tab waits for.
        Backend.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PoliceRecordDetailsBean stored = stored(id);
        assertEquals(4, stored.getApprovalStatus());
        assertEquals("02", stored.getTypeName());
        assertEquals("0202", stored.getType());
        assertEquals("违章停车", stored.getEvent());
        // Reopening the adopted report restores both spinner positions from the stored types and
        // hides the action buttons.
        PoliceMessageReportDetailsActivity adopted = details(id);
        assertEquals(2, ((Spinner) adopted.findViewById(R.id.dw_one_iv).findViewById(R.id.lis_sp_spinner)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) adopted.findViewById(R.id.dw_two_iv).findViewById(R.id.lis_sp_spinner)).getSelectedItemPosition());
        assertEquals(View.GONE, adopted.findViewById(R.id.btn_cl).getVisibility());
    }

    @Test
    public void theBoundOfficerGivesHisMessengersReportItsFirstReview() {
        String id = reportsOfABoundMessenger("待初审的上报")[0];
        // Officer 100001, the bound officer, is still logged in from the setup helper.
        Robolectric.buildActivity(PoliceHomeActivity.class).setup();
        Backend.idleUntil(() -> String.valueOf(PreferenceUtils.getString(app(), "police_bm")).contains("交通类"));
        PoliceMessageReportDetailsActivity activity = details(id);
        assertEquals("初审", text(activity, R.id.amd_btn_adopt));

        select(activity, R.id.dw_one_iv, 1);
        ((EditText) activity.findViewById(R.id.event_et)).setText("盗窃电动车");
        click(activity.findViewById(R.id.amd_btn_adopt));
        click(awaitDialogWith(R.id.tv_alert_content).findViewById(R.id.btn_alert_ok));

        Backend.idleUntil(activity::isFinishing);
        // A first review leaves the report at status 1 and saves the entered event.
        assertEquals(1, stored(id).getApprovalStatus());
        assertEquals("盗窃电动车", stored(id).getEvent());
    }

    @Test
    public void aReportIsReturnedOrVoidedWithAReason() {
        // Both reports get their first review from 100001 before 100004 handles them.
        String[] ids = reportsOfABoundMessenger("要退回的上报", "要作废的上报");
        review(ids[0], "1");
        review(ids[1], "1");
        PoliceScreens.officer("100004");

        PoliceMessageReportDetailsActivity returned = details(ids[0]);
        click(returned.findViewById(R.id.amd_btn_return));
        assertEquals("确定退回？", ((TextView) awaitDialogWith(R.id.tv_alert_edit_content).findViewById(R.id.tv_alert_title)).getText().toString());
        // Both details screens stay open together, so the test waits until both have finished.
        answer("地址不详");
        PoliceMessageReportDetailsActivity voided = details(ids[1]);
        click(voided.findViewById(R.id.amd_btn_delete));
        assertEquals("确定作废？", ((TextView) awaitDialogWith(R.id.tv_alert_edit_content).findViewById(R.id.tv_alert_title)).getText().toString());
        answer("重复上报");

        Backend.idleUntil(() -> returned.isFinishing() && voided.isFinishing());
        // Returning saves status 2 and voiding saves status 3, each with the reason typed into its
        // dialog.
        assertEquals(2, stored(ids[0]).getApprovalStatus());
        assertEquals("地址不详", stored(ids[0]).getReason());
        assertEquals(3, stored(ids[1]).getApprovalStatus());
        assertEquals("重复上报", stored(ids[1]).getReason());
    }

    @Test
    public void whoMayActDependsOnTheRoleAndTheStatus() {
        // Only the second report gets a first review, so the two reports sit at different
        // statuses.
        String[] ids = reportsOfABoundMessenger("新上报", "已初审");
        review(ids[1], "1");

        // The bound officer may give a new report its first review.
        PoliceMessageReportDetailsActivity mine = details(ids[0]);
        assertEquals("初审", text(mine, R.id.amd_btn_adopt));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_cl).getVisibility());
        PoliceScreens.officer("100004");
        // Officer 100004 gets no actions on a new report but is offered the second review once the
        // first is done.
        assertEquals(View.GONE, details(ids[0]).findViewById(R.id.btn_cl).getVisibility());
        assertEquals("复审", text(details(ids[1]), R.id.amd_btn_adopt));
        PoliceScreens.officer("100002");
        // The QB officer gets no actions on a report that has only had its first review.
        assertEquals(View.GONE, details(ids[1]).findViewById(R.id.btn_cl).getVisibility());
    }

    @Test
    public void adoptingNeedsAnElementAndATypeAndVoidingAReason() {
        String id = reportsOfABoundMessenger("缺要素的上报")[0];
        review(id, "1");
        PoliceScreens.officer("100004");
        PoliceMessageReportDetailsActivity activity = details(id);
        ((EditText) activity.findViewById(R.id.event_et)).setText("");

        click(activity.findViewById(R.id.amd_btn_adopt));
        assertEquals("请核实上报六要素~", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.people_et)).setText("两名男子");
        click(activity.findViewById(R.id.amd_btn_adopt));
        assertEquals("请核实上报类型~", ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.amd_btn_delete));
        // An empty reason is refused with its own toast, so the void is never sent.
        answer("");
        assertEquals("请填写作废原因~", ShadowToast.getTextOfLatestToast());

        // After settling, the status is still 1, which shows that none of the refused attempts
        // reached the server.
        Backend.settle();
        assertEquals(1, stored(id).getApprovalStatus());
    }
}
