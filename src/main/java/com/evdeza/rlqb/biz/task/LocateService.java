/*
 * Foreground service that records a patrol route and talks to bound clients through a Messenger
 * using numeric codes: 1 joins (and may resume or clear saved state), 4 starts, 6 pauses, 7
 * continues, 5 stops, 8 discards. Replies go back to the joining client as code 2 (full snapshot)
 * and code 3 (each new point). A one-second Timer adds to the duration, and a location helper
 * feeds fixes that are filtered and then written as points. The patrol row and its points go to
 * the DAO session, while patrol id and state go to preferences so a later join can resume. The
 * flags, totals and point list are shared by the handler, the timer thread and the location
 * callback.
 */
package com.evdeza.rlqb.biz.task;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.evdeza.rlqb.MyApplication;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.common.callback.LocationHelper;
import com.evdeza.rlqb.biz.task.bean.LocalPointBean;
import com.evdeza.rlqb.biz.task.bean.PatrolInfoBean;
import com.evdeza.rlqb.greendao.DaoSession;
import com.evdeza.rlqb.greendao.PatrolInfoBeanDao;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.util.RouteSmoother;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class LocateService extends Service {

    /**
     * Looping silent audio started in onCreate and released in onDestroy.
     */
    private MediaPlayer silentPlayer;
    private NotificationManager notificationManager;
    private ScreenOffReceiver screenOffReceiver;

    /**
     * Set by startTimer and nulled by stopTimer, so it is null between a stop and the next start.
     */
    private Timer timer;

    private DateFormat timeFormat;

    /**
     * Row being recorded; the timer thread writes its duration and recordPoint persists it
     * together with the mileage.
     */
    private PatrolInfoBean currentPatrol;

    //Receive raw gps locations
    private LocationHelper locationHelper;

    private RouteSmoother routeSmoother;

    /**
     * Handed to every binding client; its handler runs on the main thread, where onCreate builds
     * it.
     */
    private Messenger messenger;
    /**
     * Taken from msg.replyTo on code 1; every code 2 and 3 reply goes here, so a client must join
     * before points start flowing.
     */
    private Messenger replyMessenger;

    /**
     * In-memory route used for distance checks, jump filtering and the code 2 snapshot; removals
     * made by the filter are not mirrored in the database.
     */
    private ArrayList<LocalPointBean> points;

    private Notification notification;
    /**
     * Sum of calculateLineDistance results in metres between consecutive recorded points.
     */
    private float mileage;
    /**
     * Seconds counted by DurationTimerTask while recording and not paused.
     */
    private long duration;
    private boolean recording, paused;

    private DaoSession daoSession;

    /**
     * Set on every join; stamped on new patrols and used to match the patrol to resume.
     */
    private String userId;

    //Jumps of at least this distance trigger filtering of the recent segments
    private int minDistance = 100;

    //Sequence number of the next stored point
    private int nextSequence;

    //The previous usable fix, recorded or not
    private LatLng lastFix;

    /**
     * Holds the service through a WeakReference so that queued messages do not keep a destroyed
     * service alive.
     */
    private static class ServiceHandler extends Handler {

        private WeakReference<LocateService> serviceRef;

        ServiceHandler(LocateService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LocateService service = serviceRef.get();
            switch (msg.what) {
                case 1://请求加入
                    service.replyMessenger = msg.replyTo;
                    Bundle bundle = msg.getData();
                    // resumeFromDB comes from the client, while the patrol to resume is identified
                    // by the id saved in preferences.
                    boolean resumeFromDb = bundle.getBoolean("resumeFromDB");

                    service.userId = bundle.getString("userId");
                    // Resume loads the patrol whose id is saved in preferences, unless this service
                    // is already recording it. Otherwise, a patrol left in the "giveUp" state is
                    // deleted.
                    if (resumeFromDb) {
                        if (!service.recording) {
                            service.resumeFromDb();
                        }
                    } else {
                        service.clearGivenUpPatrol();
                    }

                    // A client that joins while recording, whether just resumed or already
                    // running, gets the whole route and totals so it can redraw them.
                    if (service.recording) {
                        Bundle data = new Bundle();
                        data.putParcelableArrayList("locations", service.points);
                        data.putLong("duration", service.duration);
                        data.putFloat("mileage", service.mileage);
                        data.putBoolean("paused", service.paused);
                        service.sendToClient(2, data);
                    }
                    break;
                case 4://开始巡逻
                    if (!service.recording) {
                        service.startPatrol();
                    }
                    break;
                case 5://结束巡逻
                    if (service.recording) {
                        service.stopPatrol();
                    }

                    break;
                case 6://暂停
                    service.pausePatrol();
                    break;
                case 7://继续
                    // Writing "start" means a later resume will not restore the paused flag.
                    service.paused = false;
                    PreferenceUtils.putString(service, "patrolState", "start");
                    break;
                case 8://放弃本次巡逻
                    // Deletes the current patrol row and every stored point row, not only this
                    // patrol's, and leaves the recording flags unchanged.
                    service.discardPatrol();
                    break;
            }
        }
    }

    /**
     * Writes the current mileage to the patrol row before inserting the point. The point's
     * sequence counts the patrol's stored points from 0, as text. For example, the fourth point
     * gets "3".
     */
    private void recordPoint(LatLng latLng) {
        currentPatrol.setMileage(mileage);
        String time = timeFormat.format(new Date());
        // This update also saves the duration the timer has accumulated, which is persisted only
        // here and is otherwise held in memory.
        daoSession.getPatrolInfoBeanDao().update(currentPatrol);

        LocalPointBean pointBean = new LocalPointBean(
                currentPatrol.getId(),
                latLng.latitude,
                latLng.longitude,
                time, nextSequence++ + "");

        points.add(pointBean);
        // The point is kept both in memory, for filtering and snapshots, and in the database, so
        // that resumeFromDb can reload it.
        daoSession.getLocalPointBeanDao().insert(pointBean);
        broadcastPoint(pointBean);
    }

    /**
     * Code 3 carries the current totals along with the new point, so the client never has to add
     * up distances itself.
     */
    private void broadcastPoint(LocalPointBean point) {
        Bundle data = new Bundle();
        data.putLong("duration", duration);
        data.putFloat("mileage", mileage);
        data.putParcelable("latlng", point);
        sendToClient(3, data);
    }

    /**
     * Runs on the Timer thread once a second; the tick is skipped while paused or stopped, so it
     * counts only active recording time.
     */
    class DurationTimerTask extends TimerTask {
        @Override
        public void run() {
            if (recording && !paused) {
                duration++;
                currentPatrol.setDuration(duration);
            }
        }
    }

    class LocationUpdater implements Runnable {

        /**
         * Called by the location helper for each fix; fixes arriving while stopped or paused only
         * pass the quality check and are then dropped.
         */
        private void onLocation(AMapLocation location) {
            if (location.getErrorCode() == 0) {
                // Fixes with an accuracy radius above 100 or a trusted level of 4 are ignored and
                // do not update lastFix.
                if (location.getAccuracy() > 100 || location.getTrustedLevel() == 4) {
                    return;
                }

                if (recording && !paused) {
                    LatLng latLng = new LatLng(location.getLatitude(),
                            location.getLongitude());

                    // dist stays 0 for the first point, so the first point adds nothing to the
                    // mileage.
                    float dist = 0;
                    if (!points.isEmpty()) {
                        LocalPointBean lastPoint = points.get(points.size() - 1);
                        dist = AMapUtils.calculateLineDistance(
                                new LatLng(lastPoint.getLatitude(), lastPoint.getLongitude()),
                                latLng);
                    }
                    // A short move is always recorded, and so is any move while six or fewer
                    // points exist. A longer jump after that is recorded only once the next fix
                    // lands near it. Until then, the segments between the last six points are
                    // checked.
                    if (dist < minDistance || points.size() <= 6 || (lastFix != null
                            && AMapUtils.calculateLineDistance(lastFix, latLng) < minDistance)) {
                        // Example: 10 points exist, the new fix is 150 m from the last point and
                        // 40 m from lastFix, so the jump is accepted and the mileage grows by the
                        // full 150.
                        mileage += dist;
                        recordPoint(latLng);
                    } else {
                        // In this branch the new fix is not recorded; only lastFix moves to it.
                        class SegmentInfo {
                            private double distance;//线段长度
                            private LocalPointBean startPoint;
                            private LocalPointBean endPoint;
                        }

                        // The branch guarantees at least 7 points, so indices size-6 to size-1
                        // exist; with 10 points the segments are 4-5, 5-6, 6-7, 7-8 and 8-9.
                        // Passes with i of 5 and 6 do nothing.
                        SegmentInfo[] segmentInfos = new SegmentInfo[5];
                        for (int i = 0; i <= 6; i++) {
                            if (i < 5) {
                                LocalPointBean sp = points.get(points.size() - 6 + i);
                                LocalPointBean ep = points.get(points.size() - 6 + i + 1);

                                double distance = AMapUtils.calculateLineDistance(
                                        new LatLng(sp.getLatitude(), sp.getLongitude()),
                                        new LatLng(ep.getLatitude(), ep.getLongitude()));

                                SegmentInfo segmentInfo = new SegmentInfo();
                                segmentInfo.distance = distance;
                                segmentInfo.startPoint = sp;
                                segmentInfo.endPoint = ep;

                                segmentInfos[i] = segmentInfo;
                            }
                        }

                        List<SegmentInfo> filterList = new ArrayList<>();
                        for (SegmentInfo segmentInfo : segmentInfos) {
                            // Segments longer than 30 m count as suspect.
                            if (segmentInfo.distance > 30) {
                                filterList.add(segmentInfo);
                            }
                        }
                        // With three or fewer suspect segments, their endpoints are dropped from
                        // the in-memory list; with four or five, nothing is removed. Mileage
                        // already counted and the rows in the database stay as they are.
                        if (filterList.size() <= 3) {
                            //去除这些点
                            for (SegmentInfo segmentInfo : filterList) {
                                points.remove(segmentInfo.startPoint);
                                points.remove(segmentInfo.endPoint);
                            }
                        }
                    }
                    // Saving every usable fix lets the next fix confirm a far jump: two fixes in a
                    // row that land close together are accepted.
                    lastFix = latLng;
                }
            }
        }

        @Override
        public void run() {
            locationHelper = LocationHelper.create(LocateService.this);
            // Passes onLocation as the callback; the helper field is assigned on this background
            // thread, not on the caller's.
            locationHelper.startLocating(this::onLocation, 2000L);
        }
    }

    private void resumeFromDb() {
        String patrolId = PreferenceUtils.getString(this, "patrolId");
        // greenDAO's unique() returns null when no row matches id and userId, and the lines below
        // need a row.
        currentPatrol = daoSession.getPatrolInfoBeanDao().queryBuilder().where(
                PatrolInfoBeanDao.Properties.id.eq(patrolId),
                PatrolInfoBeanDao.Properties.userId.eq(userId)
        ).unique();
        mileage = currentPatrol.getMileage();
        duration = currentPatrol.getDuration();
        points.addAll(currentPatrol.getPoints());
        // New points continue the saved numbering; after 12 reloaded points, the next one gets
        // "12".
        nextSequence = points.size();
        recording = true;
        // Restores the paused flag from the saved state; any other state leaves it as it was.
        if ("pause".equals(PreferenceUtils.getString(this, "patrolState"))) {
            paused = true;
        }
        startTimer();
        startLocating();
    }

    private void startPatrol() {
        currentPatrol = new PatrolInfoBean();
        currentPatrol.setId(UUID.randomUUID().toString());
        currentPatrol.setUserId(userId);
        PreferenceUtils.putString(this, "patrolState", "start");
        // The id, state and user go to preferences before the row is inserted, so a later join
        // with resumeFromDB can find this patrol.
        PreferenceUtils.putString(this, "patrolId", currentPatrol.getId());
        PreferenceUtils.putString(this, "patrolUserId", userId);
        daoSession.getPatrolInfoBeanDao().insert(currentPatrol);

        points.clear();
        nextSequence = 0;
        recording = true;
        paused = false;
        duration = 0;
        mileage = 0;
        // Each start creates a new Timer; stopPatrol cancels it, and start is reached only when
        // not recording.
        startTimer();

        startLocating();
    }

    /**
     * The row keeps the totals written by the last recordPoint; the duration counted since then is
     * not saved before the reset.
     */
    private void stopPatrol() {
        PreferenceUtils.putString(LocateService.this, "patrolState", "stop");
        recording = false;
        paused = true;
        duration = 0;
        mileage = 0;
        stopTimer();
    }

    /**
     * The timer keeps running but its task skips the tick; the "pause" state is what resumeFromDb
     * later reads.
     */
    private void pausePatrol() {
        paused = true;
        PreferenceUtils.putString(this, "patrolState", "pause");
    }

    private void discardPatrol() {
        daoSession.getPatrolInfoBeanDao().delete(currentPatrol);
        daoSession.getLocalPointBeanDao().deleteAll();
    }

    /**
     * Runs only on a join without resume; the deletes run on a new thread, and deleteAll removes
     * every point row.
     */
    private void clearGivenUpPatrol() {
        String state = PreferenceUtils.getString(this, "patrolState", "");
        String patrolId = PreferenceUtils.getString(this, "patrolId", "");
        if ("giveUp".equals(state)) {
            new Thread() {
                @Override
                public void run() {
                    daoSession.getPatrolInfoBeanDao().deleteByKey(patrolId);
                    daoSession.getLocalPointBeanDao().deleteAll();
                }
            }.start();
        }
    }

    private void startTimer() {
        timer = new Timer();
        // The first tick comes one second after the start, then one every second.
        timer.schedule(new DurationTimerTask(), 1000, 1000);
    }

    private void stopTimer() {
        timer.cancel();
        timer = null;
    }

    public void startLocating() {
        // One helper serves every patrol of this service; after a stop it keeps running and its
        // fixes are ignored until the next start.
        if (locationHelper == null) {
            new Thread(new LocationUpdater()).start();
        }
    }

    public void sendToClient(int code, Bundle data) {
        // Message.obtain reuses a pooled Message rather than allocating a new one each time.
        Message msg = Message.obtain();
        msg.what = code;
        msg.setData(data);
        try {
            replyMessenger.send(msg);
        } catch (RemoteException e) {
        }
    }

    public void showForegroundNotification(Context context, String title, String content, int id) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the notification id as text ("20" from onCreate), and the builder
            // uses the same id.
            String channelId = String.valueOf(id);
            String channelName = "通知";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.enableLights(true);
            channel.setLightColor(ContextCompat.getColor(context, R.color.colorPrimary));
            channel.setShowBadge(true);
            channel.setDescription("巡逻");
            notificationManager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, PatrolActivity.class);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title)
                .setContentText(content)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo))
                .setSound(null)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.app_logo)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(String.valueOf(id));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setContentIntent(PendingIntent.getActivity(context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        builder.setAutoCancel(false);

        notification = builder.build();

        // Making the service foreground with this notification keeps it running while recording in
        // the background.
        startForeground(id, notification);
    }

    class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            // Only ACTION_SCREEN_OFF is registered, and that case currently does nothing.
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:
                    //屏幕关闭时暂不处理
                    break;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same Messenger, so all clients share one handler, while replies
        // go only to the client that joined last.
        return messenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returns the default, false, so onRebind is not requested.
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before the handler exists; messages are handled on the main looper only after
        // onCreate returns, so daoSession is set by then.
        points = new ArrayList<>();
        messenger = new Messenger(new ServiceHandler(this));
        silentPlayer = MediaPlayer.create(this, R.raw.silent);
        silentPlayer.setLooping(true);
        silentPlayer.start();
        // Id 20 is both the foreground notification id and its channel id.
        showForegroundNotification(this, "平安志愿者", "正在巡逻", 20);

        routeSmoother = new RouteSmoother();
        routeSmoother.setIterationCount(4);

        daoSession = ((MyApplication) getApplication()).getDaoSession();
        timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        screenOffReceiver = new ScreenOffReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system restart the service after it is killed, but memory state
        // comes back only when a client sends code 1 with resumeFromDB.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        silentPlayer.release();
        silentPlayer = null;
        if (locationHelper != null) {
            // Null until LocationUpdater has run, so a service that never started locating has no
            // helper to destroy.
            locationHelper.destroy();
        }
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
