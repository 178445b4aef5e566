/*
 * Drives NewsDetailsActivity, which shows one news item in a WebView, under Robolectric with
 * ShadowWebView recording loads and history. open stores a token and passes id 42, and PAGE is the
 * URL expected from those two inputs, so changing either means changing PAGE. The web clients the
 * activity installs are taken from the shadow and called directly to simulate page progress and
 * link taps, and the back key is sent to the activity. The last test builds the activity with no
 * intent and checks that the comment dialog still works after the activity is recreated.
 */
package com.evdeza.rlqb.biz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The news detail page: the web page of one news item, read with the user's token. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailsActivityTest {
    /**
     * Expected first URL: the id extra and the stored user_token both appear in the query string.
     */
    private static final String PAGE = "https://news.example/pages/details/details?id=42&token=tok-1";

    private NewsDetailsActivity open() {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "user_token", "tok-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class).putExtra("id", "42");
        return Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
    }

    /**
     * A main-frame GET with a user gesture, enough for shouldOverrideUrlLoading to read its URL;
     * headers are returned as null.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void theNewsPageLoadsWithTheTokenAndReportsBackOnceLoaded() {
        NewsDetailsActivity details = open();
        WebView web = details.findViewById(R.id.and_wv_webView);
        ShadowWebView shadow = shadowOf(web);

        assertEquals("新闻详情", ((TextView) details.findViewById(R.id.lt_tv_title)).getText().toString());
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // A loading dialog shows while the page loads; progress 100 closes it and sets RESULT_OK
        // for the caller.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

        Backend.click(details.findViewById(R.id.lt_iv_back));
        assertTrue(details.isFinishing());
    }

    @Test
    public void onlyLinksOfTheNewsSiteOpenAndBackWalksThePagesFirst() {
        NewsDetailsActivity details = open();
        WebView web = details.findViewById(R.id.and_wv_webView);
        ShadowWebView shadow = shadowOf(web);

        // A link off the news site is not loaded, so the last loaded URL is still PAGE.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, request("https://elsewhere.example/ad"));
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        // A link on the same site is loaded in place.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, request("https://news.example/pages/details/details?id=43"));
        assertEquals("https://news.example/pages/details/details?id=43", shadow.getLastLoadedUrl());

        // Two history entries let the WebView go back, so the back key steps back once and the
        // activity stays open.
        shadow.pushEntryToHistory(PAGE);
        shadow.pushEntryToHistory("https://news.example/pages/details/details?id=43");
        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(details.isFinishing());
    }

    @Test
    public void aCommentBoxMadeAgainByTheSystemSendsWithoutCrashing() {
        // Built without an intent; only the comment dialog is under test here.
        ActivityController<NewsDetailsActivity> page = Robolectric.buildActivity(NewsDetailsActivity.class).setup();
        page.get().commentBox.show(page.get().getSupportFragmentManager(), "comment");
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the activity and restores the DialogFragment from saved state under
        // the same tag, so the box found below belongs to the restored fragment.
        page.recreate();
        Dialog box = ((DialogFragment) page.get().getSupportFragmentManager().findFragmentByTag("comment")).getDialog();
        ((EditText) box.findViewById(R.id.dialog_comment_content)).setText("好");
        // Sending from the restored box must not throw, and the dialog stays open afterwards.
        box.findViewById(R.id.dialog_comment_send).performClick();

        assertTrue(box.isShowing());
    }
}
