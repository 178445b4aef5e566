/*
 * Drives HomeActivity under Robolectric through what a user can see: the launch extra that decides
 * whether the hint dialog appears, the bottom tabs and their badges, the resume offer built from
 * saved patrol preferences, and back-press handling. Every test builds a fully set-up activity
 * through open, which the other home tests in this package also reuse. Patrol state is three
 * preference keys, written together by interruptedPatrol before open so they are in place when the
 * activity starts. Dialogs are found by a view id inside them, so assertions do not depend on how
 * the activity holds its dialogs.
 */
package com.evdeza.rlqb.biz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.task.LocateService;
import com.evdeza.rlqb.biz.task.PatrolActivity;
import com.evdeza.rlqb.biz.task.TaskFixture;
import com.evdeza.rlqb.biz.task.bean.TaskDetailBean;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.MyBottomNavigationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home screen: its four tabs, the welcome hint, the patrol resume offer and the double back to exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Application context for reading and writing preferences, set again in setUp for each test.
     */
    private Context app;

    @Rule
    public final TestRule backend = Backend.SETUP;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds HomeActivity with the showHint extra and runs setup, which takes it through create,
     * start and resume, so callers get a visible activity. Static and package-visible so
     * IndexFragmentTest and MineFragmentTest open the home screen the same way.
     */
    static HomeActivity open(boolean showHint) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("showHint", showHint);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * Writes the three keys of a paused patrol; the later tests vary userId and taskId one at a
     * time to reach each branch of the resume check.
     */
    private void interruptedPatrol(String userId, String taskId) {
        PreferenceUtils.putString(app, "patrolState", "pause");
        PreferenceUtils.putString(app, "patrolUserId", userId);
        PreferenceUtils.putString(app, "patrolTaskId", taskId);
    }

    @Test
    public void theHintShowsItsHighlightsAndClosesOnlyByItsIcon() {
        open(true);
        Dialog hint = Backend.dialogWith(R.id.dhh_tv_content);
        Spanned text = (Spanned) ((TextView) hint.findViewById(R.id.dhh_tv_content)).getText();
        // getSpans returns every span overlapping offsets 21 to 29, and the first of them must
        // carry the orange colour.
        ForegroundColorSpan[] orange = text.getSpans(21, 29, ForegroundColorSpan.class);
        assertEquals(Color.parseColor("#FFB72C"), orange[0].getForegroundColor());
        // The span found around offsets 43 to 46 must start where the text "110" begins, so its
        // start up to 46 spells "110".
        assertEquals("110", text.subSequence(text.getSpanStart(text.getSpans(43, 46, ForegroundColorSpan.class)[0]), 46).toString());
        // Touching outside must not dismiss the hint; only the close icon does.
        assertFalse(shadowOf(hint).isCancelableOnTouchOutside());

        Backend.click(hint.findViewById(R.id.dhh_iv_close));

        assertFalse(hint.isShowing());
        // Opening again with showHint false shows no hint, so the extra alone decides.
        open(false);
        assertNull(Backend.dialogWith(R.id.dhh_tv_content));
    }

    @Test
    public void theBottomTabsSwitchBetweenTheFourPages() {
        HomeActivity home = open(false);
        BottomNavigationView tabs = home.findViewById(R.id.ah_bnv_bottomTab);
        // Parallel arrays: index i pairs a menu item with the only fragment class that may be
        // resumed after selecting it. The index item comes last, after the other three.
        int[] items = {R.id.ah_item_news, R.id.ah_item_task, R.id.ah_item_me, R.id.ah_item_index};
        Class<?>[] pages = {NewsFragment.class, TaskFragment.class, MineFragment.class, IndexFragment.class};

        for (int i = 0; i < items.length; i++) {
            tabs.setSelectedItemId(items[i]);
            // Draining the main looper lets any posted fragment transaction finish before the
            // resumed pages are collected.
            shadowOf(Looper.getMainLooper()).idle();
            List<Class<?>> shown = new ArrayList<>();
            for (Fragment page : home.getSupportFragmentManager().getFragments()) {
                // Hidden or detached pages stay in the manager, so only resumed ones count as
                // shown.
                if (page.isResumed()) {
                    shown.add(page.getClass());
                }
            }
            assertEquals(Collections.singletonList(pages[i]), shown);
        }
    }

    @Test
    public void aTabBadgeShowsItsLatestCountOnce() {
        HomeActivity home = open(false);
        MyBottomNavigationView tabs = home.findViewById(R.id.ah_bnv_bottomTab);
        // The navigation view's first child is the menu view, and its child at 1 is the second
        // tab, matching the index 1 given to setBadgeCount.
        ViewGroup item = (ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(1);
        int children = item.getChildCount();

        // Setting 0 and then 5 on the same tab must add exactly one child, so a repeated call
        // updates the badge instead of stacking a second one.
        tabs.setBadgeCount(1, 0);
        tabs.setBadgeCount(1, 5);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(children + 1, item.getChildCount());
        TextView badge = item.findViewById(R.id.lbnb_tv_number);
        assertEquals("5", badge.getText().toString());
        assertTrue(badge.isShown());

        // A view built in code rather than inflated from the layout must also take a badge; this
        // passes as long as the call does not throw.
        MyBottomNavigationView made = new MyBottomNavigationView(home);
        made.inflateMenu(R.menu.home_bottom_tab);
        made.setBadgeCount(0, 1);
    }

    @Test
    public void anInterruptedPatrolOfAStillRunningTaskIsOfferedForResume() {
        String userId = Backend.messenger().getId();
        String taskId = TaskFixture.taskId("夜间治安巡逻");
        interruptedPatrol(userId, taskId);

        HomeActivity home = open(false);
        // awaitDialogWith rather than dialogWith because the task lookup answers asynchronously
        // after start.
        Dialog offer = Backend.awaitDialogWith(R.id.tipTv);
        assertEquals("您有一次巡逻任务意外结束，要继续巡逻吗", ((TextView) offer.findViewById(R.id.tipTv)).getText().toString());
        // btn1 accepts the offer, which starts PatrolActivity for the saved task.
        Backend.click(offer.findViewById(R.id.drfd_btn_btn1));

        Intent patrol = shadowOf(home).getNextStartedActivity();
        assertEquals(PatrolActivity.class.getName(), patrol.getComponent().getClassName());
        assertEquals(taskId, patrol.getStringExtra("taskId"));
        // resumeFromDB asks the patrol screen to restore recorded progress, and the bean under
        // taskLinePointsStr must be the task looked up by id.
        assertTrue(patrol.getBooleanExtra("resumeFromDB", false));
        assertEquals("夜间治安巡逻", ((TaskDetailBean.TaskBean) patrol.getSerializableExtra("taskLinePointsStr")).getTitle());
    }

    @Test
    public void theResumeOfferIsGivenUpOrSkippedWhereItDoesNotApply() {
        String userId = Backend.messenger().getId();
        // declining gives the patrol up
        interruptedPatrol(userId, TaskFixture.taskId("夜间治安巡逻"));
        open(false);
        // btn2 declines, which records giveUp as the patrol state.
        Backend.click(Backend.awaitDialogWith(R.id.tipTv).findViewById(R.id.drfd_btn_btn2));
        assertEquals("giveUp", PreferenceUtils.getString(app, "patrolState"));

        // a task past its end is given up without asking
        interruptedPatrol(userId, TaskFixture.taskId("春节安全隐患排查"));
        open(false);
        // For a task whose end has passed, the state turns to giveUp with no dialog; idleUntil
        // waits for the asynchronous lookup.
        Backend.idleUntil(() -> "giveUp".equals(PreferenceUtils.getString(app, "patrolState")));
        assertNull(Backend.dialogWith(R.id.tipTv));

        // another user's patrol, or one whose service still runs, is not looked up
        interruptedPatrol("someone-else", TaskFixture.taskId("夜间治安巡逻"));
        open(false);
        // Reporting LocateService as running through the shadow ActivityManager makes the home
        // screen treat the patrol as still alive.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LocateService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        interruptedPatrol(userId, TaskFixture.taskId("夜间治安巡逻"));
        open(false);
        // settle lets pending work finish first, so the missing dialog and the unchanged pause
        // state are not only a matter of timing.
        Backend.settle();
        assertNull(Backend.dialogWith(R.id.tipTv));
        assertEquals("pause", PreferenceUtils.getString(app, "patrolState"));
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsLeavesTheApp() throws InterruptedException {
        HomeActivity home = open(false);

        // The first press only shows the exit toast.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 1.6 s is past the 1.5 s window, so this press counts as a new first press and toasts
        // again instead of finishing.
        Thread.sleep(1600); // the app reads the wall clock
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());

        // This third press follows the second within the window, so the activity finishes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
