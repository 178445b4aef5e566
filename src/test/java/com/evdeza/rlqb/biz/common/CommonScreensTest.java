/*
 * Opens the shared screens with the extras they read and checks what they show. The agreement page
 * picks its title and document address from a type extra. The image screens load pictures the
 * backend serves. The video screen plays the given address and switches to landscape fullscreen
 * and back. A paged list recovers from a failed page. The picture addresses come from the server's
 * news list, so those tests need at least three seeded news records with cover images.
 */
package com.evdeza.rlqb.biz.common;

import static com.evdeza.rlqb.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.home.bean.NewsBean;
import com.evdeza.rlqb.biz.messagereport.view.ReportHistoryActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The shared screens: the agreement pages, image preview and slides, video playback; the paged lists. */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {
    private Application app;

    @Rule
    public final TestRule backend = Backend.SETUP;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static String title(Activity activity) {
        // Every screen here uses the shared title bar with the lt_tv_title id.
        return ((TextView) activity.findViewById(R.id.lt_tv_title)).getText().toString();
    }

    /** Addresses of pictures the stand-in serves (the seeded news covers). */
    private static List<String> pictures() {
        Map<String, Object> map = new HashMap<>();
        map.put("current", 1);
        map.put("size", 10);
        List<String> urls = new ArrayList<>();
        // Asks for the first page of ten news records and uses their cover paths.
        for (NewsBean.RecordsBean news : Backend.call(Backend.api().getNewsList(map)).value.getRecords()) {
            // The base URL property and titleImg are joined with no separator, so one of them must
            // supply the slash for a valid address.
            urls.add(System.getProperty("rlqb.baseUrl") + news.getTitleImg());
        }
        return urls;
    }

    @Test
    public void theAgreementPagesShowTheirDocument() {
        // The same activity is built twice, and the type extra alone selects the title and
        // document.
        Activity privacy = Robolectric.buildActivity(PrivacyAndProtocolActivity.class,
                new Intent(app, PrivacyAndProtocolActivity.class).putExtra("type", "yszc")).setup().get();
        Activity service = Robolectric.buildActivity(PrivacyAndProtocolActivity.class,
                new Intent(app, PrivacyAndProtocolActivity.class).putExtra("type", "yhxy")).setup().get();

        assertEquals("隐私政策", title(privacy));
        // The WebView shadow records the address passed to loadUrl; no page is fetched.
        assertEquals("http://docs.example/ysxy.html", shadowOf((WebView) privacy.findViewById(R.id.apap_webView)).getLastLoadedUrl());
        assertEquals("服务协议", title(service));
        assertEquals("http://docs.example/yhxy.html", shadowOf((WebView) service.findViewById(R.id.apap_webView)).getLastLoadedUrl());
    }

    @Test
    public void aPreviewedImageIsLoadedFromItsAddress() {
        Activity preview = Robolectric.buildActivity(PreviewImageActivity.class,
                new Intent(app, PreviewImageActivity.class).putExtra("url", pictures().get(0))).setup().get();
        ImageView image = preview.findViewById(R.id.api_ziv_image);

        // The image loads asynchronously, so the test idles until the ImageView has a drawable.
        Backend.idleUntil(() -> image.getDrawable() != null);
        assertEquals("查看图片", title(preview));
        click(preview, R.id.lt_iv_back);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void theSlidesOpenAtTheChosenPicture() {
        Bundle data = new Bundle();
        // The slide screen reads a Bundle under the data extra; position 2 is the third and last
        // of the three pictures.
        data.putStringArrayList("images", new ArrayList<>(pictures().subList(0, 3)));
        data.putInt("position", 2);
        Activity slides = Robolectric.buildActivity(SlideImageActivity.class,
                new Intent(app, SlideImageActivity.class).putExtra("data", data)).setup().get();
        ViewPager pager = slides.findViewById(R.id.asi_vp_images);

        assertEquals("图片预览", title(slides));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aVideoPlaysAndTheFullscreenButtonTurnsTheScreen() {
        String url = System.getProperty("rlqb.baseUrl") + "files/video.mp4";
        ActivityController<PlayVideoActivity> controller = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent(app, PlayVideoActivity.class).putExtra("url", url).putExtra("id", "v1")).setup();
        PlayVideoActivity video = controller.get();
        Player player = ((PlayerView) video.findViewById(R.id.apv_player)).getPlayer();
        assertNotNull(player);
        // The player's current media item must carry the exact address from the intent.
        assertEquals(url, player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayWhenReady());

        // The player layout's fullscreen control turns the screen landscape, hides the title and
        // sets FLAG_FULLSCREEN.
        video.findViewById(R.id.exo_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        assertEquals(View.GONE, video.findViewById(R.id.apv_title).getVisibility());
        assertTrue((video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // The first back press only leaves fullscreen, restoring portrait and the title; the
        // second finishes the screen.
        video.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertEquals(View.VISIBLE, video.findViewById(R.id.apv_title).getVisibility());
        assertFalse(video.isFinishing());
        video.onBackPressed();
        assertTrue(video.isFinishing());
        // Pausing and stopping the activity must release playback, leaving the player idle.
        controller.pause().stop();
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void aPagingListAsksForAFailedPageAgain() {
        Backend.freshMessenger();
        // Eleven reports with pages of ten put exactly one record on a second page.
        Backend.reports(11);
        RecyclerView list = Robolectric.buildActivity(ReportHistoryActivity.class).setup().get().findViewById(R.id.arh_rv_list);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        Backend.idleUntil(() -> rows.getData().size() == 10);

        // the retry must bring the eleventh record, not ask for the page after it
        Backend.click(Backend.awaitFailedPage(list));

        // The end-of-list row must also be gone, so a retry that showed the end without the
        // eleventh record fails here.
        Backend.idleUntil(() -> Backend.row(list, "end of list") == null && rows.getData().size() == 11);
    }
}
