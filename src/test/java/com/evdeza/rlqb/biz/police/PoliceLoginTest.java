/*
 * Drives PoliceLoginActivity under Robolectric against the test backend. It covers password login
 * with the image captcha, SMS login by phone, the forced change of an initial password, the stored
 * role for each officer, refused input, and the two ways off the screen. Every test opens the
 * screen through open(), which waits for the captcha image, because passwordLogin() types the
 * answer to the last captcha the server issued. Success is judged by the activity started, the
 * toast, and the values left in PreferenceUtils: user_code, user_login_type, user_token and
 * police_role.
 */
package com.evdeza.rlqb.biz.police;

import static com.evdeza.rlqb.Backend.click;
import static com.evdeza.rlqb.Backend.nextStarted;
import static com.evdeza.rlqb.Backend.type;
import static com.evdeza.rlqb.biz.police.PoliceScreens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.police.mine.PoliceUpdatePwdActivity;
import com.evdeza.rlqb.biz.police.policelogin.PoliceLoginActivity;
import com.evdeza.rlqb.util.PreferenceUtils;

import org.apache.commons.codec.binary.Hex;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** The police login screen: password with image captcha, SMS code, the initial password, and the roles it stores. */
@RunWith(RobolectricTestRunner.class)
public class PoliceLoginTest {

    @Rule
    public final TestRule backend = Backend.SETUP;

    /** Opens the screen and waits for its captcha image. */
    private static PoliceLoginActivity open() {
        // Builds the login screen and takes it through setup() before waiting on its captcha
        // image.
        PoliceLoginActivity activity = Robolectric.buildActivity(PoliceLoginActivity.class).setup().get();
        // The drawable appears once the captcha has loaded, so lastCaptchaId() then names the
        // captcha on screen.
        Backend.idleUntil(() -> ((ImageView) activity.findViewById(R.id.apl_iv_verifyImg)).getDrawable() != null);
        return activity;
    }

    /** Types the number, the password and the answer of the captcha on screen, and taps login. */
    private static void passwordLogin(PoliceLoginActivity activity, String policeNo, String password) {
        type(activity, R.id.al_et_policeNo, policeNo);
        type(activity, R.id.al_et_pwd, password);
        // The answer comes from the server for its latest captcha. Typing it before the image
        // loads, or after another captcha is issued, would give a stale answer.
        type(activity, R.id.al_et_code, BackendServer.captchaAnswer(BackendServer.lastCaptchaId()));
        // police_login_ly is the control that submits the login.
        click(activity.findViewById(R.id.police_login_ly));
    }

    @Test
    public void numberPasswordAndCaptchaOpenThePoliceHome() {
        PoliceLoginActivity activity = open();

        passwordLogin(activity, "100003", "Police@123");

        // Password login goes straight to the police home with no extra step.
        assertEquals(PoliceHomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        // The login screen finishes itself once the home is started.
        assertTrue(activity.isFinishing());
        assertEquals("100003", PreferenceUtils.getString(app(), "user_code"));
        assertEquals("policeLogin", PreferenceUtils.getString(app(), "user_login_type"));
        // Only the token's presence is checked, because its value comes from the backend.
        assertFalse(PreferenceUtils.getString(app(), "user_token").isEmpty());
    }

    @Test
    public void anSmsCodeLogsInByPhone() {
        PoliceLoginActivity activity = open();
        TextView change = activity.findViewById(R.id.al_tv_changeLoginType);
        // Switching to SMS mode relabels the switch to offer password login back. It shows the
        // phone field and makes the password field INVISIBLE, not GONE.
        click(change);
        assertEquals("密码登录", change.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.al_et_phone).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.al_et_pwd).getVisibility());
        type(activity, R.id.al_et_phone, "13900000004");

        click(activity.findViewById(R.id.al_btn_getCaptcha));
        Backend.idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send, the button stops being clickable while its countdown runs.
        assertFalse(activity.findViewById(R.id.al_btn_getCaptcha).isClickable());
        // The code is fetched from the server for this phone and the "login" purpose.
        type(activity, R.id.al_et_smsCaptcha, BackendServer.smsCode("13900000004", "login"));
        click(activity.findViewById(R.id.police_login_ly));

        assertEquals(PoliceHomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Phone "13900000004" belongs to officer "100004", so that number ends up as user_code.
        assertEquals("100004", PreferenceUtils.getString(app(), "user_code"));
    }

