/*
 * Follows the app start as the launcher runs it, where stored state chooses the route. A first
 * launch shows the agreement dialog, and a later launch without a token opens login. A stored
 * messenger, police or incomplete account leads to its own screen, and an older version code is
 * offered an update. launch builds the manifest's launch activity and advances the main looper
 * 2100 ms. nextStarted then idles until the activity has started something, so routes decided
 * after a server reply are still caught. Preferences such as share_is_first and user_token,
 * written before launch, pick the route.
 */
package com.evdeza.rlqb.biz.common.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.accountsecurity.CompleteInfoActivity;
import com.evdeza.rlqb.biz.common.GuideActivity;
import com.evdeza.rlqb.biz.home.HomeActivity;
import com.evdeza.rlqb.biz.login.LoginActivity;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.biz.police.PoliceHomeActivity;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


/**
 * The start as the launcher icon runs it: the manifest's MAIN/LAUNCHER activity, the splash delay,
 * then the route that the stored state picks.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {
    private Application app;

    @Rule
    public final TestRule backend = Backend.SETUP;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the launcher activity and lets the two-second splash pass. */
    static Activity launch(Application app) throws Exception {
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        // Unlike a screenshot run this skips visible(), since nothing is drawn.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return activity;
    }

    private static Intent nextStarted(Activity activity) {
        // peek leaves the intent in place for the following get to pop; the idle loop covers
        // routes that wait on the server.
        Backend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theFirstLaunchAsksForTheAgreementAndCancelEntersAsGuest() throws Exception {
        Activity activity = launch(app);
        // With nothing stored, the first launch shows the agreement dialog as the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_alert_cancel).performClick();

        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Entering as a guest leaves the stored token empty.
        assertEquals("", PreferenceUtils.getString(app, "user_token"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeingChecksTheVersionAndOpensTheGuideThatEndsOnLogin() throws Exception {
        Activity activity = launch(app);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_ok).performClick();

        assertEquals(GuideActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Agreeing also loads the district list, which must be stored and non-empty.
        assertFalse(PreferenceUtils.getString(app, "districts").isEmpty());

        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.mViewPager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.btn_start).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Pressing start records that the first launch is over, so later launches skip the
        // agreement and the guide.
        assertFalse(PreferenceUtils.getBoolean(app, "share_is_first", true));
    }

    @Test
    public void aLaterLaunchWithoutATokenOpensLogin() throws Exception {
        // Marking the first launch done skips the agreement dialog; with no token the route is
        // login.
        PreferenceUtils.putBoolean(app, "share_is_first", false);

        assertEquals(LoginActivity.class.getName(), nextStarted(launch(app)).getComponent().getClassName());
    }

    @Test
    public void aStoredMessengerTokenIsRefreshedAndOpensHome() throws Exception {
        UserBean user = Backend.messenger();

        Intent home = nextStarted(launch(app));

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // showHint defaults to true here, so the start must set it to false explicitly.
        assertFalse(home.getBooleanExtra("showHint", true));
        // A stored token different from the login's shows that a refresh ran during the start.
        assertFalse(user.getToken().equals(PreferenceUtils.getString(app, "user_token")));
    }

    @Test
    public void aStoredPoliceTokenOpensThePoliceHome() throws Exception {
        Backend.police("100002");

        assertEquals(PoliceHomeActivity.class.getName(), nextStarted(launch(app)).getComponent().getClassName());
        // The police route also stores the role value policeQB.
        assertEquals("policeQB", PreferenceUtils.getString(app, "police_role"));
    }

    @Test
    public void anAccountWithoutPasswordOrDistrictOpensCompleteInfo() throws Exception {
        UserBean user = Backend.wechatAccount("13700000077", "wx-open-id-77");
        // The stored state is written by hand to look like a WeChat login; the account has no
        // password or district.
        PreferenceUtils.putBoolean(app, "share_is_first", false);
        PreferenceUtils.putString(app, "user_token", user.getToken());
        PreferenceUtils.putString(app, "user_refresh_token", user.getRefreshToken());
        PreferenceUtils.putString(app, "user_login_type", "wechatLogin");

        Intent next = nextStarted(launch(app));

        assertEquals(CompleteInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashWithinTwoSecondsStartsNothingLater() {
        ActivityController<LauncherActivity> splash = Robolectric.buildActivity(LauncherActivity.class).setup();

        // Destroying the splash before the delay expires and then advancing past it checks that
        // the delayed route was cancelled, so no agreement dialog appears.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        assertNull(ShadowDialog.getLatestDialog());
    }

    /** An older app (versionCode 0) with storage granted, launched after the first time: the update is offered, and taken. */
    private Activity takeTheUpdate() throws Exception {
        // Version code 0 makes the installed app older than the version the check finds, so the
        // update is offered.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(0);
        // With the permission granted and storage mounted, the download can start without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PreferenceUtils.putBoolean(app, "share_is_first", false);
        Activity activity = launch(app);
        // The update offer is an AlertDialog; its positive button takes the update.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Backend.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        return activity;
    }

    /** FileProvider keeps the storage folder of the first test that used it, and each test has its own. */
    private static void forgetFileProviderRoots() {
        // Clears FileProvider's static cache by reflection; the field name must match the
        // library's internal one.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void theUpdateIsInstalledOnceInstallingAppsIsAllowedInSettings() throws Exception {
        // With installs forbidden, taking the update first sends the user to the unknown-sources
        // settings screen.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        Activity activity = takeTheUpdate();
        Intent settings = nextStarted(activity);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The cache is cleared before the install builds its content URI and again in finally, so
        // no storage root carries over between tests.
        forgetFileProviderRoots();
        try {
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            // The settings answer is a cancel even though installs are now allowed, so the install
            // must follow from the permission, not from the result code.
            shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);

            // The install intent carries the APK MIME type.
            assertEquals("application/vnd.android.package-archive", nextStarted(activity).getType());
        } finally {
            forgetFileProviderRoots();
        }
    }

    @Test
    public void aFailedUpdateDownloadIsShownAndGoesOnAsLater() throws Exception {
        String files = System.getProperty("rlqb.fileUrl");
        Activity activity;
        try {
            // Nothing is expected to listen on port 1, so the download fails; the property is
            // restored in finally because system properties outlive the test.
            System.setProperty("rlqb.fileUrl", "http://127.0.0.1:1/");
            activity = takeTheUpdate();
            Backend.idleUntil(() -> ShadowToast.showedToast("下载失败"));
        } finally {
            System.setProperty("rlqb.fileUrl", files);
        }

        assertTrue(activity.isFinishing()); // the seed's update is forced: "later" closes the app
    }
}
