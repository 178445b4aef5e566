/*
 * Drives the news page of the home screen under Robolectric. openNews opens home, finds the
 * NewsFragment page, its two tab bars, the list and the refresh layout, and waits until three
 * first-level tabs exist and the first tab's news show. Each test then switches tabs through
 * select and waits with Backend.awaitRow, so every step acts on rows that have already arrived.
 * The view fields are set only by openNews, so every test calls it before touching them. Only the
 * tests that open a detail call Backend.messenger() first; the last test omits it and checks what
 * a guest gets instead.
 */
package com.evdeza.rlqb.biz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The news tab: first-level tabs, their categories, the news of each and the detail of one. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    /**
     * Set by openNews and shared by all the helpers; each stays null until openNews runs.
     */
    private HomeActivity home;
    private TabLayout tabs;
    private TabLayout categories;
    private RecyclerView list;
    private SwipeRefreshLayout refresh;

    /**
     * JUnit applies this rule around every test; the tests depend on it for the answers they wait
     * on.
     */
    @Rule
    public final TestRule backend = Backend.SETUP;

    private void openNews() {
        home = HomeActivityTest.open(false);
        View news = IndexFragmentTest.page(home, NewsFragment.class).requireView();
        tabs = news.findViewById(R.id.fn_tl_tab);
        categories = news.findViewById(R.id.fn_tl_secondaryTab);
        list = news.findViewById(R.id.fn_rl_newsList);
        refresh = news.findViewById(R.id.fn_srl_refresh);
        // Three first-level tabs mean the tab request has answered; the tests address tabs 0 to 2
        // by position.
        Backend.idleUntil(() -> tabs.getTabCount() == 3);
        // The first tab's news arrive before a test switches away: a late answer would replace the shown list.
        Backend.awaitRow(list, "平安志愿者招募活动启动");
    }

    /**
     * TabLayout.getTabAt returns null for a position past the tab count, so callers pass only
     * positions they have already waited for.
     */
    private void select(TabLayout layout, int position) {
        layout.getTabAt(position).select();
    }

    @Test
    public void newsShowUnderTwoLevelsOfTabsAndARowOpensItsDetail() {
        // Runs as a messenger, so the row click at the end starts the detail screen instead of
        // showing the guest toast.
        Backend.messenger();
        openNews();
        assertEquals("推荐", tabs.getTabAt(0).getText());
        assertEquals("热点", categories.getTabAt(0).getText());

        select(tabs, 1);
        Backend.awaitRow(list, "节假日出行安全提示");
        assertEquals("通告", categories.getTabAt(0).getText());
        assertNotNull(Backend.row(list, "关于开展夏季治安巡防的通告"));
        select(categories, 1);
        Backend.awaitRow(list, "表彰优秀信息员名单");
        // The first category's row being absent proves the list was replaced rather than appended
        // to.
        assertNull(Backend.row(list, "节假日出行安全提示"));
        select(tabs, 2);
        Backend.awaitRow(list, "刷单返利骗局揭秘");
        // Coming back to tab 1 must keep the category chosen before, position 1, instead of
        // falling back to 0.
        select(tabs, 1);
        assertEquals(1, categories.getSelectedTabPosition());
        Backend.click(Backend.awaitRow(list, "表彰优秀信息员名单"));

        // getNextStartedActivity removes and returns the intent the row click started.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertFalse(detail.getStringExtra("id").isEmpty());
    }

    @Test
    public void aCategoryVisitedAgainStillLoadsItsNextPage() {
        Backend.messenger();
        openNews();
        select(tabs, 1);
        Backend.awaitRow(list, "节假日出行安全提示");
        select(categories, 1);
        Backend.awaitRow(list, "表彰优秀信息员名单");
        // settle lets every pending answer land, so category 1's state is final before switching
        // back.
        Backend.settle();

        // The awaited row is the one the failed-page test reaches only after its retry, a
        // next-page row; it must still load after the category was left and revisited.
        select(categories, 0);
        Backend.awaitRow(list, "关于规范电动自行车停放的通告");
    }

    @Test
    public void aFailedNextPageIsAskedForAgainAndPullingWorksAgain() {
        openNews();
        NewsFragment page = IndexFragmentTest.page(home, NewsFragment.class);
        select(tabs, 1);
        // Ten rows are the first page; waiting for them makes the following page request the one
        // awaited as failed.
        Backend.idleUntil(() -> page.newsAdapter.getData().size() == 10);

        View retry = Backend.awaitFailedPage(list);
        // Pull-to-refresh must stay enabled while the list shows the failed page.
        assertTrue(refresh.isEnabled());
        Backend.click(retry);

        Backend.awaitRow(list, "关于规范电动自行车停放的通告");
    }

    @Test
    public void aLateAnswerOfTheCategoryLeftStaysWithIt() {
        openNews();
        select(tabs, 1);
        Backend.awaitRow(list, "节假日出行安全提示");
        select(categories, 1);
        Backend.awaitRow(list, "表彰优秀信息员名单");

        // Category 1's refresh answer is still pending when category 0 is selected; it must
        // neither replace category 0's list nor leave the spinner running.
        Backend.pullToRefresh(refresh);
        select(categories, 0);
        Backend.settle();

        assertNull(Backend.row(list, "表彰优秀信息员名单"));
        assertNotNull(Backend.row(list, "节假日出行安全提示"));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void aTabLeftBeforeItsCategoriesArriveLeavesTheBarToTheNextTab() {
        openNews();
        select(tabs, 2);
        // Visiting tab 2 first loads its categories and news, so the checks below have known rows
        // to compare against.
        Backend.awaitRow(list, "刷单返利骗局揭秘");
        select(tabs, 0);

        select(tabs, 1); // asks for its categories
        select(tabs, 2); // before they arrive
        // settle lets tab 1's late category answer arrive; the bar must still show tab 2's first
        // category.
        Backend.settle();
        assertEquals("案例", categories.getTabAt(0).getText());
        assertNotNull(Backend.row(list, "刷单返利骗局揭秘"));

        // Tab 1 must load normally when selected again after its earlier request was abandoned.
        select(tabs, 1);
        Backend.awaitRow(list, "节假日出行安全提示");
    }

    @Test
    public void aGuestPullsFreshNewsButMustLogInToReadOne() {
        openNews();
        select(tabs, 2);
        Backend.awaitRow(list, "刷单返利骗局揭秘");
        Backend.pullToRefresh(refresh);
        // Waits for the pull's answer, so the click hits the refreshed list.
        Backend.idleUntil(() -> !refresh.isRefreshing());
        Backend.click(Backend.awaitRow(list, "刷单返利骗局揭秘"));

        assertEquals("登录后查看", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
