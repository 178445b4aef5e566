/*
 * Shared by the Robolectric tests. It starts one BackendServer, points the app's base and file
 * URLs at it through system properties, and resets RetrofitClient so later calls are built against
 * them. Accounts are made through the app's own ApiService calls and written into preferences the
 * way the login screen does. call and Result block by pumping the main looper until a callback
 * fires, with a ten-second limit. The remaining helpers drive screens: taps with the click guards
 * reopened, dialogs and list rows found by text, pull-to-refresh, and a forced failed page. start
 * must run before connect.
 */
package com.evdeza.rlqb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.ApiService;
import com.evdeza.rlqb.api.refrofit.normal.NormalResponse;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.biz.police.bean.ImageCaptchaBean;
import com.evdeza.rlqb.util.PreferenceUtils;

import io.reactivex.Observable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import com.luck.picture.lib.tools.DoubleUtils;

/**
 * What the tests share, in one place: the backend stand-in (stubs/backend) started once with the app
 * pointed at it, accounts, app calls run to their end, and the rows, dialogs and taps of the screens.
 */
public final class Backend {
    /**
     * The server is kept in a static field, so one server serves every test in this JVM after the
     * first start.
     */
    private static BackendServer server;
    /**
     * A static counter for freshMessenger's phone numbers; it only grows, so no number repeats
     * within a run.
     */
    private static int next = 0;

    /**
     * The set-up of a test class that reaches the backend, before each test (start, then connect):
     * {@code @Rule public final TestRule backend = Backend.SETUP;}
     */
    public static final TestRule SETUP = (test, description) -> new Statement() {
        @Override
        public void evaluate() throws Throwable {
            start();
            connect();
            test.evaluate();
        }
    };

    private Backend() {
    }

    /** Starts the stand-in once and points the app's RetrofitClient.init() at it (connect reads it again). */
    public static void start() {
        // Only the first call creates the server. Later calls still set both properties, which
        // restores the base URL after awaitFailedPage changed it.
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("rlqb.baseUrl", server.baseUrl());
        System.setProperty("rlqb.fileUrl", server.baseUrl());
    }

    /** Drops the service cached by an earlier test, and lets taps through again. */
    public static void connect() {
        // reset must follow start so the next api() is built against the base URL now in the
        // system properties.
        RetrofitClient.getInstance().reset();
        unblockClicks();
    }

    /**
     * ButterKnife's click debouncer and PictureSelector's double-click guard are static: a tap
     * right after another (in this test or a test before) is silently dropped until they reopen.
     */
    public static void unblockClicks() {
        // Both fields are written by name through reflection: enabled reopens ButterKnife's
        // debouncer, and lastClickTime 0 clears PictureSelector's record of the last tap.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    public static ApiService api() {
        return RetrofitClient.getApiService();
    }

    /** Runs an app call to its end. */
    public static <T> Result<T> call(Observable<NormalResponse<T>> call) {
        Result<T> result = new Result<>();
        RequestHelper.subscribeNormal(call, result);
        return result.await();
    }

    /** An account made by a WeChat login that bound this phone (SMS code from the stand-in): no password, no district. */
    public static UserBean wechatAccount(String phone, String openId) {
        // The send comes first and its result is ignored; the bind then reads the code back
        // through BackendServer.smsCode with the same phone and type.
        Map<String, Object> code = new HashMap<>();
        code.put("phone", phone);
        code.put("type", "login");
        call(api().sendVerifyCode(code));
        Map<String, Object> bind = new HashMap<>();
        bind.put("loginType", "wechatLogin");
        bind.put("phone", phone);
        bind.put("phoneCode", BackendServer.smsCode(phone, "login"));
        bind.put("openId", openId);
        // value is null when the bind failed, since call does not throw.
        return call(api().login(bind)).value;
    }

    /** Logs in through user/login with a fresh image captcha (answered by the stand-in). */
    public static Result<UserBean> login(Map<String, Object> map) {
        // Every login fetches its own captcha, and codeId ties the answer to it. The caller's map
        // is changed in place, gaining codeId and code.
        Result<ImageCaptchaBean> captcha = new Result<>();
        RequestHelper.subscribeRaw(api().getImageCaptcha(), captcha);
        String codeId = captcha.await().value.getCodeId();
        map.put("codeId", codeId);
        map.put("code", BackendServer.captchaAnswer(codeId));
        return call(api().login(map));
    }

    /** The seeded messenger, logged in, with the preferences the login screen stores. */
    public static UserBean messenger() {
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", "phonePasswordLogin");
        map.put("phone", "13800000001");
        map.put("password", "Test@123");
        // A failed login gives a null value, and store then throws on it.
        return store(login(map).value, "phonePasswordLogin");
    }

    /** A seeded police officer (100001 to 100004, password Police@123), logged in. */
    public static UserBean police(String policeNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", "policeLogin");
        map.put("policeNo", policeNo);
        // The password is sent as the lowercase hex of its bytes; for example, "A" becomes "41".
        map.put("password", Hex.encodeHexString("Police@123".getBytes(), true));
        return store(login(map).value, "policeLogin");
    }

