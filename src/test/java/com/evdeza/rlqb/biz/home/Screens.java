package com.evdeza.rlqb.biz.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.ApiService;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.login.bean.UserBean;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
                return use(user.value);
            }
        }
    }

    /** Runs an app call to its end. */
    public static <T> Backend.Result<T> call(io.reactivex.Observable<com.evdeza.rlqb.api.refrofit.normal.NormalResponse<T>> call) {
        return Backend.call(call);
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

    /** The row of a list that shows this text, scrolled into view, or null. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null && holds(row, text)) {
                return row;
            }
        }
        return null;
    }

    /** Waits until a row of the list shows this text. */
    public static View awaitRow(RecyclerView list, String text) {
        Backend.idleUntil(() -> row(list, text) != null);
        return row(list, text);
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Pulls the list down as a finger would: the spinner shows and the layout's listener runs. */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps a view and lets the main looper run: ButterKnife's click listeners shut all clicks off
     * until a posted runnable turns them on again, so a tap left pending blocks every later one.
     */
    public static void click(View view) {
        assertTrue("tap refused", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns clicks on again after a test that ended before ButterKnife's runnable ran (see click). */
    public static void unblockClicks() {
        Backend.unblockClicks();
    }

    /** Lets answers to calls already sent arrive, for checks that something did not happen. */
    public static void settle() {
        long end = System.currentTimeMillis() + 400;
        Backend.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Stores this account as the logged-in one, as the login screen does. */
    public static UserBean use(UserBean user) {
        return Backend.store(user, "phonePasswordLogin");
    }
}
