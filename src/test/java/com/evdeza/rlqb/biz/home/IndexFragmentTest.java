/*
 * Exercises the index page of the home screen through HomeActivity, reaching the fragment with
 * page and its controls with header. Tests seed accounts through Backend, fetch expected values
 * through the same API the app uses, and compare them with what the page shows or starts. Scans
 * are simulated by catching the intent that opens CaptureActivity and handing a result back to the
 * activity, so the page's result handling runs as if the scanner had read the code. Toasts and
 * dialogs follow asynchronous calls, so tests wait for them with idleUntil instead of reading them
 * at once.
 */
package com.evdeza.rlqb.biz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.home.bean.NewsBean;
import com.evdeza.rlqb.biz.login.LoginActivity;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.biz.messagereport.view.MessageReportActivity;
import com.evdeza.rlqb.biz.user.ReferencesActivity;
import com.evdeza.rlqb.zxing.android.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The index tab: recommended news, binding a referrer by QR code, the report entry and the 110 call. */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {
    @Rule
    public final TestRule backend = Backend.SETUP;

    /**
     * Returns the first attached fragment of the given class; MineFragmentTest uses it too.
     * Throwing AssertionError with the class name makes a missing page fail with a readable
     * message instead of a null dereference.
     */
    static <F extends Fragment> F page(HomeActivity home, Class<F> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getName());
    }

    /**
     * The header controls sit inside the RecyclerView and exist only once it has laid out its
     * rows, so the lookup waits until the id can be found before returning it.
     */
    private static View header(HomeActivity home, int id) {
        RecyclerView list = page(home, IndexFragment.class).requireView().findViewById(R.id.fi_rv_list);
        Backend.idleUntil(() -> list.findViewById(id) != null);
        return list.findViewById(id);
    }

    /** A QR code of this kind ("police" or "messenger") for the account logged in now. */
    private static String qrCode(String type) {
        // Only the type goes in the request; which account the code belongs to comes from the
        // session at call time, so callers log in first.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        return Backend.call(Backend.api().getQrCodeInfo(map)).value.getCodeInfo();
    }

    /** Taps the scan icon with the camera granted and returns what the scanner read. */
    private static void scan(HomeActivity home, String codedContent) {
        // Clearing earlier started intents makes the next read return the capture launch, not
        // something left from loading the page.
        shadowOf(home).clearNextStartedActivities();
        Backend.click(header(home, R.id.home_iv_scan));
        // With the camera granted, the scan icon's next started activity must be CaptureActivity.
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // Hands RESULT_OK with codedContent back for the capture intent, as the scanner would on a
        // successful read.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("codedContent", codedContent));
    }

    /**
     * The latest toast is null until one is shown, so after ShadowToast.reset this waits for the
     * answer to the next step.
     */
    private static String awaitToast() {
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theRecommendedNewsShowAndARowOpensItsDetail() {
        Backend.messenger();
        Map<String, Object> page = new HashMap<>();
        // Same query as the page's recommended list: page 1, 10 per page, recommend flag "1".
        page.put("current", 1);
        page.put("size", 10);
        page.put("recommend", "1");
        // The first record on that page is the one the list must show and open.
        NewsBean.RecordsBean newest = Backend.call(Backend.api().getNewsList(page)).value.getRecords().get(0);
        HomeActivity home = HomeActivityTest.open(false);
        RecyclerView list = page(home, IndexFragment.class).requireView().findViewById(R.id.fi_rv_list);

        View row = Backend.awaitRow(list, newest.getTitle());
        // This title must be absent from the recommended list.
        assertNull(Backend.row(list, "节假日出行安全提示"));
        Backend.click(row);

        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the news id under the id extra, which NewsDetailsActivity puts
        // into its page URL.
        assertEquals(newest.getId(), detail.getStringExtra("id"));
    }

    @Test
    public void aViewMadeAgainLoadsTheNewsAgain() {
        HomeActivity home = HomeActivityTest.open(false);
        IndexFragment index = page(home, IndexFragment.class);
        Backend.awaitRow(index.requireView().findViewById(R.id.fi_rv_list), "表彰优秀信息员名单");

        // Detaching and attaching destroys and rebuilds the fragment's view while the fragment
        // object stays, so the new view must load the list again.
        home.getSupportFragmentManager().beginTransaction().detach(index).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(index).commitNow();

        Backend.awaitRow(index.requireView().findViewById(R.id.fi_rv_list), "表彰优秀信息员名单");
    }

    @Test
    public void scanningAnOfficersCodeBindsHimAsReferrer() {
        // The officer is logged in only long enough to fetch his code; a new messenger then takes
        // the session before the activity opens.
        Backend.police("100001");
        String policeCode = qrCode("police");
        UserBean messenger = Backend.freshMessenger();
        // Both permissions are granted up front so the scan icon goes straight to the scanner
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = HomeActivityTest.open(false);

        scan(home, policeCode);

        assertEquals("关联成功！", awaitToast());
        // A successful bind moves on to the referrer screen.
        assertEquals(ReferencesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> mine = new HashMap<>();
        mine.put("messengerId", messenger.getId());
        // The server-side reference for this messenger must now report status "1".
        assertEquals("1", Backend.call(Backend.api().queryReferences(mine)).value.getStatus());
    }

    @Test
    public void aScanThatCannotBindSaysWhy() {
        // Four outcomes in order: wrong kind of code, success, already bound, then expired; each
        // ShadowToast.reset lets awaitToast wait for the next answer.
        Backend.police("100002");
        String policeCode = qrCode("police");
        Backend.freshMessenger();
        // A messenger's code is taken before a second messenger logs in, so the scanning user
        // holds one code of each kind.
        String messengerCode = qrCode("messenger");
        Backend.freshMessenger();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = HomeActivityTest.open(false);

        scan(home, messengerCode);
        assertEquals("请扫描民警的二维码！", awaitToast());
        ShadowToast.reset();
        scan(home, policeCode);
        assertEquals("关联成功！", awaitToast());
        ShadowToast.reset();
        // The same officer again after a successful bind gives the already-bound answer.
        scan(home, policeCode);
        assertEquals("您已绑定过民警了！", awaitToast());
        ShadowToast.reset();
        // After codes expire on the server, a new messenger and a new activity keep the timeout
        // answer apart from the already-bound one.
        BackendServer.expireQrCodes();
        Backend.freshMessenger();
        scan(HomeActivityTest.open(false), policeCode);
        assertEquals("二维码已超时，请刷新二维码", awaitToast());
    }

    @Test
    public void theReportButtonsOpenANewReportOfTheirCategory() {
        Backend.messenger();
        HomeActivity home = HomeActivityTest.open(false);
        // Buttons in category order: the button at i sends pivotalWord i + 1, so the last, general
        // report button sends "6".
        int[] buttons = {R.id.lifh_btn_involveTerror, R.id.lifh_btn_involveStable, R.id.lifh_btn_criminal,
                R.id.lifh_btn_publicSafety, R.id.lifh_btn_hiddenDanger, R.id.lifh_btn_report};

        for (int i = 0; i < buttons.length; i++) {
            Backend.click(header(home, buttons[i]));
            Intent report = shadowOf(home).getNextStartedActivity();
            assertEquals(MessageReportActivity.class.getName(), report.getComponent().getClassName());
            // launchType "add" opens a new report rather than an existing one.
            assertEquals("add", report.getStringExtra("launchType"));
            assertEquals(String.valueOf(i + 1), report.getStringExtra("pivotalWord"));
        }
    }

    @Test
    public void aGuestIsSentToLoginToReport() {
        // No Backend login is made, so the session is a guest's.
        HomeActivity home = HomeActivityTest.open(false);

        Backend.click(header(home, R.id.lifh_btn_report));
        Dialog ask = Backend.dialogWith(R.id.btn_alert_ok);
        assertEquals("是否前往登录？", ((TextView) ask.findViewById(R.id.tv_alert_content)).getText().toString());
        // Confirming starts LoginActivity and finishes the home screen.
        Backend.click(ask.findViewById(R.id.btn_alert_ok));

        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void calling110AsksForThePhonePermissionAndAConfirmation() {
        HomeActivity home = HomeActivityTest.open(false);
        View call = header(home, R.id.lifh_tv_110);

        Backend.click(call);
        // Without the permission, tapping requests CALL_PHONE first; the test answers the request
        // itself.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // A denied answer must not lead on to the confirmation dialog.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(Backend.dialogWith(R.id.btn_alert_ok));

        // Once granted, a tap skips the request and asks to confirm instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Backend.click(call);
        Dialog confirm = Backend.dialogWith(R.id.btn_alert_ok);
        assertEquals("确定拨打吗?", ((TextView) confirm.findViewById(R.id.tv_alert_content)).getText().toString());
        Backend.click(confirm.findViewById(R.id.btn_alert_ok));

        Intent dial = shadowOf(home).getNextStartedActivity();
        // ACTION_CALL dials without further input, which is why the permission and the
        // confirmation come first.
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:110", dial.getDataString());
    }
}
