/*
 * Checks how RequestHelper.subscribeNormal hands results from the API service to its callback.
 * Success fills the value, and a server error code becomes an ApiException. An expired access
 * token is refreshed and the call sent again. A refresh token the server no longer accepts ends in
 * an error and a new LoginActivity. The Backend.SETUP rule provides the server for each test, and
 * BackendServer's static methods change token state on the server between the login and the call.
 */
package com.evdeza.rlqb.api.refrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.api.refrofit.exception.ApiException;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.login.LoginActivity;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {
    private Application app;

    @Rule
    public final TestRule backend = Backend.SETUP;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Only the password varies, so the fixed phone is what the success test expects back in the
     * returned user.
     */
    private Backend.Result<UserBean> login(String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", "phonePasswordLogin");
        map.put("phone", "13800000001");
        map.put("password", password);
        return Backend.login(map);
    }

    @Test
    public void successHandsTheDataToTheCallback() {
        Backend.Result<UserBean> user = login("Test@123");

        assertNull(user.error);
        assertEquals("13800000001", user.value.getPhone());
        assertNotNull(user.value.getToken());
    }

    @Test
    public void anErrorCodeReachesOnError() {
        Backend.Result<UserBean> user = login("wrong-password");

        assertNull(user.value);
        assertTrue(user.error instanceof ApiException);
        assertNotEquals(200, ((ApiException) user.error).getCode());
        assertNotNull(((ApiException) user.error).getDisplayMessage());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallSentAgain() {
        Backend.messenger();
        // The token is read before the expiry so the last assertion can show that the refresh
        // stored a different one.
        String oldToken = PreferenceUtils.getString(app, "user_token");
        BackendServer.expireAccessTokens();

        Backend.Result<UserBean> info = new Backend.Result<>();
        RequestHelper.subscribeNormal(RetrofitClient.getApiService().getUserInfo(), info);
        // The result is filled asynchronously, so the test waits on it before reading value or
        // error.
        info.await();

        assertNull(info.error);
        assertEquals("13800000001", info.value.getPhone());
        assertNotEquals(oldToken, PreferenceUtils.getString(app, "user_token"));
    }

    @Test
    public void aDeadRefreshTokenOpensTheLoginScreen() {
        UserBean user = Backend.messenger();
        // Killing the refresh token before expiring the access token makes the refresh step itself
        // fail, so the call cannot be resent.
        BackendServer.killRefreshToken(user.getRefreshToken());
        BackendServer.expireAccessTokens();

        Backend.Result<UserBean> info = new Backend.Result<>();
        RequestHelper.subscribeNormal(RetrofitClient.getApiService().getUserInfo(), info);
        info.await();

        assertTrue(info.error instanceof ApiException);
        // getNextStartedActivity pops the intent the application recorded, which here must be the
        // login screen opened by the failed refresh.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isLoginInvalid", false));
    }
}
