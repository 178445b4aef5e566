package com.evdeza.rlqb.biz.task;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.biz.task.bean.TaskListBean;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.BackendServer;

/** Set-up shared by the task tests: a new messenger per test, task ids by title, location and media. */
final class TaskFixture {
    private static final AtomicInteger PHONES = new AtomicInteger(5000);

    private TaskFixture() {
    }

    /** A messenger made for this test (no receipts, lines or reports yet), logged in as the login screen stores it. */
    static UserBean newMessenger() {
        String phone = String.format("1370%07d", PHONES.incrementAndGet());
        UserBean u = Backend.wechatAccount(phone, "wx-task-" + phone);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putBoolean(app, "share_is_first", false);
        PreferenceUtils.putString(app, "user_login_type", "wechatLogin");
        PreferenceUtils.putString(app, "user_token", u.getToken());
        PreferenceUtils.putString(app, "user_refresh_token", u.getRefreshToken());
        PreferenceUtils.putString(app, "user_id", u.getId());
        PreferenceUtils.putString(app, "role_type", u.getType());
        return u;
    }

    /** The id of the seeded task with this title, from task/list. */
    static String taskId(String title) {
        Map<String, Object> map = new HashMap<>();
        map.put("current", 1);
        map.put("size", 10);
        map.put("isMe", false);
        Backend.Result<TaskListBean> list = new Backend.Result<>();
        RequestHelper.subscribeNormal(RetrofitClient.getApiService().getTaskList(map), list);
        for (TaskListBean.RecordsBean r : list.await().value.getRecords()) {
            if (title.equals(r.getTitle())) {
                return r.getId();
            }
        }
        throw new AssertionError("no task " + title);
    }

    static <T> T call(io.reactivex.Observable<com.evdeza.rlqb.api.refrofit.normal.NormalResponse<T>> call) {
        Backend.Result<T> result = Backend.call(call);
        if (result.error != null) {
            throw new AssertionError(result.error);
        }
        return result.value;
    }

    static void receive(String taskId) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        call(RetrofitClient.getApiService().receiveTask(map));
    }

    /**
     * ButterKnife's click debouncing re-enables clicks through the main looper: idle after each click. A test that
     * ended right after a click leaves them disabled (its queued re-enable was dropped), so they are enabled first.
     */
    static void click(android.view.View view) {
        Backend.unblockClicks();
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A fix from this provider, 2 s after the last one (the AMap stand-in asks for one every 2 s). */
    static void fix(android.location.LocationManager manager, String provider, double lat, double lng, float accuracy) {
        // LocateService's location thread registers its listener on the main looper.
        Backend.idleUntil(() -> !shadowOf(manager).getLocationUpdateListeners(provider).isEmpty());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        android.location.Location location = new android.location.Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** LocateService plays R.raw.silent through MediaPlayer.create. */
    static void silentMedia() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.silent),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Attaches stored files to a seeded task. Tasks are made by the backend's operators, so the app has no call for it:
     * this reaches into the stand-in's store.
     */
    @SuppressWarnings("unchecked")
    static List<String> attachFiles(String taskId, String... names) throws Exception {
        Field live = BackendServer.class.getDeclaredField("LIVE");
        live.setAccessible(true);
        Object server = ((java.util.Set<?>) live.get(null)).iterator().next();
        Field storeField = BackendServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        Field tasks = store.getClass().getDeclaredField("tasks");
        tasks.setAccessible(true);
        Object task = ((Map<String, ?>) tasks.get(store)).get(taskId);
        Field fileIds = task.getClass().getDeclaredField("fileIds");
        fileIds.setAccessible(true);
        List<String> ids = (List<String>) fileIds.get(task);
        ids.clear();
        Method addFile = store.getClass().getDeclaredMethod("addFile", String.class, String.class, byte[].class);
        addFile.setAccessible(true);
        for (String name : names) {
            Object f = addFile.invoke(store, null, name, new byte[]{1, 2, 3});
            Field id = f.getClass().getDeclaredField("id");
            id.setAccessible(true);
            ids.add((String) id.get(f));
        }
        return ids;
    }
}