    @Test
    public void anInitialPasswordMustBeChangedThenTheHomeOpens() {
        PoliceLoginActivity activity = open();
        // Officer "100005" still has the initial password "123456", which leads to the change
        // screen instead of the home.
        passwordLogin(activity, "100005", "123456");

        Intent change = nextStarted(activity);
        assertEquals("请修改初始密码", ShadowToast.getTextOfLatestToast());
        assertEquals(PoliceUpdatePwdActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("100005", change.getStringExtra("policeNo"));

        // The change screen is built from the exact intent the login started, so it receives the
        // "policeNo" extra.
        PoliceUpdatePwdActivity pwd = Robolectric.buildActivity(PoliceUpdatePwdActivity.class, change).setup().get();
        type(pwd, R.id.acpw_et_oldPwd, "123456");
        type(pwd, R.id.acpw_et_password, "Police@555");
        type(pwd, R.id.acpw_et_confirmPassword, "Police@555");
        click(pwd.findViewById(R.id.acpw_btn_commit));
        Backend.idleUntil(pwd::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
        assertEquals("100005", PreferenceUtils.getString(app(), "user_code"));
        // Finishing the change stores the officer's number and the role "police" for "100005".
        assertEquals("police", PreferenceUtils.getString(app(), "police_role"));

        // Handing RESULT_OK back to the login screen for its change request makes it go on to the
        // home.
        shadowOf(activity).receiveResult(change, Activity.RESULT_OK, null);
        assertEquals(PoliceHomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        Map<String, Object> login = new HashMap<>();
        login.put("loginType", "policeLogin");
        login.put("policeNo", "100005");
        // The backend login takes the password as lowercase hex of its bytes. A null error proves
        // the new password is now the valid one.
        login.put("password", Hex.encodeHexString("Police@555".getBytes(), true));
        assertNull(Backend.login(login).error);
    }

    @Test
    public void eachRoleTagIsStoredAsItsPoliceRole() {
        // Each officer number is paired with the police_role it must store.
        String[][] officers = {{"100001", "police"}, {"100002", "policeQB"}, {"100003", "policeQBS"}, {"100004", "PCSLD"}};
        for (String[] officer : officers) {
            // A fresh screen for each officer gives every login its own captcha. Waiting on
            // user_code makes sure the role read belongs to this login and not the previous one.
            passwordLogin(open(), officer[0], "Police@123");
            Backend.idleUntil(() -> officer[0].equals(PreferenceUtils.getString(app(), "user_code")));
            assertEquals(officer[1], PreferenceUtils.getString(app(), "police_role"));
        }
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndANewCaptcha() {
        PoliceLoginActivity activity = open();
        // An empty form is refused at once with the police-number prompt, which is checked without
        // waiting.
        click(activity.findViewById(R.id.police_login_ly));
        assertEquals("请填写警员警号~", ShadowToast.getTextOfLatestToast());
        // The captcha id is kept so the test can see that a failed login issues a new one.
        String first = BackendServer.lastCaptchaId();

        passwordLogin(activity, "100001", "Wrong@123");

        Backend.idleUntil(() -> !first.equals(BackendServer.lastCaptchaId()));
        // After the failure, the captcha answer field is cleared and no activity is started.
        Backend.idleUntil(() -> ((EditText) activity.findViewById(R.id.al_et_code)).getText().length() == 0);
        assertEquals("警号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void smsCodeChecksThePhoneBeforeTheCountdown() {
        PoliceLoginActivity activity = open();
        click(activity.findViewById(R.id.al_tv_changeLoginType));
        // A five-digit number is not accepted as a phone.
        type(activity, R.id.al_et_phone, "12345");

        click(activity.findViewById(R.id.al_btn_getCaptcha));

        assertEquals("请输入有效手机号码", ShadowToast.getTextOfLatestToast());
        // The button stays clickable, showing that the countdown never started.
        assertTrue(activity.findViewById(R.id.al_btn_getCaptcha).isClickable());
    }

    @Test
    public void guestEntryClearsTheUserAndNormalLoginLeaves() {
        // A stale token is planted to show that the guest entry clears it.
        PreferenceUtils.putString(app(), "user_token", "stale");
        PoliceLoginActivity activity = open();

        // al_tv_changeLoginyk enters as a guest: it opens HomeActivity and empties user_token.
        click(activity.findViewById(R.id.al_tv_changeLoginyk));
        assertEquals("com.evdeza.rlqb.biz.home.HomeActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", PreferenceUtils.getString(app(), "user_token"));

        // change_normal_login_ly leaves for the ordinary LoginActivity and finishes this screen.
        click(activity.findViewById(R.id.change_normal_login_ly));
        assertEquals("com.evdeza.rlqb.biz.login.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
