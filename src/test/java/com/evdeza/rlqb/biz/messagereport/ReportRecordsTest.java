/*
 * Robolectric tests that seed reports through ReportData, then launch the report history and
 * report details screens and check what they render and which screens they start. Each test starts
 * as the messenger, and the officer test switches user only after its report is saved. rows waits
 * until the list adapter holds enough items and then idles the main looper so the RecyclerView has
 * child views to click. Started activities are read from the shadow activity, not launched, and
 * media playback is simulated through ShadowMediaPlayer.
 */
package com.evdeza.rlqb.biz.messagereport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.common.SlideImageActivity;
import com.evdeza.rlqb.biz.messagereport.bean.ReportHistoryListBean;
import com.evdeza.rlqb.biz.messagereport.bean.UploadFileBean;
import com.evdeza.rlqb.biz.messagereport.view.MessageReportActivity;
import com.evdeza.rlqb.biz.messagereport.view.ReportDetailsActivity;
import com.evdeza.rlqb.biz.messagereport.view.ReportHistoryActivity;
import com.evdeza.rlqb.biz.police.information.PoliceMessageReportDetailsActivity;
import com.evdeza.rlqb.biz.task.bean.TaskListBean;
import com.luck.picture.lib.PictureVideoPlayActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The report history (paged), the read-only report details and their media, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportRecordsTest {

    @Rule
    public final TestRule backend = Backend.SETUP;

    @Before
    public void setUp() {
        // Runs before every test, so the ReportData calls a test makes first are made as the
        // messenger.
        Backend.messenger();
    }

    private static Activity history(Intent extras) {
        // An empty Intent opens the messenger's own history; the officer test passes isPolice and
        // taskId instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportHistoryActivity.class).putExtras(extras);
        return Robolectric.buildActivity(ReportHistoryActivity.class, intent).setup().get();
    }

    /** The list, laid out, once it holds at least the given number of reports. */
    private static RecyclerView rows(Activity activity, int atLeast) {
        RecyclerView list = activity.findViewById(R.id.arh_rv_list);
        // Waits on the adapter's data, not on child views, because the data arrives asynchronously
        // from the backend.
        Backend.idleUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= atLeast);
        // The 50 ms idle lets the RecyclerView lay out the new rows; without it getChildAt can
        // return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Looking up from the decor view also finds views in the title bar, such as lt_tv_title.
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void theHistoryPagesTenAtATimeAndOpensAReport() {
        // Eleven reports are one more than a page of ten, so a second page has to be loaded.
        for (int i = 1; i <= 11; i++) {
            ReportData.report("历史第" + i + "条", null, null);
        }
        // The total also counts reports left by earlier tests, so it bounds how many rows two
        // pages can hold.
        int total = ReportData.history(1).getTotal();
        Activity activity = history(new Intent());
        RecyclerView list = rows(activity, 10);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();

        assertEquals("上报记录", text(activity, R.id.lt_tv_title));
        assertEquals(10, adapter.getData().size());
        View newest = list.getChildAt(0);
        // The list is newest first, so the last report made, number 11, is in the top row.
        assertEquals("历史第11条", text(newest, R.id.irh_tv_theme));
        assertTrue(text(newest, R.id.irh_tv_dateTime).matches("上报时间：\\d{4}-\\d{2}-\\d{2}"));
        // The task-type label is hidden for a report that has no task.
        assertEquals(View.GONE, newest.findViewById(R.id.irh_tv_type).getVisibility());

        // Scrolling to the last row makes the list request the next page; rows(activity, 11) waits
        // for it to arrive.
        list.scrollToPosition(adapter.getItemCount() - 1);
        rows(activity, 11);
        // Two pages hold at most 20 distinct ids: a total of 11 gives 11 and a total of 25 gives
        // 20; counting distinct ids catches a page that was appended twice.
        assertEquals(Math.min(total, 20), adapter.getData().stream()
                .map(row -> ((ReportHistoryListBean.RecordsBean) row).getId()).distinct().count());

        list.scrollToPosition(0);
        // After scrolling back to the top, child 0 is the newest report again.
        rows(activity, 1).getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageReportActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("details", opened.getStringExtra("launchType"));
        assertEquals(ReportData.history(1).getRecords().get(0).getId(), opened.getStringExtra("recordId"));

        // When a result comes back from MessageReportActivity, the history screen is expected to
        // set RESULT_OK as its own result.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anOfficerSeesTheReportsOfATaskAndOpensThePoliceDetails() {
        TaskListBean.RecordsBean task = ReportData.firstTask();
        String id = ReportData.report("任务里的线索", task.getId(), null);

        // The report was saved as the messenger; the officer then views the task's reports.
        Backend.police("100002");
        Activity activity = history(new Intent().putExtra("isPolice", true).putExtra("taskId", task.getId()));
        View row = rows(activity, 1).getChildAt(0);
        assertEquals("任务里的线索", text(row, R.id.irh_tv_theme));
        // Task type "1" shows one label and any other type shows the other.
        assertEquals("1".equals(task.getType()) ? "普通任务" : "巡逻任务", text(row, R.id.irh_tv_type));

        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PoliceMessageReportDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("id"));
        assertTrue(opened.getBooleanExtra("fromTask", false));
    }

    @Test
    public void theReadOnlyDetailsShowTheReportAndPlayItsMedia() throws Exception {
        // The clip is kept in a variable so the video intent can be checked for its local path.
        File clip = ReportData.mediaFile(".mp4");
        // The upload order is image, video, audio, and files.get(0) and files.get(2) below rely on
        // it.
        List<UploadFileBean> files = ReportData.upload(ReportData.mediaFile(".jpg"), clip, ReportData.mediaFile(".amr"));
        List<String> ids = new ArrayList<>();
        for (UploadFileBean file : files) {
            ids.add(file.getId());
        }
        String id = ReportData.report("详情里的内容", null, ids);
        String audioUrl = System.getProperty("rlqb.fileUrl") + files.get(2).getFullPath();
        // Registers the audio URL with a 300 ms duration and no preparation delay, so the shadow
        // player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioUrl), new ShadowMediaPlayer.MediaInfo(300, 0));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailsActivity.class).putExtra("id", id);
        Activity activity = Robolectric.buildActivity(ReportDetailsActivity.class, intent).setup().get();
        // The content field fills only after the detail request returns.
        Backend.idleUntil(() -> "详情里的内容".equals(text(activity, R.id.ard_et_content)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        assertEquals("上报详情", text(activity, R.id.lt_tv_title));
        assertEquals("和平区南京路1号", text(activity, R.id.ard_tv_locationValue));
        // The time is shown as date plus seconds, unlike the date-only format in the history rows.
        assertTrue(text(activity, R.id.ard_tv_timeValue).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals("审批记录", text(activity, R.id.ard_btn_approveRecord));

        ((RecyclerView) activity.findViewById(R.id.ard_rv_imageList)).getChildAt(0).performClick();
        Intent slide = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideImageActivity.class.getName(), slide.getComponent().getClassName());
        // The image viewer receives only the one image, as a full URL built from the rlqb.fileUrl
        // property.
        assertEquals(List.of(System.getProperty("rlqb.fileUrl") + files.get(0).getFullPath()),
                slide.getBundleExtra("data").getStringArrayList("images"));

        ((RecyclerView) activity.findViewById(R.id.ard_rv_videoList)).getChildAt(0).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureVideoPlayActivity.class.getName(), video.getComponent().getClassName());
        // The extra's key is not checked here; the bundle's string form only has to contain the
        // clip's local path.
        assertTrue(video.getExtras().toString().contains(clip.getAbsolutePath()));

        ((RecyclerView) activity.findViewById(R.id.ard_rv_audioList)).getChildAt(0).performClick();
        // Clicking an audio row opens a player dialog rather than starting another activity.
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        // Idling 400 ms runs past the 300 ms clip, so playback completes and the dialog is
        // expected to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(player.isShowing());
    }
}
