/*
 * Drives the account screens through their views. Each test starts from a logged-in account, types
 * into fields and clicks buttons by id. It then reads the outcome from toasts, the finishing
 * state, stored preferences, and a fresh login or user-info call to the server. SMS codes come
 * from Accounts.smsCode for the phone that requested them, so the request click comes before the
 * code is typed. A second login afterwards shows that the server changed, not only that the screen
 * showed success.
 */
package com.evdeza.rlqb.biz.accountsecurity;

import static com.evdeza.rlqb.Backend.click;
import static com.evdeza.rlqb.Backend.type;
import static com.evdeza.rlqb.biz.login.Accounts.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.login.Accounts;
import com.evdeza.rlqb.biz.login.LoginActivity;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account's own settings: forgotten and changed password, phone, bindings, logging off. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    private Application app;

    @Rule
    public final TestRule backend = Backend.SETUP;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the Result without asserting, so callers test value for null to see whether the
     * server accepted the credentials.
     */
    private static Backend.Result<UserBean> login(String phone, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", "phonePasswordLogin");
        map.put("phone", phone);
        map.put("password", password);
        return Backend.login(map);
    }

    /**
     * Casts without checking; the id must belong to a TextView or a subclass such as EditText, or
     * a ClassCastException follows.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() {
        String phone = Backend.freshMessenger().getPhone();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.afp_et_phone, phone);
        click(forget, R.id.afp_btn_getCaptcha);
        type(forget, R.id.afp_et_captcha, Accounts.smsCode(phone, "login"));
        type(forget, R.id.afp_et_password, "Forgot@123");
        type(forget, R.id.afp_et_confirmPwd, "Forgot@123");

        click(forget, R.id.afp_btn_commit);

        // The reset is a server call, so the toast is waited for rather than read at once.
        awaitToast("密码重置成功");
        assertTrue(forget.isFinishing());
        // Logging in with the new password proves the server stored it.
        assertNotNull(login(phone, "Forgot@123").value);
    }

    @Test
    public void changingThePasswordNeedsTheOldOne() {
        String phone = Backend.freshMessenger().getPhone();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // The old password is wrong and the confirmation is one character short; the local
        // mismatch is reported first, before any request.
        type(change, R.id.acpw_et_oldPwd, "Wrong@123");
        type(change, R.id.acpw_et_password, "Changed@123");
        type(change, R.id.acpw_et_confirmPassword, "Changed@12");
        click(change, R.id.acpw_btn_commit);
        // No request is made for a mismatch, so the toast already exists and is read without
        // waiting.
        assertEquals("请确认密码一致！", ShadowToast.getTextOfLatestToast());
        type(change, R.id.acpw_et_confirmPassword, "Changed@123");
        click(change, R.id.acpw_btn_commit);
        awaitToast("原密码错误");
        // A rejected old password keeps the screen open, and the next step retries with the
        // account's original password.
        assertFalse(change.isFinishing());

        type(change, R.id.acpw_et_oldPwd, "Test@123");
        click(change, R.id.acpw_btn_commit);

        awaitToast("密码修改成功");
        assertTrue(change.isFinishing());
        assertNotNull(login(phone, "Changed@123").value);
    }

    @Test
    public void changingThePhoneMovesTheAccountToTheNewNumber() {
        Backend.freshMessenger();
        // The new number comes from Accounts.newPhone, not from the logged-in account, so the
        // account really moves.
        String phone = Accounts.newPhone();
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        type(change, R.id.acp_et_phone, phone);
        click(change, R.id.acp_btn_getCaptcha);
        type(change, R.id.acp_et_captcha, Accounts.smsCode(phone, "login"));

        click(change, R.id.acp_btn_commit);

        awaitToast("修改成功");
        assertEquals(phone, PreferenceUtils.getString(app, "user_phone"));
        // Both the stored preference and the server's user info must show the new number.
        assertEquals(phone, Backend.call(Backend.api().getUserInfo()).value.getPhone());
    }

    @Test
    public void aPhoneLoginCanUnbindItsWeChat() {
        String phone = Backend.freshMessenger().getPhone();
        Backend.wechatAccount(phone, "wx-bond-" + phone); // binds WeChat to the same account
        AccountBondActivity bond = Robolectric.buildActivity(AccountBondActivity.class).setup().get();
        // Binding state arrives after setup, so the test idles until the WeChat row shows its
        // bound label before reading the others.
        Backend.idleUntil(() -> text(bond, R.id.acb_tv_changeWeChat).equals("解除绑定"));
        // The phone is masked as the first three digits, four stars and the last four, e.g.
        // 13800000001 shows as 138****0001.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(bond, R.id.acb_tv_phoneNumber));
        assertEquals("未绑定", text(bond, R.id.acb_tv_changeQQ));
        click(bond, R.id.acb_tv_changeQQ);
        // Clicking an unbound QQ row must not raise the confirm dialog.
        assertNull(Backend.dialogWith(R.id.btn_alert_ok));

        click(bond, R.id.acb_tv_changeWeChat);
        // The unbind asks for confirmation first; the dialog's OK button sends the request.
        Backend.awaitDialogWith(R.id.btn_alert_ok).findViewById(R.id.btn_alert_ok).performClick();

        awaitToast("解绑成功");
        Backend.idleUntil(() -> text(bond, R.id.acb_tv_changeWeChat).equals("未绑定"));
        // After unbinding, the server reports an empty wxid.
        assertEquals("", Backend.call(Backend.api().getUserInfo()).value.getWxid());
        click(bond, R.id.acb_tv_changePhone);
        assertEquals(ChangePhoneActivity.class.getName(), Accounts.nextScreen(bond));
    }

    @Test
    public void aWeChatLoginSeesItsBindingButCannotUnbindIt() {
        String phone = Accounts.newPhone();
        UserBean user = Backend.wechatAccount(phone, "wx-own-" + phone);
        // Storing the token and the wechatLogin type makes the screen treat this account as signed
        // in through WeChat without a login screen.
        PreferenceUtils.putString(app, "user_token", user.getToken());
        PreferenceUtils.putString(app, "user_login_type", "wechatLogin");
        AccountBondActivity bond = Robolectric.buildActivity(AccountBondActivity.class).setup().get();
        Backend.idleUntil(() -> text(bond, R.id.acb_tv_changeWeChat).equals("已绑定"));

        click(bond, R.id.acb_tv_changeWeChat);

        // With WeChat as the login type, clicking its bound row must not offer the unbind dialog.
        assertNull(Backend.dialogWith(R.id.btn_alert_ok));
    }

    @Test
    public void loggingOffDeletesTheAccountAndReturnsToLogin() {
        String phone = Backend.freshMessenger().getPhone();
        LogoffActivity logoff = Robolectric.buildActivity(LogoffActivity.class).setup().get();
        // The phone field comes prefilled with the logged-in account's number.
        assertEquals(phone, text(logoff, R.id.alo_et_phone));
        click(logoff, R.id.alo_btn_getCaptcha);
        type(logoff, R.id.alo_et_captcha, Accounts.smsCode(phone, "login"));

        click(logoff, R.id.alo_btn_commit);

        Intent next = Backend.nextStarted(logoff);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK means the login screen replaces the whole back stack.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // The local token is cleared, and the original password no longer logs in, so the account
        // is gone on the server too.
        assertTrue(StringUtils.isEmpty(PreferenceUtils.getString(app, "user_token")));
        assertNull(login(phone, "Test@123").value);
    }
}
