/*
 * Tests the reward points screens. Server-backed tests create a fresh messenger and earn points
 * for them through the API: a sign-in, or adoptions by an officer. They then switch back to the
 * messenger and check the points list, including loading a second page and retrying one that
 * failed. The exchange records screen works without any user and shows local rows, plus one more
 * after a pull to refresh. The mall test checks that the page gets the stored user token and
 * blocks mixed content.
 */
package com.evdeza.rlqb.biz.rewardpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The points list from the server, and the exchange records (local sample data). */
@RunWith(RobolectricTestRunner.class)
public class RewardPointsTest {

    @Rule
    public final TestRule backend = Backend.SETUP;

    @Test
    public void myPointsListEachAward() {
        Backend.freshMessenger();
        Map<String, Object> sign = new HashMap<>();
        // The sign date is today in yyyyMMdd form, which earns this messenger the daily sign-in
        // award shown below.
        sign.put("signDate", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
        Backend.call(Backend.api().signIn(sign));
        RewardPointsListActivity points = Robolectric.buildActivity(RewardPointsListActivity.class).setup().get();
        assertEquals("我的积分", ((TextView) points.findViewById(R.id.lt_tv_title)).getText().toString());

        TextView award = Backend.awaitRow(points.findViewById(R.id.amrp_rv_list), "每日签到").findViewById(R.id.imrp_tv_points);

        // The award must be a plus sign followed by a positive whole number without leading zeros,
        // so "+5" passes and "+0" fails. The text itself is the failure message.
        assertTrue(award.getText().toString(), award.getText().toString().matches("\\+[1-9]\\d*"));
        Backend.click(points.findViewById(R.id.lt_iv_back));
        assertTrue(points.isFinishing());
    }

    /** A fresh messenger's eleven reports, adopted by an officer: one points record more than a page. */
    private static RecyclerView elevenPointsRecords() {
        UserBean messenger = Backend.freshMessenger();
        List<String> reports = Backend.reports(11);
        // Adoptions are submitted as officer 100002 with status 4; each one is expected to add a
        // points record for the messenger.
        Backend.police("100002");
        for (String id : reports) {
            Map<String, Object> adopt = new HashMap<>();
            adopt.put("id", id);
            adopt.put("approvalStatus", 4);
            Backend.call(Backend.api().submitPoliceRecordApproval(adopt));
        }
        // Switching back to the messenger makes the list show their points and not the officer's.
        Backend.use(messenger);
        return Robolectric.buildActivity(RewardPointsListActivity.class).setup().get().findViewById(R.id.amrp_rv_list);
    }

    @Test
    public void pointsBeyondTheFirstPageLoadWhenScrolledTo() {
        RecyclerView list = elevenPointsRecords();

        Backend.awaitRow(list, "信息被采纳");
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page holds ten rows, so the eleventh record needs a second request.
        assertEquals(10, rows.getData().size());

        // scrolling through the list binds its last row, which asks for the next page
        Backend.idleUntil(() -> Backend.row(list, "end of list") == null && rows.getData().size() == 11);
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() {
        RecyclerView list = elevenPointsRecords();
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Waits for the first page so that the failed-page view belongs to the second request.
        Backend.idleUntil(() -> rows.getData().size() == 10);

        // the retry must bring the eleventh record, not ask for the page after it
        Backend.click(Backend.awaitFailedPage(list));

        Backend.idleUntil(() -> Backend.row(list, "end of list") == null && rows.getData().size() == 11);
    }

    @Test
    public void exchangeRecordsShowAndAPullAddsOne() {
        // No user is set up, because the rows here do not come from the server.
        ExchangeRecordsActivity records = Robolectric.buildActivity(ExchangeRecordsActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.aer_rv_list);
        assertEquals("兑换记录", ((TextView) records.findViewById(R.id.lt_tv_title)).getText().toString());
        // One sample row must show before any refresh; the pull below must add a later one.
        assertNotNull(Backend.row(list, "2020-05-09 17:51:43"));

        Backend.pullToRefresh(records.findViewById(R.id.aer_srl_fresh));
        // The two-second idle lets the refresh's delayed completion run before its toast and rows
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(Backend.row(list, "2020-05-11 17:51:43"));
        // The spinner must stop once the refresh has finished.
        assertEquals(false, ((SwipeRefreshLayout) records.findViewById(R.id.aer_srl_fresh)).isRefreshing());
    }

    @Test
    public void theMallPageLoadsNoPlainHttpPartsIntoItsSecurePage() {
        // The stored user token must appear in the loaded URL as a Bearer token query parameter.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "user_token", "tok-1");
        RewardPointsMallActivity mall = Robolectric.buildActivity(RewardPointsMallActivity.class).setup().get();
        WebView web = mall.findViewById(R.id.arpm_webView);

        assertEquals("https://mall.example/mall?token=Bearer tok-1", shadowOf(web).getLastLoadedUrl());
        // Mixed content is never allowed, so plain http resources are not loaded into the secure
        // page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }
}
