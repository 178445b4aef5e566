package com.evdeza.rlqb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.content.Context;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.NormalResponse;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.biz.police.bean.ImageCaptchaBean;
import com.evdeza.rlqb.util.PreferenceUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import com.luck.picture.lib.tools.DoubleUtils;

/**
 * Starts the backend stand-in (stubs/backend) once for the test classes and points the app at it.
 */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    /** Call from @BeforeClass: the app's RetrofitClient.init() reads the property in onCreate. */
    public static void start() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("rlqb.baseUrl", server.baseUrl());
        System.setProperty("rlqb.fileUrl", server.baseUrl());
    }

    /** Call from @Before: drops the service cached by an earlier test, and lets taps through again. */
    public static void connect() {
        RetrofitClient.getInstance().reset();
        unblockClicks();
    }

    /**
     * ButterKnife's click debouncer and PictureSelector's double-click guard are static: a tap
     * right after another (in this test or a test before) is silently dropped until they reopen.
     */
    public static void unblockClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    /** Runs an app call to its end. */
    public static <T> Result<T> call(Observable<NormalResponse<T>> call) {
        Result<T> result = new Result<>();
        RequestHelper.subscribeNormal(call, result);
        return result.await();
    }

    /** An account made by a WeChat login that bound this phone (SMS code from the stand-in): no password, no district. */
    public static UserBean wechatAccount(String phone, String openId) {
        Map<String, Object> code = new HashMap<>();
        code.put("phone", phone);
        code.put("type", "login");
        call(RetrofitClient.getApiService().sendVerifyCode(code));
        Map<String, Object> bind = new HashMap<>();
        bind.put("loginType", "wechatLogin");
        bind.put("phone", phone);
        bind.put("phoneCode", BackendServer.smsCode(phone, "login"));
        bind.put("openId", openId);
        return call(RetrofitClient.getApiService().login(bind)).value;
    }

    /** Logs in through user/login with a fresh image captcha (answered by the stand-in). */
    public static Result<UserBean> login(Map<String, Object> map) {
        Result<ImageCaptchaBean> captcha = new Result<>();
        RequestHelper.subscribeRaw(RetrofitClient.getApiService().getImageCaptcha(), captcha);
        String codeId = captcha.await().value.getCodeId();
        map.put("codeId", codeId);
        map.put("code", BackendServer.captchaAnswer(codeId));
        Result<UserBean> user = new Result<>();
        RequestHelper.subscribeNormal(RetrofitClient.getApiService().login(map), user);
        return user.await();
    }

    /** The seeded messenger, logged in, with the preferences the login screen stores. */
    public static UserBean messenger() {
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", "phonePasswordLogin");
        map.put("phone", "13800000001");
        map.put("password", "Test@123");
        return store(login(map).value, "phonePasswordLogin");
    }

    /** A seeded police officer (100001 to 100004, password Police@123), logged in. */
    public static UserBean police(String policeNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", "policeLogin");
        map.put("policeNo", policeNo);
        map.put("password", Hex.encodeHexString("Police@123".getBytes(), true));
        return store(login(map).value, "policeLogin");
    }

    /** Stores this account as the logged-in one, as the login screen does. */
    public static UserBean store(UserBean user, String loginType) {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.putBoolean(context, "share_is_first", false);
        PreferenceUtils.putString(context, "user_login_type", loginType);
        PreferenceUtils.putString(context, "user_token", user.getToken());
        PreferenceUtils.putString(context, "user_refresh_token", user.getRefreshToken());
        PreferenceUtils.putString(context, "user_id", user.getId());
        PreferenceUtils.putString(context, "user_nick_name", user.getNickName());
        PreferenceUtils.putString(context, "user_phone", user.getPhone());
        PreferenceUtils.putString(context, "user_district", user.getDistrictCode());
        PreferenceUtils.putString(context, "user_code", user.getUserCode());
        PreferenceUtils.putString(context, "role_type", user.getType());
        PreferenceUtils.putString(context, "police_role", user.getExtra());
        return user;
    }

    /** Runs the main looper until the condition holds (Rx results are observed on the main thread). */
    public static void idleUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A ResultCallback that keeps what arrived. */
    public static class Result<T> implements RequestHelper.ResultCallback<T> {
        public T value;
        public Throwable error;
        public boolean done;

        @Override
        public void onSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
        }

        public Result<T> await() {
            idleUntil(() -> done);
            return this;
        }
    }
}
