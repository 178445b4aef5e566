/*
 * Drives MessageReportActivity as a messenger with Robolectric. setUp grants every permission the
 * form asks for, enables GPS and feeds a fix at 39.12, 117.2, and the StreetGeocoder shadow turns
 * any fix into one fixed address, so location checks compare against ADDRESS. open builds the form
 * from the launchType, recordId and taskId extras and confirms the location dialog that appears
 * first; attach answers the media pickers the form starts; submit sets the text, taps commit and
 * waits for the next toast. Results are checked on the screen, in the intents started, and through
 * ReportData, which creates, decides and reads back reports on the server.
 */
package com.evdeza.rlqb.biz.messagereport;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.evdeza.rlqb.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.common.PlayVideoActivity;
import com.evdeza.rlqb.biz.common.SlideImageActivity;
import com.evdeza.rlqb.biz.messagereport.bean.RecordDetailsBean;
import com.evdeza.rlqb.biz.messagereport.view.ApprovalRecordListActivity;
import com.evdeza.rlqb.biz.messagereport.view.MessageReportActivity;
import com.evdeza.rlqb.biz.messagereport.view.ReportHistoryActivity;
import com.evdeza.rlqb.biz.task.PoiListActivity;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;


/**
 * The report form (MessageReportActivity) as a messenger uses it against the backend stand-in:
 * a new report with location and attachments, the POI place, and editing a returned report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MessageReportTest.StreetGeocoder.class)
public class MessageReportTest {
    /**
     * Both the shadow and the assertions use it, so a matching location value can only have come
     * from the geocoder.
     */
    private static final String ADDRESS = "天津市和平区南京路1号";
    private Application app;

    /** The platform geocoder the location stand-in asks for the fix's address. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * Reports a geocoder as present, so code that checks Geocoder.isPresent() goes on to call
         * getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, ADDRESS);
            address.setLocality("天津市");
            // The sub-locality is what a stored report's district is later checked against.
            address.setSubLocality("和平区");
            address.setThoroughfare("南京路");
            return Collections.singletonList(address);
        }
    }

    @Rule
    public final TestRule backend = Backend.SETUP;

    @Before
    public void setUp() {
        Backend.messenger();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so no runtime permission request interrupts the flows; the pickers need
        // camera, audio and storage, locating needs the two location permissions.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, CAMERA, RECORD_AUDIO,
                READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // This latitude is later compared with the stored report's lat, to within 1e-9.
        fix.setLatitude(39.12);
        fix.setLongitude(117.2);
        fix.setTime(System.currentTimeMillis());
        // Delivers the fix to the location manager; the form's location request and the geocoder
        // lookup then yield ADDRESS.
        shadowOf(manager).simulateLocation(fix);
    }

    private MessageReportActivity open(String launchType, String recordId) {
        return open(launchType, recordId, null);
    }

    /** Opens the form and confirms the location hint it shows first. */
    private MessageReportActivity open(String launchType, String recordId, String taskId) {
        Intent intent = new Intent(app, MessageReportActivity.class).putExtra("launchType", launchType)
                .putExtra("pivotalWord", "6").putExtra("recordId", recordId).putExtra("taskId", taskId);
        MessageReportActivity activity = Robolectric.buildActivity(MessageReportActivity.class, intent).setup().get();
        // The form shows a location hint dialog as soon as it opens; the cancelled-hint test shows
        // that a form without this confirmation sends nothing.
        confirm();
        return activity;
    }

    private static void confirm() {
        // Always acts on the newest dialog, so callers confirm right after the dialog they mean
        // has appeared.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_ok).performClick();
        // Runs what the OK click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows a media grid shows, laid out. */
    private static RecyclerView grid(Activity activity, int id) {
        RecyclerView grid = activity.findViewById(id);
        // Fifty milliseconds of looper time let the RecyclerView lay out its rows; getChildCount
        // counts only rows already laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return grid;
    }

    /** Taps a media button, confirms its hint and answers the picker it starts with the files. */
    private static ShadowActivity.IntentForResult attach(Activity activity, int button, File... files) {
        click(activity, button);
        // The picker starts only after the button's hint dialog is confirmed.
        confirm();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Cleared so a later getNextStartedActivity in the test sees only what happens after the
        // attach.
        shadowOf(activity).clearNextStartedActivities();
        Intent data;
        // Request code 1 is the photo picker, answered with a PictureSelector result holding every
        // file; 3 is video and gets videoPath, any other code (2, voice) gets filePath, each with
        // the first file only.
        if (picker.requestCode == 1) {
            List<LocalMedia> picked = new ArrayList<>();
            for (File file : files) {
                LocalMedia media = new LocalMedia();
                media.setPath(file.getPath());
                picked.add(media);
            }
            data = PictureSelector.putIntentResult(picked);
        } else {
            data = new Intent().putExtra(picker.requestCode == 3 ? "videoPath" : "filePath", files[0].getPath());
        }
        // Reset so the wait below catches the upload's toast, not one shown earlier.
        ShadowToast.reset();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, data);
        // Waits for the upload to answer with its success or failure toast.
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return picker;
    }

    private static void submit(Activity activity, String content) {
        ((EditText) activity.findViewById(R.id.amr_et_content)).setText(content);
        // Reset so the wait catches the answer to this commit.
        ShadowToast.reset();
        click(activity, R.id.amr_btn_commit);
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void aNewReportGoesOutWithItsTextAndCurrentLocationThenTheHistoryOpens() {
        // The report is tied to an existing task, and the history screen opened afterwards is
        // given the same task id.
        String taskId = ReportData.firstTask().getId();
        MessageReportActivity activity = open("add", null, taskId);
        // The location value shows ADDRESS only after both the fix and the geocoder answer have
        // arrived.
        Backend.idleUntil(() -> ADDRESS.equals(text(activity, R.id.amr_tv_locationValue)));
        assertEquals("提交", text(activity, R.id.amr_btn_commit));
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.amr_et_content)).setText("路口有可疑人员");
        // The counter shows characters typed out of 1000; the seven-character text gives 7/1000.
        assertEquals("7/1000", text(activity, R.id.amr_tv_wordCount));

        submit(activity, "路口有可疑人员");

        assertEquals("上报成功！", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(taskId, next.getStringExtra("taskId"));
        // Besides starting the history, the form sets RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(taskId, ReportData.history(1).getRecords().get(0).getTaskId());
        RecordDetailsBean.EventInfoBean stored = ReportData.latest().getEventInfo();
        assertEquals("路口有可疑人员", stored.getContent());
        assertEquals(ADDRESS, stored.getAddress());
        assertEquals("和平区", stored.getDistrict());
        // The stored lat is a string; it is parsed and compared with the simulated fix.
        assertEquals(39.12, Double.parseDouble(stored.getLat()), 1e-9);
        // New reports are stored with approval status 5; a resubmitted one returns to 5 as well.
        assertEquals(5, stored.getApprovalStatus());
    }

    @Test
    public void photoVideoAndAudioAreUploadedShownAndSentWithTheReport() throws Exception {
        MessageReportActivity activity = open("add", null);
        // The request code of the started picker tells which picker ran: 1 photos, 3 video, 2
        // voice.
        assertEquals(1, attach(activity, R.id.amr_tv_img, ReportData.mediaFile(".jpg")).requestCode);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, attach(activity, R.id.amr_tv_video, ReportData.mediaFile(".mp4")).requestCode);
        assertEquals(2, attach(activity, R.id.amr_tv_voice, ReportData.mediaFile(".amr")).requestCode);
        // One row per attached file in each grid.
        assertEquals(1, grid(activity, R.id.amr_rv_image).getChildCount());
        assertEquals(1, grid(activity, R.id.amr_rv_video).getChildCount());
        assertEquals(1, grid(activity, R.id.amr_rv_audio).getChildCount());

        submit(activity, "附件齐全的上报");

        assertEquals("上报成功！", ShadowToast.getTextOfLatestToast());
        RecordDetailsBean stored = ReportData.latest();
        assertEquals("附件齐全的上报", stored.getEventInfo().getContent());
        // Attachments are stored in the order attached: photo, video, voice.
        assertEquals(3, stored.getFileInfos().size());
        assertTrue(stored.getFileInfos().get(0).getFullPath().endsWith(".jpg"));
        assertTrue(stored.getFileInfos().get(1).getFullPath().endsWith(".mp4"));
        assertTrue(stored.getFileInfos().get(2).getFullPath().endsWith(".amr"));
    }

    @Test
    public void anAttachmentIsDeletedOnTheServerAfterConfirming() throws Exception {
        MessageReportActivity activity = open("add", null);
        attach(activity, R.id.amr_tv_img, ReportData.mediaFile(".jpg"));

        // The remove control asks for confirmation before anything is sent.
        grid(activity, R.id.amr_rv_image).getChildAt(0).findViewById(R.id.imf_cl_remove).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("删除图片", ((TextView) dialog.findViewById(R.id.tv_alert_title)).getText().toString());
        confirm();
        // The row goes only once the server's delete answer is in, hence the wait.
        Backend.idleUntil(() -> grid(activity, R.id.amr_rv_image).getChildCount() == 0);

        submit(activity, "删掉图片后上报");
        assertEquals("上报成功！", ShadowToast.getTextOfLatestToast());
        // No files on the stored report shows the server-side delete happened before the submit.
        assertTrue(ReportData.latest().getFileInfos().isEmpty());
    }

    /** The second delete is confirmed before the first one's answer is taken in; both photos go. */
    @Test
    public void twoAttachmentsDeletedOneAfterTheOtherBothGo() throws Exception {
        MessageReportActivity activity = open("add", null);
        attach(activity, R.id.amr_tv_img, ReportData.mediaFile(".jpg"), ReportData.mediaFile(".jpg"));
        RecyclerView images = grid(activity, R.id.amr_rv_image);

        for (int i = 0; i < 2; i++) {
            // At the second pass the grid still holds both rows, since the first answer is not yet
            // handled, so index 1 is the second photo.
            images.getChildAt(i).findViewById(R.id.imf_cl_remove).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_ok).performClick();
            // Real time passes for the first delete's answer to come while the main looper is not
            // run, so the second confirm happens before that answer is handled.
            Thread.sleep(500);
        }
        Backend.idleUntil(() -> grid(activity, R.id.amr_rv_image).getChildCount() == 0);

        submit(activity, "两张图片都删掉后上报");
        assertEquals("上报成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(ReportData.latest().getFileInfos().isEmpty());
    }

    @Test
    public void attachmentsArePreviewedAndPlayed() throws Exception {
        MessageReportActivity activity = open("add", null);
        File photo = ReportData.mediaFile(".jpg");
        File clip = ReportData.mediaFile(".mp4");
        File voice = ReportData.mediaFile(".amr");
        attach(activity, R.id.amr_tv_img, photo);
        attach(activity, R.id.amr_tv_video, clip);
        attach(activity, R.id.amr_tv_voice, voice);

        grid(activity, R.id.amr_rv_image).getChildAt(0).performClick();
        Intent slide = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideImageActivity.class.getName(), slide.getComponent().getClassName());
        Bundle data = slide.getBundleExtra("data");
        // The slide screen gets a bundle with the local paths and the index tapped.
        assertEquals(List.of(photo.getAbsolutePath()), data.getStringArrayList("images"));
        assertEquals(0, data.getInt("position"));

        grid(activity, R.id.amr_rv_video).getChildAt(0).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), video.getStringExtra("url"));
        // The video screen also gets a non-empty id extra.
        assertFalse(video.getStringExtra("id").isEmpty());

        // Registers a 300 ms clip with no preparation delay for the voice file, so
        // ShadowMediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        grid(activity, R.id.amr_rv_audio).getChildAt(0).performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        // Four hundred milliseconds run past the 300 ms clip; the dialog closing shows that
        // playback completion closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(player.isShowing());
    }

    @Test
    public void aPlaceChosenFromThePoiListIsShownAndSent() {
        MessageReportActivity activity = open("add", null);
        click(activity, R.id.amr_tv_locationValue);
        ShadowActivity.IntentForResult poi = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PoiListActivity.class.getName(), poi.intent.getComponent().getClassName());
        // Request code 4 is the POI list, apart from the media codes 1 to 3.
        assertEquals(4, poi.requestCode);

        shadowOf(activity).receiveResult(poi.intent, Activity.RESULT_OK, new Intent().putExtra("street", "解放北路")
                .putExtra("district", "和平区").putExtra("city", "天津市").putExtra("lng", "117.21")
                .putExtra("lat", "39.13").putExtra("address", "天津站"));
        // Runs the result handling posted to the looper.
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen place's address replaces the geocoded ADDRESS in the field.
        assertEquals("天津站", text(activity, R.id.amr_tv_locationValue));

        submit(activity, "在选定地点上报");
        RecordDetailsBean.EventInfoBean stored = ReportData.latest().getEventInfo();
        assertEquals("天津站", stored.getAddress());
        assertEquals("解放北路", stored.getStreet());
        // lat and lng are passed as strings and stored exactly as given.
        assertEquals("39.13", stored.getLat());
        assertEquals("117.21", stored.getLng());
    }

    @Test
    public void aReturnedReportIsEditedAndResubmitted() throws Exception {
        // Uploads a photo first and keeps the id the server gave it, to attach to the report.
        String photo = ReportData.upload(ReportData.mediaFile(".jpg")).get(0).getId();
        String id = ReportData.report("原始内容", null, List.of(photo));
        // Decision 2 with a reason returns the report, shown below as 被退回.
        ReportData.decide(id, 2, "信息不全");

        MessageReportActivity activity = open("details", id);
        // The status field stays empty until the details answer fills it.
        Backend.idleUntil(() -> !text(activity, R.id.amr_tv_approvalStatusValue).isEmpty());
        assertEquals("被退回 >", text(activity, R.id.amr_tv_approvalStatusValue));
        // The time is shown as yyyy-MM-dd HH:mm:ss.
        assertTrue(text(activity, R.id.amr_tv_timeValue).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals(1, grid(activity, R.id.amr_rv_image).getChildCount());
        assertEquals("原始内容", text(activity, R.id.amr_et_content));
        // In details mode the text field is prefilled and the commit button reads 提交修改.
        assertEquals("提交修改", text(activity, R.id.amr_btn_commit));

        submit(activity, "补充了时间和地点");

        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        RecordDetailsBean.EventInfoBean stored = ReportData.details(id).getEventInfo();
        assertEquals("补充了时间和地点", stored.getContent());
        assertEquals(5, stored.getApprovalStatus());
        // The edited report's stored address is ADDRESS without its leading city name.
        assertEquals("和平区南京路1号", stored.getAddress());
        // The photo attached before editing is kept as the first file.
        assertEquals(photo, ReportData.details(id).getFileInfos().get(0).getId());
    }

    @Test
    public void anUploadedPhotoOfAReportLoadsInItsPreview() throws Exception {
        File png = ReportData.mediaFile(".png");
        // Real PNG bytes, so the image loader has a picture to decode instead of falling back to
        // the placeholder.
        Files.write(png.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAcAAAAFCAIAAAAG+GGPAAAAEklEQVR4nGP4z8CAibAIUUUUAKEvIt57lX2fAAAAAElFTkSuQmCC"));
        String id = ReportData.report("带照片的上报", null, List.of(ReportData.upload(png).get(0).getId()));
        MessageReportActivity activity = open("details", id);
        Backend.idleUntil(() -> grid(activity, R.id.amr_rv_image).getChildCount() == 1);

        grid(activity, R.id.amr_rv_image).getChildAt(0).performClick();
        // Built from the intent the tap started, so the slide screen loads the report's uploaded
        // photo.
        Activity slides = Robolectric.buildActivity(SlideImageActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewPager pager = slides.findViewById(R.id.asi_vp_images);
        // The 7 x 5 photo, scaled to the page, in place of the square placeholder.
        Backend.idleUntil(() -> {
            Drawable shown = ((ImageView) pager.getChildAt(0)).getDrawable();
            // Integer check of the 7 to 5 ratio: a width of 700 needs a height of exactly 500,
            // which a square drawable cannot meet.
            return shown.getIntrinsicWidth() * 5 / 7 == shown.getIntrinsicHeight();
        });
    }

    @Test
    public void theStatusOpensTheApprovalRecordsOfTheReport() {
        String id = ReportData.report("待审核的内容", null, null);
        // After one return decision the record list holds two entries, the report and the return.
        ReportData.decide(id, 2, "信息不全");
        MessageReportActivity activity = open("details", id);
        Backend.idleUntil(() -> !text(activity, R.id.amr_tv_approvalStatusValue).isEmpty());

        click(activity, R.id.amr_tv_approvalStatusValue);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApprovalRecordListActivity.class.getName(), intent.getComponent().getClassName());
        Activity records = Robolectric.buildActivity(ApprovalRecordListActivity.class, intent).setup().get();
        // grid lays the list out, so its rows can be counted.
        RecyclerView list = grid(records, R.id.aprl_rv_list);

        assertEquals("审批记录", text(records, R.id.lt_tv_title));
        assertEquals(2, list.getChildCount());
        View reported = list.getChildAt(0);
        View returned = list.getChildAt(1);
        assertEquals("已上报", ((TextView) reported.findViewById(R.id.iar_tv_approvalStatus)).getText().toString());
        // The reported entry hides its reason; the returned entry shows the reason given to
        // decide, and its reviewer row.
        assertEquals(View.GONE, reported.findViewById(R.id.iar_tv_reason).getVisibility());
        assertEquals("被退回", ((TextView) returned.findViewById(R.id.iar_tv_approvalStatus)).getText().toString());
        assertEquals("信息不全", ((TextView) returned.findViewById(R.id.iar_tv_reason)).getText().toString());
        assertEquals(View.VISIBLE, returned.findViewById(R.id.iar_tv_people).getVisibility());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void onlyUnreviewedAndReturnedReportsStayEditable() {
        // An undecided report stays editable.
        String fresh = ReportData.report("刚上报的内容", null, null);
        MessageReportActivity editable = open("details", fresh);
        Backend.idleUntil(() -> !text(editable, R.id.amr_tv_approvalStatusValue).isEmpty());
        assertEquals("已上报 >", text(editable, R.id.amr_tv_approvalStatusValue));
        assertEquals("提交修改", text(editable, R.id.amr_btn_commit));
        assertEquals(View.VISIBLE, editable.findViewById(R.id.amr_et_content).getVisibility());

        String adopted = ReportData.report("被采纳的内容", null, null);
        // Decision 4 adopts the report (已采纳), which makes the form read-only.
        ReportData.decide(adopted, 4, "");
        MessageReportActivity readOnly = open("details", adopted);
        Backend.idleUntil(() -> !text(readOnly, R.id.amr_tv_approvalStatusValue).isEmpty());
        assertEquals("已采纳 >", text(readOnly, R.id.amr_tv_approvalStatusValue));
        // Read-only mode shows the content in a plain TextView instead of the edit field.
        assertEquals("被采纳的内容", text(readOnly, R.id.amr_tv_content));
        assertEquals(View.GONE, readOnly.findViewById(R.id.amr_et_content).getVisibility());
        assertEquals(View.GONE, readOnly.findViewById(R.id.amr_btn_commit).getVisibility());
        assertEquals(View.GONE, readOnly.findViewById(R.id.amr_tv_img).getVisibility());
        click(readOnly, R.id.amr_tv_locationValue);
        // In read-only mode, tapping the location opens nothing.
        assertNull(shadowOf(readOnly).getNextStartedActivity());
    }

    @Test
    public void aFormWhoseLocationHintWasCancelledSendsNothing() {
        // Counted first, so an unchanged total proves no report was added.
        int reports = ReportData.history(1).getTotal();
        Intent intent = new Intent(app, MessageReportActivity.class).putExtra("launchType", "add").putExtra("pivotalWord", "6");
        MessageReportActivity activity = Robolectric.buildActivity(MessageReportActivity.class, intent).setup().get();
        // Cancels the location hint instead of confirming it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_cancel).performClick();

        ((EditText) activity.findViewById(R.id.amr_et_content)).setText("未定位的上报");
        click(activity, R.id.amr_btn_commit);
        // settle lets any request finish before the checks.
        Backend.settle();

        assertFalse(activity.isFinishing());
        assertEquals(reports, ReportData.history(1).getTotal());
    }

    @Test
    public void emptyTextIsRefusedAndAFourthPhotoIsNotPicked() throws Exception {
        MessageReportActivity activity = open("add", null);
        // Text of spaces only counts as empty.
        submit(activity, "   ");
        assertEquals("请输入您想要填报的内容~", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Three files in one pick fill the photo limit.
        attach(activity, R.id.amr_tv_img, ReportData.mediaFile(".jpg"), ReportData.mediaFile(".png"),
                ReportData.mediaFile(".jpg"));
        assertEquals(3, grid(activity, R.id.amr_rv_image).getChildCount());
        click(activity, R.id.amr_tv_img);
        confirm();
        // At three photos the button refuses with a toast and starts no picker.
        assertEquals("最多选择3张图片！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFileThatCannotBeReadIsReportedAsAFailedUpload() {
        MessageReportActivity activity = open("add", null);
        // gone.amr is never created, so the upload has no file to read.
        attach(activity, R.id.amr_tv_voice, new File(app.getCacheDir(), "gone.amr"));

        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        // A failed upload adds no row.
        assertEquals(0, grid(activity, R.id.amr_rv_audio).getChildCount());
    }

    @Test
    public void aPoiAnswerWithoutSomeValuesStillSubmits() {
        MessageReportActivity activity = open("add", null);
        click(activity, R.id.amr_tv_locationValue);
        // The answer carries only address; street, district, city, lat and lng are all missing.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("address", "天津站"));

        submit(activity, "只有地址的地点");

        assertEquals("上报成功！", ShadowToast.getTextOfLatestToast());
        // The missing street is stored as an empty string.
        assertEquals("", ReportData.latest().getEventInfo().getStreet());
    }

    /** The ids of the attachments go out once each as fileids, not again as one bracketed list. */
    @Test
    public void eachFileIdIsSentOnce() throws Exception {
        MessageReportActivity activity = open("add", null);
        attach(activity, R.id.amr_tv_img, ReportData.mediaFile(".jpg"));
        attach(activity, R.id.amr_tv_voice, ReportData.mediaFile(".amr"));
        StringBuilder body = new StringBuilder();
        // A local HTTP server on a free loopback port records the raw request body and answers
        // with a success JSON, so the submit completes normally.
        HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        recorder.createContext("/", exchange -> {
            body.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"code\":200,\"msg\":\"ok\",\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        recorder.start();
        // Saved first, so finally can restore the address the other tests use.
        String backend = System.getProperty("rlqb.baseUrl");
        try {
            System.setProperty("rlqb.baseUrl", "http://127.0.0.1:" + recorder.getAddress().getPort() + "/app/");
            // reset comes after the property change, so the client is rebuilt against the
            // recorder.
            RetrofitClient.getInstance().reset();
            submit(activity, "记录请求");
        } finally {
            recorder.stop(0);
            System.setProperty("rlqb.baseUrl", backend);
        }

        List<String> fileIds = new ArrayList<>();
        // The body is form-encoded: split on & and keep every fileids value, URL-decoded;
        // substring(8) drops the eight characters of "fileids=".
        for (String pair : body.toString().split("&")) {
            if (pair.startsWith("fileids=")) {
                fileIds.add(URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8));
            }
        }
        // Two attachments give exactly two fileids pairs; the first not starting with [ and
        // differing from the second shows that each pair holds a single id.
        assertEquals(2, fileIds.size());
        assertFalse(fileIds.get(0).startsWith("["));
        assertFalse(fileIds.get(0).equals(fileIds.get(1)));
    }
}