    /**
     * A newly registered messenger (no reports, tasks or bindings yet), logged in, for tests that
     * change an account and must leave the seeded one as it was.
     */
    public static UserBean freshMessenger() {
        // Each try takes the next number, e.g. next 0 becomes 13560000001, and the loop retries
        // until register returns a user.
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
            // The fixed district code gives this account a district, unlike wechatAccount's.
            reg.put("districtCode", "120101");
            Result<UserBean> user = call(api().register(reg));
            if (user.value != null) {
                return use(user.value);
            }
        }
    }

    /** Logs this account in as a password login stores it: the app sends its token from now on. */
    public static UserBean use(UserBean user) {
        return store(user, "phonePasswordLogin");
    }

    /** Stores this account as the logged-in one, as the login screen does. */
    public static UserBean store(UserBean user, String loginType) {
        // Writes the keys the app reads for the current account, then returns the same user so
        // callers can store it and keep it in one expression.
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
        // The condition is checked before any idling, so one that already holds returns at once.
        // Each round runs the main looper, then sleeps 10 ms so work on other threads can post its
        // results.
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

    /** Lets answers to calls already sent arrive, for checks that something did not happen. */
    public static void settle() {
        // The condition watches only the clock, so this always pumps the main looper for about 400
        // ms.
        long end = System.currentTimeMillis() + 400;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * Taps a view and lets the main looper run. Clicks are let through first: ButterKnife shuts them
     * all off until a posted runnable turns them on again, which a test may not have run.
     */
    public static void click(View view) {
        // performClick returns false when no click listener ran, which fails the test; idling
        // afterwards runs what the click posted.
        unblockClicks();
        assertTrue("tap refused", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view with this id on the screen. */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /**
     * The text is set directly, without key events; a view that is not an EditText makes the cast
     * throw.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The next activity the screen starts, waited for. */
    public static Intent nextStarted(Activity activity) {
        // peek waits without consuming; getNext then takes the intent, so a second call waits for
        // the activity after it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The newest dialog on screen that holds this view, or null. */
    public static Dialog dialogWith(int viewId) {
        // The search goes from the newest dialog down and skips dismissed ones that are still in
        // the shown list.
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
        idleUntil(() -> dialogWith(viewId) != null);
        return dialogWith(viewId);
    }

    /** The row of a list that shows this text, scrolled into view, or null. */
    public static View row(RecyclerView list, String text) {
        // Rows are scrolled into view one at a time, with 20 ms of looper time each to lay out,
        // and the first match from the top wins; no adapter means no rows.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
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
        // row runs again after the wait, so the returned view is found anew, and the list ends
        // scrolled to it.
        idleUntil(() -> row(list, text) != null);
        return row(list, text);
    }

    /** Whether the view or one of its children shows this text. */
    public static boolean holds(View view, String text) {
        // This is a substring match checked recursively through children, so "AB" holds "A".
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

    /** Taps the row at this position of a list once it has one (laying the list out when no window has). */
    public static void clickRow(RecyclerView list, int position) {
        // Waits until the adapter has more than position items. Without a window nothing lays the
        // list out, so it is measured and laid out at a fixed 1080x2400 to bind view holders.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 2400);
        }
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Pulls the list down as a finger would: the spinner shows and the layout's listener runs. */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        // setRefreshing only shows the spinner and never calls the listener, so the private
        // mListener is fetched by name and called directly.
        layout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    /**
     * Points the app at an address where nothing listens until the list offers its retry row, then
     * back at the stand-in; returns that row.
     */
    public static View awaitFailedPage(RecyclerView list) {
        // The finally block points the app back at the server and resets the client even when the
        // wait times out.
        System.setProperty("rlqb.baseUrl", "http://127.0.0.1:1/app/");
        RetrofitClient.getInstance().reset();
        try {
            return awaitRow(list, "加载失败，请点我重试");
        } finally {
            start();
            connect();
        }
    }

    /** Files this many reports as the messenger logged in now; returns their ids. */
    public static List<String> reports(int count) {
        // Reports are named 线索0, 线索1 and so on, with no attachments; each response value is read
        // as a map, and its "id" is kept.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Map<String, Object> report = new HashMap<>();
            report.put("content", "线索" + i);
            ids.add(((Map<?, ?>) call(api().reportEvent(report, new ArrayList<>())).value).get("id").toString());
        }
        return ids;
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

        /**
         * Returns this for chaining, and fails the test after ten seconds without an answer.
         */
        public Result<T> await() {
            idleUntil(() -> done);
            return this;
        }

        /** The data of a call that must succeed: a failed call fails the test. */
        public T data() {
            // A successful call can still give a null value; only an error fails here.
            if (error != null) {
                throw new AssertionError(error);
            }
            return value;
        }
    }
}
