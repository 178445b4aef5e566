package com.evdeza.rlqb.biz.home;

import android.app.Dialog;
import android.content.Context;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.ApiService;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * What the tests of the home, user and reward screens share: newly registered accounts, app calls
 * run to their end, and the dialogs on screen.
 */
public final class Screens {
    private static int next = 0;

    private Screens() {
    }

    /**
     * A newly registered messenger, logged in with the preferences the login screen stores, for
     * tests that change an account (profile, bindings, sign-ins) and must leave the seeded one as
     * it was.
     */
    public static UserBean freshMessenger() {
        while (true) {
            String phone = String.format("1356%07d", ++next);
            Map<String, Object> code = new HashMap<>();
            code.put("phone", phone);
            code.put("type", "reg");
            call(api().sendVerifyCode(code));
            Map<String, Object> reg = new HashMap<>();
            reg.put("phone", phone);
            reg.put("password", "Test@123");
            reg.put("code", BackendServer.smsCode(phone, "reg"));
            reg.put("districtCode", "120101");
            Backend.Result<UserBean> user = call(api().register(reg));
            if (user.value != null) {
                return store(user.value);
            }
        }
    }

    /** Runs an app call to its end. */
    public static <T> Backend.Result<T> call(io.reactivex.Observable<com.evdeza.rlqb.api.refrofit.normal.NormalResponse<T>> call) {
        Backend.Result<T> result = new Backend.Result<>();
        RequestHelper.subscribeNormal(call, result);
        return result.await();
    }

    public static ApiService api() {
        return RetrofitClient.getApiService();
    }

    /** The newest dialog on screen that holds this view. */
    public static Dialog dialogWith(int viewId) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(viewId) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** Waits until the dialog holding this view shows. */
    public static Dialog awaitDialogWith(int viewId) {
        Backend.idleUntil(() -> dialogWith(viewId) != null);
        return dialogWith(viewId);
    }

    /** Lets answers to calls already sent arrive, for checks that something did not happen. */
    public static void settle() {
        long end = System.currentTimeMillis() + 400;
        Backend.idleUntil(() -> System.currentTimeMillis() > end);
    }

    private static UserBean store(UserBean user) {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.putBoolean(context, "share_is_first", false);
        PreferenceUtils.putString(context, "user_login_type", "phonePasswordLogin");
        PreferenceUtils.putString(context, "user_token", user.getToken());
        PreferenceUtils.putString(context, "user_refresh_token", user.getRefreshToken());
        PreferenceUtils.putString(context, "user_id", user.getId());
        PreferenceUtils.putString(context, "user_nick_name", user.getNickName());
        PreferenceUtils.putString(context, "user_phone", user.getPhone());
        PreferenceUtils.putString(context, "user_district", user.getDistrictCode());
        PreferenceUtils.putString(context, "user_code", user.getUserCode());
        PreferenceUtils.putString(context, "role_type", user.getType());
        return user;
    }
}
