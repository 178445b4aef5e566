/*
 * Checks the mine page inside HomeActivity for a logged-in messenger and for a guest. ROWS and
 * SCREENS are parallel arrays, the title at i opening the activity at i, and both loops depend on
 * that order, with About last. openMine opens a new home screen and replaces the home and mine
 * fields, so every later read goes to the newest activity. Rows are found by title in the
 * RecyclerView, so a change of wording breaks the lookup.
 */
package com.evdeza.rlqb.biz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.accountsecurity.AccountBondActivity;
import com.evdeza.rlqb.biz.common.PreviewImageActivity;
import com.evdeza.rlqb.biz.login.LoginActivity;
import com.evdeza.rlqb.biz.messagereport.view.ReportHistoryActivity;
import com.evdeza.rlqb.biz.rewardpoints.RewardPointsListActivity;
import com.evdeza.rlqb.biz.signin.SignInActivity;
import com.evdeza.rlqb.biz.task.PatrolHistoryListActivity;
import com.evdeza.rlqb.biz.task.TaskListActivity;
import com.evdeza.rlqb.biz.user.EditInfoActivity;
import com.evdeza.rlqb.biz.user.ReferencesActivity;
import com.evdeza.rlqb.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab: the user's header, the sign-in card and the menu rows. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * The last entry must stay About: the guest test loops to ROWS.length - 1 and treats it
     * separately.
     */
    private static final String[] ROWS = {"上报记录", "任务记录", "巡逻记录", "积分记录", "每日签到", "推介人", "账号绑定", "问题反馈", "关于平安志愿者"};
    private static final Class<?>[] SCREENS = {ReportHistoryActivity.class, TaskListActivity.class, PatrolHistoryListActivity.class,
            RewardPointsListActivity.class, SignInActivity.class, ReferencesActivity.class, AccountBondActivity.class,
            ProblemFeedbackActivity.class, AboutAppActivity.class};

    private Context app;
    /**
     * Replaced by every openMine; helpers always act on the activity opened last.
     */
    private HomeActivity home;
    private View mine;

    @Rule
    public final TestRule backend = Backend.SETUP;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void openMine() {
        home = HomeActivityTest.open(false);
        mine = IndexFragmentTest.page(home, MineFragment.class).requireView();
    }

    /**
     * Text of a TextView inside the mine page; the cast fails if the id names another kind of
     * view.
     */
    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    private void tapRow(String title) {
        // Clearing first means the next read sees only what this tap started, or null if it
        // started nothing.
        shadowOf(home).clearNextStartedActivities();
        RecyclerView rows = mine.findViewById(R.id.fm_rv_items);
        Backend.click(Backend.row(rows, title));
    }

    @Test
    public void theHeaderShowsTheUserAndEachRowOpensItsScreen() {
        Backend.messenger();
        openMine();
        // The header shows the logged-in messenger's user code.
        assertEquals("XXY900001", text(R.id.fm_tv_userCode));

        for (int i = 0; i < ROWS.length; i++) {
            tapRow(ROWS[i]);
            // The row title is the failure message, so a wrong screen names the row that caused
            // it.
            assertEquals(ROWS[i], SCREENS[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theHeadOpensTheAvatarAndEditingReloadsIt() {
        Backend.messenger();
        // The avatar path is stored relative; the preview URL is the rlqb.fileUrl system property
        // followed by that path.
        PreferenceUtils.putString(app, "user_avatar", "files/a.png");
        openMine();
        Backend.click(mine.findViewById(R.id.fm_iv_head));
        assertEquals(System.getProperty("rlqb.fileUrl") + "files/a.png", shadowOf(home).getNextStartedActivity().getStringExtra("url"));

        Backend.click(mine.findViewById(R.id.fm_tv_editInfo));
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(EditInfoActivity.class.getName(), edit.getComponent().getClassName());
        // The stored avatar changes before the edit screen returns RESULT_OK, so the page must
        // read it again on the result rather than keep the old path.
        PreferenceUtils.putString(app, "user_avatar", "files/b.png");
        shadowOf(home).receiveResult(edit, Activity.RESULT_OK, null);
        Backend.click(mine.findViewById(R.id.fm_iv_head));

        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(System.getProperty("rlqb.fileUrl") + "files/b.png", preview.getStringExtra("url"));
    }

    @Test
    public void signingInFromTheCardMarksTheDayAndOpensTheCalendar() {
        Backend.freshMessenger();
        openMine();
        // The layout already reads 签到, so the sign/list answer is awaited through the loading dialogs.
        Backend.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.dialog_voice) != null));
        assertEquals("签到", text(R.id.fm_tv_signIn));

        // Tapping while not signed in signs in, changes the card text, toasts and opens the
        // calendar.
        Backend.click(mine.findViewById(R.id.fm_cl_signIn));
        Backend.idleUntil(() -> text(R.id.fm_tv_signIn).equals("已签到"));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(SignInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A new home screen must read the signed state back from the server, and a tap then only
        // opens the calendar.
        openMine();
        Backend.idleUntil(() -> text(R.id.fm_tv_signIn).equals("已签到"));
        Backend.click(mine.findViewById(R.id.fm_cl_signIn));
        assertEquals(SignInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingClearsTheSessionAndOpensLogin() {
        Backend.messenger();
        openMine();

        // The logout row is found by title like the others but is not part of ROWS.
        tapRow("退出");
        Dialog ask = Backend.dialogWith(R.id.btn_alert_ok);
        assertEquals("确定退出？", ((TextView) ask.findViewById(R.id.tv_alert_content)).getText().toString());
        Backend.click(ask.findViewById(R.id.btn_alert_ok));

        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Reading with an empty default makes a removed key and an emptied value both pass.
        assertEquals("", PreferenceUtils.getString(app, "user_token", ""));
        assertEquals("", PreferenceUtils.getString(app, "user_id", ""));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aGuestStaysAndIsAskedToLogInForAnythingButAbout() {
        openMine();
        // settle lets start-up work finish, so any screen a guest's start-up might open would
        // already be recorded.
        Backend.settle();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("暂未登录", text(R.id.fm_tv_userCode));

        // Every row but About refuses a guest with a toast and starts nothing.
        for (int i = 0; i < ROWS.length - 1; i++) {
            tapRow(ROWS[i]);
            assertNull(ROWS[i], shadowOf(home).getNextStartedActivity());
            assertEquals("登录后查看", ShadowToast.getTextOfLatestToast());
        }
        tapRow("关于平安志愿者");
        assertEquals(AboutAppActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // For a guest, logout only toasts that no account is logged in.
        tapRow("退出");
        assertEquals("账号未登录", ShadowToast.getTextOfLatestToast());
        // The sign-in card asks a guest to log in instead.
        Backend.click(mine.findViewById(R.id.fm_cl_signIn));
        assertEquals("是否前往登录？", ((TextView) Backend.dialogWith(R.id.btn_alert_ok).findViewById(R.id.tv_alert_content)).getText().toString());
    }
}
