/*
 * Exercises PoliceHomeActivity under Robolectric against the test backend. It covers the three
 * bottom items that move the ViewPager, the index header's entries that start the messenger
 * screens, and the scan button that starts CaptureActivity and binds the messenger whose code
 * comes back. scan() stands in for the scanner by handing its result straight to the activity.
 * grantCamera() must run before that path, because without the camera permission the button only
 * requests it. The officer number chosen decides the role: "100002" sees the all-messengers entry
 * and "100001" does not.
 */
package com.evdeza.rlqb.biz.police;

import static com.evdeza.rlqb.Backend.api;
import static com.evdeza.rlqb.Backend.awaitRow;
import static com.evdeza.rlqb.Backend.call;
import static com.evdeza.rlqb.Backend.click;
import static com.evdeza.rlqb.Backend.holds;
import static com.evdeza.rlqb.Backend.nextStarted;
import static com.evdeza.rlqb.biz.police.PoliceScreens.app;
import static com.evdeza.rlqb.biz.police.PoliceScreens.qrOf;
import static com.evdeza.rlqb.biz.police.PoliceScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.home.NewsDetailsActivity;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.zxing.android.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The police home: its three tabs, the index header's entries and the scan of a messenger's QR code. */
@RunWith(RobolectricTestRunner.class)
public class PoliceHomeTest {

    @Rule
    public final TestRule backend = Backend.SETUP;

    /**
     * Builds a home for whichever officer is current and takes it through setup(), so it is
     * created, started and resumed.
     */
    private static PoliceHomeActivity home() {
        return Robolectric.buildActivity(PoliceHomeActivity.class).setup().get();
    }

