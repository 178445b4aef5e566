/*
 * Static helpers shared by the task tests. Most go through the app's own API client (Backend.api
 * with Backend.call) or through Robolectric shadows, and all of them need the Backend.SETUP rule's
 * server to be running. taskId turns a seeded title into an id. receive marks a task as taken by
 * the current user. grantLocation, fix and silentMedia prepare the location and media shadows that
 * LocateService uses. attachFiles uses reflection to reach into the running BackendServer's store.
 */
package com.evdeza.rlqb.biz.task;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.task.bean.TaskListBean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.BackendServer;

/** Set-up shared by the task tests: task ids by title, received tasks, location fixes and media. */
public final class TaskFixture {
    private TaskFixture() {
    }

    /** The id of the seeded task with this title, from task/list. */
    public static String taskId(String title) {
        // Asks for page 1 with 10 rows and isMe false, so every task is listed, not just the
        // user's own. A title outside the first 10 rows is not found and ends in the
        // AssertionError below.
        Map<String, Object> map = new HashMap<>();
        map.put("current", 1);
        map.put("size", 10);
        map.put("isMe", false);
        for (TaskListBean.RecordsBean r : Backend.call(Backend.api().getTaskList(map)).data().getRecords()) {
            if (title.equals(r.getTitle())) {
                // The first row whose title matches wins; a duplicate title further on is never
                // reached.
                return r.getId();
            }
        }
        throw new AssertionError("no task " + title);
    }

    static void receive(String taskId) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        // The response data is read so the call has completed before the test goes on.
        Backend.call(Backend.api().receiveTask(map)).data();
    }

    static void grantLocation() {
        // Both fine and coarse location are granted together.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A fix from this provider, 2 s after the last one (the AMap stand-in asks for one every 2 s). */
    static void fix(android.location.LocationManager manager, String provider, double lat, double lng, float accuracy) {
        // LocateService's location thread registers its listener on the main looper, and adds the app's listener
        // to the client just after: a fix in between reaches nobody, so the thread must have ended.
        Backend.idleUntil(() -> !shadowOf(manager).getLocationUpdateListeners(provider).isEmpty()
                && Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                        .noneMatch(frame -> frame.getClassName().equals(LocateService.LocationUpdater.class.getName())));
        // Advances the main looper 2.1 s, which is past the 2 s interval, so the next periodic
        // request is due before the fix is sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        android.location.Location location = new android.location.Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        // Stamped with the current wall time and elapsed-realtime clock.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
        // Drains the main looper so the listeners receive the fix before the helper returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** LocateService plays R.raw.silent through MediaPlayer.create. */
    static void silentMedia() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the raw resource's android.resource URI with a 1000 ms duration and a
        // preparation delay of 0, so ShadowMediaPlayer can create and play it.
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
        // Takes the first server in LIVE; this relies on exactly one server running.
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
        // Cleared first, so the call replaces the task's files rather than adding to them; with no
        // names the task ends up with none.
        ids.clear();
        Method addFile = store.getClass().getDeclaredMethod("addFile", String.class, String.class, byte[].class);
        addFile.setAccessible(true);
        for (String name : names) {
            // Each stored file gets three bytes of content. Its id is added in the order of names,
            // and the returned list is the task's own list, not a copy.
            Object f = addFile.invoke(store, null, name, new byte[]{1, 2, 3});
            Field id = f.getClass().getDeclaredField("id");
            id.setAccessible(true);
            ids.add((String) id.get(f));
        }
        return ids;
    }
}
