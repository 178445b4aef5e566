/*
 * Plays the WeChat app's side of a login. The login screen is opened and its WeChat button
 * clicked, then a WXEntryActivity is built and handed a SendAuth.Resp directly through onResp. For
 * an account no user has linked yet, the entry activity finishes and the login activity starts
 * BindPhoneActivity with the login type and open id. A second test checks that an intent delivered
 * to an open entry activity replaces its intent and closes it.
 */
package com.evdeza.rlqb.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.login.Accounts;
import com.evdeza.rlqb.biz.login.BindPhoneActivity;
import com.evdeza.rlqb.biz.login.LoginActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * WeChat login as the WeChat app answers it: the login screen registers itself as the callback,
 * WeChat opens WXEntryActivity and hands it the authorisation.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Rule
    public final TestRule backend = Backend.SETUP;

    @Test
    public void aFirstWeChatLoginAsksToBindAPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits for the captcha image to load before any click.
        Backend.idleUntil(() -> ((ImageView) login.findViewById(R.id.al_iv_captcha)).getDrawable() != null);
        // The check view is clicked before the WeChat button; the test relies on that order.
        Backend.click(login, R.id.check);
        Backend.click(login, R.id.al_iv_weChat);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is the WeChat SDK's success code.
        resp.errCode = 0;
        // A new phone number makes the auth code different on every run, so no existing account is
        // linked to the resulting open id.
        resp.code = "wx-auth-code-" + Accounts.newPhone();

        entry.onResp(resp);

        assertTrue(entry.isFinishing());
        // The bind-phone screen is started from the login activity, not from the entry activity,
        // which only finishes.
        Intent bind = Backend.nextStarted(login);
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("wechatLogin", bind.getStringExtra("loginType"));
        assertTrue(bind.getStringExtra("openId").startsWith("wx"));
    }

    @Test
    public void anIntentThatArrivesWhileOpenIsHandedOnAndCloses() {
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class).setup();
        Intent again = new Intent();

        entry.newIntent(again);

        // newIntent makes the delivered intent the activity's current one before it finishes.
        assertSame(again, entry.get().getIntent());
        assertTrue(entry.get().isFinishing());
    }
}