    /** Taps the index header's scan button and answers the scanner with this text. */
    private static void scan(PoliceHomeActivity home, String codedContent) {
        // Asserting the started class first makes a missing camera grant fail here, since on that
        // path no scanner is started.
        click(home.findViewById(R.id.pl_iv_scan));
        Intent scanner = nextStarted(home);
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // The result is delivered against the scanner's own intent, so the activity can match it
        // to the request it made.
        shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("codedContent", codedContent));
    }

    /**
     * Grants what the scan needs. Call it before tapping the scan button, otherwise the tap only
     * asks for the camera.
     */
    private static void grantCamera() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void theHomeShowsTheIndexTheReportRecordsAndMine() {
        PoliceScreens.officer("100002");
        PoliceHomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.aph_vp_fragment);

        // String.valueOf turns a missing preference into the text "null", so the wait keeps
        // polling instead of throwing until police_bm holds the expected category.
        Backend.idleUntil(() -> String.valueOf(PreferenceUtils.getString(app(), "police_bm")).contains("治安类"));
        RecyclerView index = home.findViewById(R.id.fi_rv_list);
        // The header row is found by the officer's number, and its pl_tv_policeNo must show that
        // same number.
        assertEquals("100002", ((TextView) awaitRow(index, "100002").findViewById(R.id.pl_tv_policeNo)).getText().toString());
        // A news row is tapped by its title, and the started detail must carry a non-empty "id".
        tapRow(index, "表彰优秀信息员名单", 0);
        Intent news = nextStarted(home);
        assertEquals(NewsDetailsActivity.class.getName(), news.getComponent().getClassName());
        assertTrue(news.getStringExtra("id").length() > 0);
        // Officer "100002" sees the all-messengers entry, unlike "100001" in the camera test
        // below.
        assertEquals(View.VISIBLE, home.findViewById(R.id.lpifh_cl_permissionMessenger).getVisibility());

        // Each bottom item moves the pager: message to page 1, me to page 2, and index back to
        // page 0.
        click(home.findViewById(R.id.aph_item_message));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(holds(pager, "上报记录"));
        click(home.findViewById(R.id.aph_item_me));
        assertEquals(2, pager.getCurrentItem());
        assertEquals("100002", ((TextView) home.findViewById(R.id.fm_tv_userCode)).getText().toString());
        click(home.findViewById(R.id.aph_item_index));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void theHeaderEntriesOpenTheMessengerScreens() {
        PoliceScreens.officer("100003");
        PoliceHomeActivity home = home();
        // entries and opened are parallel arrays: the entry at index i must start the class and
        // "type" extra given in opened[i].
        int[] entries = {R.id.lpifh_cl_contactMessenger, R.id.lpifh_cl_myMessenger, R.id.lpifh_cl_waitVerifyMessenger,
                R.id.lpifh_cl_permissionMessenger};
        String[][] opened = {{"DevelopMessengerActivity", "develop"}, {"MessengerListActivity", "my"},
                {"MessengerListActivity", "verify"}, {"MessengerListActivity", "permission"}};
        for (int i = 0; i < entries.length; i++) {
            click(home.findViewById(entries[i]));
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // intent from that pass's click.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals("com.evdeza.rlqb.biz.police." + opened[i][0], next.getComponent().getClassName());
            assertEquals(opened[i][1], next.getStringExtra("type"));
        }
    }

    @Test
    public void scanningAMessengersQrCodeBindsTheMessenger() {
        UserBean messenger = Backend.freshMessenger();
        // The messenger's code is made before the officer is set, the same order used in every
        // scan test.
        String code = qrOf(messenger);
        PoliceScreens.officer("100001");
        grantCamera();
        PoliceHomeActivity home = home();

        scan(home, code);

        Backend.idleUntil(() -> "物建成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(PoliceScreens.mine(messenger.getId()));
    }

    @Test
    public void leavingTheHomeWhileAScanIsSentDoesNotCrashOnItsAnswer() {
        PoliceScreens.officer("100001");
        Map<String, Object> own = new HashMap<>();
        own.put("type", "police");
        // The officer's own code, type "police", is fetched so there is something to scan whose
        // answer arrives after the home is gone.
        String code = call(api().getQrCodeInfo(own)).data().getCodeInfo();
        grantCamera();
        ActivityController<PoliceHomeActivity> controller = Robolectric.buildActivity(PoliceHomeActivity.class).setup();

        scan(controller.get(), code);
        // The home is paused, stopped and destroyed right after the scan is sent, before any
        // answer is processed.
        controller.pause().stop().destroy();

        // Anything thrown on the main thread while pending work settles is collected instead of
        // escaping. The previous handler is restored in finally so later tests keep it.
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Backend.settle();
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        // An empty list means the late answer reached a destroyed home without crashing.
        assertTrue(crashes.isEmpty());
    }

    @Test
    public void scanErrorsTellWhichCodeToScanAndABoundMessengerIsSilent() {
        UserBean messenger = Backend.freshMessenger();
        String first = qrOf(messenger);
        // This messenger is bound to "100002" first, so scanning it as "100001" hits the
        // already-bound case.
        PoliceScreens.bind(messenger, "100002");
        PoliceScreens.officer("100001");
        Map<String, Object> own = new HashMap<>();
        own.put("type", "police");
        String policeCode = call(api().getQrCodeInfo(own)).data().getCodeInfo();
        grantCamera();
        PoliceHomeActivity home = home();

        // Scanning an officer's code instead of a messenger's must give the wrong-code toast.
        scan(home, policeCode);
        Backend.idleUntil(() -> "请扫信息员的二维码！".equals(ShadowToast.getTextOfLatestToast()));
        // Toasts are cleared so that the null check below concerns only the second scan.
        ShadowToast.reset();
        scan(home, first);
        Backend.settle();
        // Scanning a messenger bound to another officer shows no toast and does not bind them to
        // this officer.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(PoliceScreens.mine(messenger.getId()));
        // A new messenger's code is made, then the officer is set again before the scan, keeping
        // the same order.
        String late = qrOf(Backend.freshMessenger());
        PoliceScreens.officer("100001");
        // Codes issued so far are expired on the server, so this scan gets the timeout message.
        BackendServer.expireQrCodes();
        scan(home, late);
        Backend.idleUntil(() -> "二维码已超时，请刷新二维码".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutTheCameraTheScanAsksForItAndAPlainOfficerSeesNoAllMessengersEntry() {
        PoliceScreens.officer("100001");
        PoliceHomeActivity home = home();
        assertEquals(View.GONE, home.findViewById(R.id.lpifh_cl_permissionMessenger).getVisibility());

        // grantCamera() is not called here, so the tap must request the camera and start nothing.
        click(home.findViewById(R.id.pl_iv_scan));

        Intent next = shadowOf(home).getNextStartedActivity();
        // Either no intent at all, or one without a component, counts as nothing started.
        assertTrue(next == null || next.getComponent() == null);
        assertTrue(java.util.Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
    }
}
