/*
 * Exercises LoginActivity in both modes. Password login uses the phone field, takes the password
 * in al_et_smsCaptcha and needs the image captcha, whose answer BackendServer gives for the last
 * captcha id; SMS mode is reached by tapping al_tv_changeLoginType and uses a code of type
 * "login". open waits for the captcha image, so every test starts after that first request and
 * lastCaptchaId belongs to the screen just opened. The tests follow the app into the screens it
 * starts (home, registration, complete-info) by reading started intents, and check what the login
 * stored in preferences.
 */
package com.evdeza.rlqb.biz.login;

import static com.evdeza.rlqb.Backend.type;
import static com.evdeza.rlqb.biz.login.Accounts.awaitToast;
import static com.evdeza.rlqb.biz.login.Accounts.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.accountsecurity.CompleteInfoActivity;
import com.evdeza.rlqb.biz.common.PrivacyAndProtocolActivity;
import com.evdeza.rlqb.biz.home.HomeActivity;
import com.evdeza.rlqb.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Application app;

    @Rule
    public final TestRule backend = Backend.SETUP;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** The login screen once its image captcha shows. */
    private static LoginActivity open(Intent intent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The drawable is set only after the captcha answer arrives; until then the image is
        // empty.
        Backend.idleUntil(() -> ((ImageView) login.findViewById(R.id.al_iv_captcha)).getDrawable() != null);
        return login;
    }

    private static LoginActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /** Switches to SMS mode and logs in with the code sent to the phone. */
    private static void smsLogin(LoginActivity login, String phone) {
        // R.id.check ticks the agreement, which every login and code request needs, as the first
        // and last tests show.
        Backend.click(login, R.id.check);
        Backend.click(login, R.id.al_tv_changeLoginType);
        type(login, R.id.al_et_phone, phone);
        Backend.click(login, R.id.al_btn_getCaptcha);
        // In SMS mode this same field takes the code; in password mode it takes the password.
        type(login, R.id.al_et_smsCaptcha, Accounts.smsCode(phone, "login"));
        Backend.click(login, R.id.al_btn_login);
    }

    @Test
    public void passwordLoginWithTheImageCaptchaOpensHome() {
        LoginActivity login = open();
        Backend.click(login, R.id.check);
        type(login, R.id.al_et_phone, "13800000001");
        // In password mode the password goes into the field that SMS mode uses for the code.
        type(login, R.id.al_et_smsCaptcha, "Test@123");
        // The answer BackendServer gives for the captcha this screen loaded in open.
        type(login, R.id.al_et_imgCaptcha, BackendServer.captchaAnswer(BackendServer.lastCaptchaId()));

        Backend.click(login, R.id.al_btn_login);

        assertEquals(HomeActivity.class.getName(), nextScreen(login));
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals("13800000001", PreferenceUtils.getString(app, "user_phone"));
        // The stored login type tells password from SMS login; the SMS test expects
        // phoneCodeLogin.
        assertEquals("phonePasswordLogin", PreferenceUtils.getString(app, "user_login_type"));
        assertNotEquals("", PreferenceUtils.getString(app, "user_token"));
    }

    @Test
    public void smsLoginWithAnUnknownPhoneOffersRegistrationWithTheSameCode() {
        // The registration screen reached later opens a region dialog that lists these stored
        // districts.
        Accounts.storeDistricts();
        LoginActivity login = open();
        String phone = Accounts.newPhone();

        smsLogin(login, phone);

        // The code-sent toast comes first; the dialog offering registration follows the failed
        // login of the unknown phone.
        awaitToast("发送成功");
        // Waits for a dialog holding the OK button and taps it to accept registration.
        Backend.awaitDialogWith(R.id.btn_alert_ok).findViewById(R.id.btn_alert_ok).performClick();
        Intent next = Backend.nextStarted(login);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The phone carries over as an extra; the test never types it on the registration screen,
        // yet registration succeeds.
        assertEquals(phone, next.getStringExtra("phone"));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        type(register, R.id.ar_et_password, "Reg@12345");
        type(register, R.id.ar_et_confirmPwd, "Reg@12345");
        Backend.click(register, R.id.ar_tv_region);
        Backend.clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.dr_rv_list), 0);
        Backend.click(register, R.id.ar_btn_register);

        assertEquals(HomeActivity.class.getName(), nextScreen(register));
        awaitToast("注册成功");
        assertEquals(phone, PreferenceUtils.getString(app, "user_phone"));
    }

    @Test
    public void theLinksOpenTheServiceAndPrivacyPages() {
        LoginActivity login = open();

        // fw and ys both open PrivacyAndProtocolActivity and differ only in the type extra.
        Backend.click(login, R.id.fw);
        // Read right after each click, since getNextStartedActivity removes the intent it returns.
        Intent service = shadowOf(login).getNextStartedActivity();
        Backend.click(login, R.id.ys);
        Intent privacy = shadowOf(login).getNextStartedActivity();

        assertEquals(PrivacyAndProtocolActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("yhxy", service.getStringExtra("type"));
        assertEquals("yszc", privacy.getStringExtra("type"));
    }

    @Test
    public void theFormIsCheckedFieldByFieldAndAFailedLoginGetsANewCaptcha() {
        LoginActivity login = open();
        // Each click supplies one more field and draws the next refusal, which pins the order:
        // agreement, phone, image captcha, password.
        Backend.click(login, R.id.al_btn_login);
        assertEquals("请先同意隐私政策和服务协议", ShadowToast.getTextOfLatestToast());
        Backend.click(login, R.id.check);
        Backend.click(login, R.id.al_btn_login);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.al_et_phone, "13800000001");
        Backend.click(login, R.id.al_btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.al_et_imgCaptcha, "WRONG");
        Backend.click(login, R.id.al_btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Remembers the captcha id before the failing login; a different id afterwards shows the
        // screen loaded a new captcha.
        String captcha = BackendServer.lastCaptchaId();

        // The password completes the form, so the wrong image captcha reaches the server and is
        // refused there.
        type(login, R.id.al_et_smsCaptcha, "Test@123");
        Backend.click(login, R.id.al_btn_login);

        awaitToast("图形验证码错误");
        Backend.idleUntil(() -> !captcha.equals(BackendServer.lastCaptchaId()));
        // No next screen and still open: the failed login leaves the user on the form.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anAccountWithoutPasswordGoesToCompleteInfoAndARenewedLoginOnlyCloses() {
        String phone = Accounts.newPhone();
        // Creates a WeChat account for this phone without a password, which is what leads the SMS
        // login to complete-info.
        Backend.wechatAccount(phone, "wx-open-" + phone);
        LoginActivity login = open();

        smsLogin(login, phone);

        Intent complete = Backend.nextStarted(login);
        assertEquals(CompleteInfoActivity.class.getName(), complete.getComponent().getClassName());
        // An empty password extra goes with the account that has none.
        assertEquals("", complete.getStringExtra("password"));
        assertEquals("phoneCodeLogin", PreferenceUtils.getString(app, "user_login_type"));

        // With isLoginInvalid set, a successful login only finishes the screen and starts nothing.
        LoginActivity renewed = open(new Intent(app, LoginActivity.class).putExtra("isLoginInvalid", true));
        Backend.click(renewed, R.id.check);
        type(renewed, R.id.al_et_phone, "13800000001");
        type(renewed, R.id.al_et_smsCaptcha, "Test@123");
        // open already waited for the renewed screen's captcha, so lastCaptchaId now refers to it.
        type(renewed, R.id.al_et_imgCaptcha, BackendServer.captchaAnswer(BackendServer.lastCaptchaId()));
        Backend.click(renewed, R.id.al_btn_login);

        Backend.idleUntil(renewed::isFinishing);
        assertNull(shadowOf(renewed).getNextStartedActivity());
    }

    @Test
    public void noCodeIsAskedForBeforeTheAgreementIsTicked() {
        LoginActivity login = open();
        // Ticks the agreement, switches to SMS mode, then unticks it before asking for a code.
        Backend.click(login, R.id.check);
        Backend.click(login, R.id.al_tv_changeLoginType);
        Backend.click(login, R.id.check);
        String phone = Accounts.newPhone();
        type(login, R.id.al_et_phone, phone);

        Backend.click(login, R.id.al_btn_getCaptcha);

        assertEquals("请先同意隐私政策和服务协议", ShadowToast.getTextOfLatestToast());
        Backend.settle();
        // settle lets any request run; no code recorded for the phone proves none was sent.
        assertNull(BackendServer.lastSmsCode(phone));
        // The refused request leaves the button clickable, so a code can be asked for once the box
        // is ticked.
        assertTrue(login.findViewById(R.id.al_btn_getCaptcha).isClickable());
    }
}
