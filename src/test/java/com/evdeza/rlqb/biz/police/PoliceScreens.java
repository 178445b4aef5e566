package com.evdeza.rlqb.biz.police;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.ApiService;
import com.evdeza.rlqb.api.refrofit.normal.NormalResponse;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.biz.police.bean.BondMessengerListBean;
import com.evdeza.rlqb.biz.police.bean.MessengerBean;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * What the police screen tests share: new messengers, their QR codes and reports made through the
 * app's ApiService, app calls run to their end, and the rows and dialogs on screen.
 */
final class PoliceScreens {
    private static int next = (int) (System.nanoTime() % 100000);

    private PoliceScreens() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static ApiService api() {
        return RetrofitClient.getApiService();
    }

    /** Runs an app call to its end and returns its data (the call must succeed). */
    static <T> T call(io.reactivex.Observable<NormalResponse<T>> call) {
        Backend.Result<T> result = Backend.call(call);
        assertNull(result.error);
        return result.value;
    }

    /** A newly registered messenger; its token is the one the app sends from now on. */
    static UserBean newMessenger() {
        return com.evdeza.rlqb.biz.home.Screens.freshMessenger();
    }

    /**
     * A seeded officer logged in (Backend.police), with police_role as the police login screen
     * stores it from the role tags (PoliceLoginTest checks that mapping).
     */
    static UserBean officer(String policeNo) {
        UserBean user = Backend.police(policeNo);
        String[] roles = {"police", "policeQB", "policeQBS", "PCSLD"};
        PreferenceUtils.putString(app(), "police_role", roles[Integer.parseInt(policeNo) - 100001]);
        return user;
    }

    /** The app sends this user's token from now on. */
    static UserBean as(UserBean user) {
        PreferenceUtils.putString(app(), "user_token", user.getToken());
        return user;
    }

    /** The messenger's QR text, as qrcode/generate makes it for the messenger's QR card. */
    static String qrOf(UserBean messenger) {
        as(messenger);
        Map<String, Object> map = new HashMap<>();
        map.put("type", "messenger");
        return call(api().getQrCodeInfo(map)).getCodeInfo();
    }

    /** The messenger files a report; returns its id. */
    static String report(UserBean messenger, String content) {
        as(messenger);
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("address", "天津市东城区一号路");
        Object data = call(api().reportEvent(map, new ArrayList<>()));
        return String.valueOf(((Map<?, ?>) data).get("id"));
    }

    /** Binds the messenger to the officer (the officer scans the messenger's code); the officer stays logged in. */
    static void bind(UserBean messenger, String policeNo) {
        String code = qrOf(messenger);
        officer(policeNo);
        Map<String, Object> map = new HashMap<>();
        map.put("type", "police");
        map.put("codeInfo", code);
        call(api().scanQrcode(map));
    }

    /** The officer logged in now sets a report's status (and reason or elements). */
    static void review(String id, String status) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("approvalStatus", status);
        map.put("event", "盗窃");
        call(api().submitPoliceRecordApproval(map));
    }

    /** The next activity the screen started, waited for. */
    static Intent nextStarted(Activity activity) {
        Backend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The newest showing dialog that holds this view, waited for. */
    static Dialog dialogWith(int viewId) {
        Backend.idleUntil(() -> findDialog(viewId) != null);
        return findDialog(viewId);
    }

    private static Dialog findDialog(int viewId) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(viewId) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The row of the list that shows this text, waited for (the list laid out as on screen). */
    static View row(RecyclerView list, String text) {
        Backend.idleUntil(() -> findRow(list, text) != null);
        return findRow(list, text);
    }

    private static View findRow(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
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

    /**
     * Taps a view as a user would, a moment after the last tap: ButterKnife's click debounce is let
     * go first (its re-enable runnable is posted to the main looper, which a test may not have run).
     */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        click(view);
    }

    private static void click(View view) {
        Backend.unblockClicks();
        view.performClick();
    }

    /**
     * Taps the row of the list that shows this text (or the row's child view childId, if not 0),
     * as laid out once the screen is idle: a row laid out earlier may have been replaced since.
     */
    static void tapRow(RecyclerView list, String text, int childId) {
        row(list, text);
        shadowOf(Looper.getMainLooper()).idle();
        View row = findRow(list, text);
        click(childId == 0 ? row : row.findViewById(childId));
    }

    /** Taps the index-th row of the list as laid out on screen. */
    static void tapRowAt(RecyclerView list, int index) {
        Backend.idleUntil(() -> {
            findRow(list, "\u0000");
            return list.getChildCount() > index;
        });
        click(list.getChildAt(index));
    }

    /** Picks this choice in the popup list on screen (OptionalListPopup). */
    static void choose(String text) {
        android.widget.PopupWindow popup = shadowOf((android.app.Application) app()).getLatestPopupWindow();
        tapRow(popup.getContentView().findViewById(com.evdeza.rlqb.R.id.pol_rl_list), text, 0);
    }

    /** Lets answers to calls already sent arrive, for checks that something did not happen. */
    static void settle() {
        long end = System.currentTimeMillis() + 400;
        Backend.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The officer's bound messenger with this id, or null. */
    static MessengerBean mine(String messengerId) {
        Map<String, Object> map = new HashMap<>();
        map.put("current", 1);
        map.put("size", 100);
        BondMessengerListBean list = call(api().getBondMessengerList(map));
        for (MessengerBean m : list.getRecords()) {
            if (m.getId().equals(messengerId)) {
                return m;
            }
        }
        return null;
    }
}
