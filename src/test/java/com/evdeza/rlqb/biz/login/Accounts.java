package com.evdeza.rlqb.biz.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.common.launcher.bean.CheckVersionBean;
import com.evdeza.rlqb.biz.home.Screens;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.util.JsonUtils;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * What the tests of the login, account and sign-in screens share: new phone numbers, the SMS code
 * the stand-in sent, the district list the start stores, and the screen that opens next.
 */
public final class Accounts {
    private static int next = 0;

    private Accounts() {
    }

    /** A phone number no account uses yet. */
    public static String newPhone() {
        return String.format("1357%07d", ++next);
    }

    /** The code the stand-in sent to this phone for this type, once it has arrived. */
    public static String smsCode(String phone, String type) {
        Backend.idleUntil(() -> BackendServer.smsCode(phone, type) != null);
        return BackendServer.smsCode(phone, type);
    }

    /** An account made by a WeChat login that bound this phone: no password, no district. */
    public static UserBean wechatAccount(String phone, String openId) {
        return Backend.wechatAccount(phone, openId);
    }

    /** Stores the district list as the start does (LauncherPresenterImpl.onVersionChecked). */
    public static void storeDistricts() {
        Map<String, Object> map = new HashMap<>();
        map.put("code", 1L);
        map.put("name", "1.0");
        CheckVersionBean bean = Screens.call(RetrofitClient.getApiService().checkVersion(map)).value;
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "districts", JsonUtils.toJson(bean.getDistricts()));
    }

    /** The next screen the activity starts, once it has. */
    public static Intent next(Activity activity) {
        Backend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The class name of the next screen the activity starts. */
    public static String nextScreen(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    /** Waits for a toast with this text. */
    public static void awaitToast(String text) {
        Backend.idleUntil(() -> ShadowToast.showedToast(text));
    }

    /** Taps a view of the screen (Screens.click), with clicks turned on again first (Screens.unblockClicks). */
    public static void click(Activity activity, int id) {
        Screens.unblockClicks();
        Screens.click(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the row at this position of a list (laying the list out first when no one has). */
    public static void clickRow(RecyclerView list, int position) {
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 2400);
        }
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
