/*
 * Walks a first WeChat login through phone binding. BindPhoneActivity is started with an openId
 * built from a new phone, asks for an SMS code of type "login", and the login leads to
 * CompleteInfoActivity, which is then built from that very intent. Districts are stored first
 * because the region dialog lists them. The outcome is checked in the preferences the screens
 * wrote and in the user info the API returns afterwards.
 */
package com.evdeza.rlqb.biz.login;

import static com.evdeza.rlqb.Backend.type;
import static com.evdeza.rlqb.biz.login.Accounts.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.accountsecurity.CompleteInfoActivity;
import com.evdeza.rlqb.biz.home.HomeActivity;
import com.evdeza.rlqb.biz.login.bean.UserBean;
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

/** Binding a phone after a first WeChat login, then completing the missing district and password. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    private Application app;

    @Rule
    public final TestRule backend = Backend.SETUP;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void bindingANewPhoneThenCompletingTheInfoOpensHome() {
        Accounts.storeDistricts();
        String phone = Accounts.newPhone();
        // The openId embeds the phone, so it is unique per run and can be matched against getWxid
        // at the end; the accessToken extra is empty.
        Intent intent = new Intent(app, BindPhoneActivity.class).putExtra("openId", "wx-bind-" + phone)
                .putExtra("loginType", "wechatLogin").putExtra("accessToken", "");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        type(bind, R.id.abp_et_phone, phone);
        Backend.click(bind, R.id.abp_btn_getCaptcha);
        // smsCode blocks until the server holds a code for this phone and type.
        type(bind, R.id.abp_et_captcha, Accounts.smsCode(phone, "login"));

        Backend.click(bind, R.id.abp_btn_login);

        Intent next = Backend.nextStarted(bind);
        assertEquals(CompleteInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, PreferenceUtils.getString(app, "user_phone"));
        // Built from the started intent, so the extras the bind screen passed reach the
        // complete-info screen.
        CompleteInfoActivity complete = Robolectric.buildActivity(CompleteInfoActivity.class, next).setup().get();
        // Both the region and password sections show because the newly bound account has neither
        // yet.
        assertEquals(View.VISIBLE, complete.findViewById(R.id.aci_ll_region).getVisibility());
        assertEquals(View.VISIBLE, complete.findViewById(R.id.aci_ll_password).getVisibility());
        Backend.click(complete, R.id.aci_tv_region);
        // Picks the first district in the dialog that tapping the region opened.
        Backend.clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.dr_rv_list), 0);
        type(complete, R.id.aci_et_password, "Bind@1234");
        type(complete, R.id.aci_et_confirmPwd, "Bind@1234");

        Backend.click(complete, R.id.aci_btn_commit);

        assertEquals(HomeActivity.class.getName(), Accounts.nextScreen(complete));
        awaitToast("信息已完善");
        // Asks the server for the current user once the flow is done, checking what was really
        // saved.
        UserBean user = Backend.call(Backend.api().getUserInfo()).value;
        assertEquals("wx-bind-" + phone, user.getWxid());
        assertNotEquals("", user.getDistrictCode());
        // The district the server keeps must equal the one cached in preferences.
        assertEquals(user.getDistrictCode(), PreferenceUtils.getString(app, "user_district"));
        assertTrue(user.getPassword().length() > 0);
    }
}
