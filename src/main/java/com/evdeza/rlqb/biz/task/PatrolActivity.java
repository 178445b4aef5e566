/*
 * Runs a patrol screen that records a track through LocateService and draws it over a task route
 * on an AMap map. initData has to run first, because it creates the reply Messenger, the point
 * lists and the map, and then binds and starts the service. Once connected, the activity sends
 * what=1 with the user id and resume flag. The service answers through PatrolHandler: what=2
 * restores a saved patrol and what=3 delivers each new point, and both update trackPoints,
 * localPoints, mileage and speed. The start/pause and stop controls send further codes, and
 * stopping uploads the collected points.
 */
package com.evdeza.rlqb.biz.task;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TextOptions;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.common.callback.LocationHelper;
import com.evdeza.rlqb.biz.messagereport.view.MessageReportActivity;
import com.evdeza.rlqb.biz.task.bean.LocalPointBean;
import com.evdeza.rlqb.biz.task.bean.TaskDetailBean;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.JsonUtils;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.LoadingDialog;
import com.evdeza.rlqb.view.LongPressToEndButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Patrol state lives in running and paused. The service feeds trackPoints/localPoints, the Timer
 * increments duration, and UI redraws depend on inBackground.
 */
public class PatrolActivity extends AppCompatActivity {
    @BindView(R.id.ap_mv_map)
    MapView apMvMap;
    @BindView(R.id.ap_tv_speedValue)
    TextView apTvSpeedValue;
    @BindView(R.id.ap_tv_mileageValue)
    TextView apTvMileageValue;
    @BindView(R.id.ap_tv_durationValue)
    TextView apTvDurationValue;
    @BindView(R.id.ap_cl_ctrl)
    ConstraintLayout apClCtrl;
    @BindView(R.id.ap_tv_start)
    TextView apTvStart;
    @BindView(R.id.ap_tv_stop)
    LongPressToEndButton apTvStop;
    /**
     * Set in onPause and cleared in onResume; while it is true, addTrackPoint stores points
     * without redrawing, and onResume catches up by calling refreshTrack.
     */
    private boolean inBackground;
    /**
     * Read from the intent extra and forwarded unchanged in the what=1 bundle, so the service
     * decides whether to send back a saved patrol.
     */
    private boolean resumeFromDb;
    /**
     * startConstraints is a snapshot of the control panel's initial layout and runningConstraints
     * comes from layout_start_patrol; applying one or the other switches the panel between its
     * stopped and running arrangements.
     */
    private ConstraintSet startConstraints;
    private ConstraintSet runningConstraints;
    private AMap aMap;
    private UiSettings uiSettings;
    /**
     * trackPoints holds map coordinates for the polyline, and localPoints holds the full beans
     * that are serialized on upload; both are appended together so they stay the same length.
     */
    private List<LatLng> trackPoints;
    private List<LocalPointBean> localPoints;
    /**
     * replyMessenger wraps a PatrolHandler and is passed as replyTo so the service can answer;
     * serviceMessenger is set only once the binding connects.
     */
    private Messenger replyMessenger;
    private Messenger serviceMessenger;
    private Timer timer;
    /**
     * running is true from the first start press, or a restore, until stopPatrol. paused stops the
     * timer count and point intake without ending the patrol.
     */
    private boolean paused;
    private boolean running;
    private LatLng lastPoint;
    private Polyline trackPolyline;
    /**
     * speed is mileage divided by duration seconds, shown as m/s; mileage is the service's
     * cumulative distance, not a per-point increment.
     */
    private float speed;
    private float mileage;
    private long duration;
    /**
     * Holds the result of bindService so onBackPressed unbinds only after a successful bind.
     */
    private boolean serviceBound;
    /**
     * First point of the task route; stays null when the route is empty, and moveCameraTo then
     * ignores the start button.
     */
    private LatLng startPoint;

    /**
     * Built in an instance initializer so the anonymous connection can read the activity's fields.
     * It depends on replyMessenger already existing when the connection arrives.
     */
    private ServiceConnection serviceConnection;
    {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The first message carries the user id and resume flag together with replyTo,
                // which is how the service learns where to send its what=2 and what=3 replies.
                serviceMessenger = new Messenger(service);
                Message message = Message.obtain();
                message.what = 1;
                Bundle bundle = new Bundle();
                String userId = PreferenceUtils.getString(PatrolActivity.this, "user_id");
                bundle.putBoolean("resumeFromDB", resumeFromDb);
                bundle.putString("userId", userId);
                message.setData(bundle);
                message.replyTo = replyMessenger;
                try {
                    serviceMessenger.send(message);
                } catch (RemoteException e) {
                }
            }

            // Nothing is reset here, so running state and serviceMessenger stay as they were.
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The binding itself stays until unbindService.
            }
        };
    }

    private String taskId;
    /**
     * The task route is drawn in this red at width 20, while the recorded track uses a blue
     * width-15 line, so the two stay distinct.
     */
    private int lineColor = Color.parseColor("#ff0000");

    /**
     * Collects upload subscriptions so onDestroy can dispose them and stop callbacks reaching a
     * destroyed activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private LoadingDialog loadingDialog;


    /**
     * Holds the activity only through a WeakReference so the Messenger does not keep it alive.
     * Messages are handled on the looper of the thread that created the handler, which is the one
     * running initData.
     */
    private static class PatrolHandler extends Handler {
        private WeakReference<PatrolActivity> activityRef;
        PatrolHandler(PatrolActivity patrolActivity) {
            super();
            this.activityRef = new WeakReference<>(patrolActivity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            PatrolActivity patrolActivity = activityRef.get();
            switch (msg.what) {
                case 2:
                    // Without the class loader, the Bundle cannot unparcel the LocalPointBean
                    // entries.
                    data.setClassLoader(LocalPointBean.class.getClassLoader());
                    ArrayList<LocalPointBean> locations = data.getParcelableArrayList("locations");
                    long duration = data.getLong("duration");
                    float mileage = data.getFloat("mileage");
                    boolean paused = data.getBoolean("paused");
                    // Restores a patrol the service already holds: counters are overwritten rather
                    // than added to, and the points are appended to the lists.
                    patrolActivity.running = true;
                    patrolActivity.duration = duration;
                    patrolActivity.mileage = mileage;
                    patrolActivity.paused = paused;
                    for (LocalPointBean l : locations) {
                        patrolActivity.trackPoints.add(new LatLng(l.getLatitude(), l.getLongitude()));
                    }
                    // lastPoint becomes the newest restored point; with an empty list it keeps its
                    // previous value.
                    if (!patrolActivity.trackPoints.isEmpty()) {
                        patrolActivity.lastPoint = patrolActivity.trackPoints.get(patrolActivity.trackPoints.size() - 1);
                    }
                    patrolActivity.localPoints.addAll(locations);
                    // 数据恢复

                    patrolActivity.apTvMileageValue.setText(ErrorHandler.formatDistance(mileage));
                    // Average speed over the restored patrol, e.g. mileage 150 over 60 seconds
                    // gives 2.50 m/s; 0 before the first second.
                    patrolActivity.speed = duration > 0 ? mileage / duration : 0f;
                    patrolActivity.apTvSpeedValue.setText(String.format(Locale.CHINA, "%.2fm/s", patrolActivity.speed));
                    patrolActivity.apTvDurationValue.setText(ErrorHandler.formatDuration(duration));

                    // Restarts the one-second counter from the restored duration; if paused was
                    // restored as true, the task skips counting until the user resumes.
                    patrolActivity.startDurationTimer();
                    TransitionManager.beginDelayedTransition(patrolActivity.apClCtrl);
                    patrolActivity.runningConstraints.applyTo(patrolActivity.apClCtrl);
                    patrolActivity.trackPolyline = patrolActivity.aMap.addPolyline(
                            new PolylineOptions().addAll(patrolActivity.trackPoints).color(Color.parseColor("#1843ac")).width(15)
                    );
                    // The button icon and location style mirror the restored paused flag: a paused
                    // patrol shows the resume icon and a static location dot, and a running one
                    // shows the pause icon and a rotating dot.
                    patrolActivity.apTvStart.setText("");
                    if (paused) {
                        patrolActivity.apTvStart.setBackgroundResource(R.drawable.btn_resume_patrol_normal);

                        patrolActivity.setLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
                    } else {
                        patrolActivity.apTvStart.setBackgroundResource(R.drawable.btn_pause_patrol_normal);
                        patrolActivity.setLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
                    }
                    break;
                // Live point updates go through addTrackPoint, which drops them while the patrol
                // is stopped or paused.
                case 3:
                    data.setClassLoader(LocalPointBean.class.getClassLoader());
                    LocalPointBean point = data.getParcelable("latlng");
                    float pointMileage = data.getFloat("mileage");
                    activityRef.get().addTrackPoint(point, pointMileage);
                    break;

                default:
                    break;
            }
        }
    }
    /**
     * Zoom 17 matches the zoom used in initMap and drawTaskLine; a null target is skipped.
     */
    private void moveCameraTo(LatLng latLng) {
        if (latLng != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        }
    }

    /**
     * Appends one point to both lists and adopts the service's cumulative mileage. Speed is
     * recomputed only when mileage and duration are both nonzero, e.g. 30 m after 12 s gives 2.5
     * m/s; otherwise the previous speed stays.
     */
    private void addTrackPoint(LocalPointBean localPoint, float mileage) {
        if (!running || paused) return;
        LatLng latLng = new LatLng(localPoint.getLatitude(), localPoint.getLongitude());
        trackPoints.add(latLng);
        localPoints.add(localPoint);
        lastPoint = latLng;
        this.mileage = mileage;
        if (mileage != 0f && duration != 0L) {
            speed = mileage/duration;
        }
        if (!inBackground) {
            refreshTrack();
        }
    }

    /**
     * MapView.onCreate must get the saved state before getMap is called. The zoom buttons are
     * moved to the right centre.
     */
    private void initMap(Bundle bundle) {
        apMvMap.onCreate(bundle);
        aMap = apMvMap.getMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_CENTER);
    }

    // 向服务发送消息
    private void sendServiceMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException ignore) {
        }
    }

    // 设置定位样式
    private void setLocationType(int type) {
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationType(type);
        locationStyle.interval(2000);
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);
    }

    // 开启定位服务
    private void startLocateService() {
        Intent intent = new Intent(this, LocateService.class);
        // 绑定服务
        serviceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Cloning apClCtrl before any change is what lets stopPatrol return the panel to its first
     * layout.
     */
    private void initConstraintSets() {
        startConstraints = new ConstraintSet();
        runningConstraints = new ConstraintSet();
        startConstraints.clone(apClCtrl);
        runningConstraints.clone(this, R.layout.layout_start_patrol);
    }

    /**
     * On a first press while stopped, it sends 4, resets counters and lists, and forces paused to
     * true, so the branch below flips to resume and also sends 7. Traced: stopped gives 4 then 7,
     * running unpaused gives 6, and paused gives 7.
     */
    private void toggleStart() {
        int what;
        if (!running) {
            sendServiceMessage(4);

            running = true;
            startDurationTimer();
            // The reset follows the timer start, which is harmless because the first tick fires
            // one second later.
            duration = 0L;
            mileage = 0f;
            speed = 0f;
            apTvDurationValue.setText("00:00");
            apTvMileageValue.setText("0.00m");
            apTvSpeedValue.setText("0.00m/s");
            trackPoints.clear();
            localPoints.clear();
            apTvStart.setText("");
            paused = true;
            // Clears the previous patrol's line before a new one begins.
            if (trackPolyline != null) {
                trackPolyline.remove();
            }
            TransitionManager.beginDelayedTransition(apClCtrl);
            runningConstraints.applyTo(apClCtrl);
        }
        if (paused) {
            paused = false;
            setLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
            apTvStart.setBackgroundResource(R.drawable.btn_pause_patrol_normal);
            Toast.makeText(PatrolActivity.this, "开始巡逻", Toast.LENGTH_LONG).show();
            what = 7;
        } else {
            paused = true;
            setLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
            apTvStart.setBackgroundResource(R.drawable.btn_resume_patrol_normal);
            Toast.makeText(PatrolActivity.this, "暂停巡逻", Toast.LENGTH_LONG).show();
            what = 6;
        }
        sendServiceMessage(what);
    }

    /**
     * Rebuilds the whole polyline from trackPoints on every call instead of appending, which keeps
     * the line correct after points gathered in the background. Speed text is left alone while
     * speed is 0.
     */
    private void refreshTrack() {
        // Refresh display of stats.
        apTvMileageValue.setText(ErrorHandler.formatDistance(mileage));
        if (speed != 0f)
            apTvSpeedValue.setText(String.format(Locale.CHINA, "%.2fm/s", speed));
        if (trackPolyline != null) {
            trackPolyline.remove();
        }
        trackPolyline = aMap.addPolyline(
                new PolylineOptions().addAll(trackPoints).color(Color.parseColor("#1843ac")).width(15)
        );
    }

    /**
     * run executes on the Timer thread and only posts the text update to the view. Paused seconds
     * are not counted, so speed averages over active time only.
     */
    class DurationTimerTask extends TimerTask {
        @Override
        public void run() {
            if (paused)
                return;
            ++duration;
            apTvDurationValue.post(this::updateDurationText);
        }

        private void updateDurationText() {
            apTvDurationValue.setText(ErrorHandler.formatDuration(duration));
        }
    }

    /**
     * Each call creates a fresh Timer with a one-second delay and period; stopPatrol and onDestroy
     * cancel it.
     */
    private void startDurationTimer() {
        timer = new Timer();
        DurationTimerTask timerTask = new DurationTimerTask();
        timer.schedule(timerTask, 1000L, 1000L);
    }

    /**
     * uploadPatrol builds its parameters immediately, so it has to run before speed, mileage and
     * duration are zeroed below. With no points, nothing is uploaded.
     */
    private void stopPatrol() {
        sendServiceMessage(5);
        if (!localPoints.isEmpty()) {
            uploadPatrol();
        }
        running = false;
        duration = 0L;
        speed = 0f;
        mileage = 0f;
        timer.cancel();
        timer = null;
        apTvStart.setText("开始巡逻");
        apTvStart.setBackgroundResource(R.drawable.btn_start_patrol_normal);
        TransitionManager.beginDelayedTransition(apClCtrl);
        startConstraints.applyTo(apClCtrl);
        Toast.makeText(PatrolActivity.this, "停止巡逻", Toast.LENGTH_LONG).show();
    }

    /**
     * 绘制任务线路
     */
    private void drawTaskLine() {
        // Reads the task from the serialized "taskLinePointsStr" extra and parses the string
        // coordinates with Double.parseDouble. An empty point list draws nothing and leaves
        // startPoint null.
        List<LatLng> points = new ArrayList<>();
        TaskDetailBean.TaskBean task = (TaskDetailBean.TaskBean) getIntent().getExtras().getSerializable("taskLinePointsStr");
        List<TaskDetailBean.TaskBean.TaskLinePointsBean> taskLinePointsBeans = task.getTaskLinePoints();
        if (taskLinePointsBeans.size() > 0) {
            for (int i = 0; i < taskLinePointsBeans.size(); i++) {
                TaskDetailBean.TaskBean.TaskLinePointsBean taskLinePointsBean = taskLinePointsBeans.get(i);
                Double latitude = Double.parseDouble(taskLinePointsBean.getLatitude());
                Double longitude = Double.parseDouble(taskLinePointsBean.getLongitude());
                if (i == 0) {
                    startPoint = new LatLng(latitude, longitude);
                }
                points.add(new LatLng(latitude, longitude));
            }
            // 起文字
            TextOptions start = new TextOptions().text("起").fontSize(30).fontColor(Color.RED).position(points.get(0));
            // 终文字
            TextOptions end = new TextOptions().text("终").fontSize(30).fontColor(Color.RED).position(points.get(points.size() - 1));
            aMap.addText(start);
            aMap.addText(end);
            // 移动摄像机到第一点
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder().target(points.get(0)).zoom(17).build());
            aMap.animateCamera(cu);
            // 绘制路线
            aMap.addPolyline(new PolylineOptions().addAll(points).color(lineColor).width(20));
        }
    }

    /**
     * Takes one fix and centres the camera on it. The helper is destroyed only after a fix without
     * error; failed callbacks simply return.
     */
    private void locateToCurrent() {
        LocationHelper locationHelper = LocationHelper.create(this);
        locationHelper.locateOnce(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location == null || location.getErrorCode() != 0)
                    return;
                PatrolActivity.this.moveCameraTo(new LatLng(location.getLatitude(), location.getLongitude()));
                locationHelper.destroy();
            }
        });
    }

    /**
     * Sends the totals and localPoints as a JSON string. On success it sends 8 to the service and
     * sets RESULT_OK; either outcome dismisses the loading dialog.
     */
    private void uploadPatrol() {
        loadingDialog.show();
        String localPointsStr = JsonUtils.toJson(localPoints);
        Map<String, Object> params = new HashMap<>();
        params.put("speed", Float.valueOf(speed));
        params.put("mileage", Float.valueOf(mileage));
        params.put("timeLength", Long.valueOf(duration));
        params.put("taskId", taskId);
        params.put("point", localPointsStr);
        Observable apiCall = RetrofitClient.getApiService().uploadPatrolRecord(params);
        disposables.add(RequestHelper.subscribeNormal(apiCall, new RequestHelper.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                loadingDialog.dismiss();
                sendServiceMessage(8);
                Toast.makeText(PatrolActivity.this, "上报成功", Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
            }

            @Override
            public void onError(Throwable throwable) {
                loadingDialog.dismiss();
                Toast.makeText(PatrolActivity.this, "上报失败", Toast.LENGTH_LONG).show();
            }
        }));
    }

    /**
     * Order matters: the reply Messenger must exist before startLocateService can connect, and the
     * map must exist before drawTaskLine and setLocationType use aMap.
     */
    public void initData(Bundle bundle) {
        replyMessenger = new Messenger(new PatrolHandler(PatrolActivity.this));
        taskId = getIntent().getExtras().getString("taskId");
        resumeFromDb = getIntent().getExtras().getBoolean("resumeFromDB", false);

        // Saves the current task id to preferences under "patrolTaskId".
        PreferenceUtils.putString(this,"patrolTaskId",taskId);

        loadingDialog = new LoadingDialog(this);
        trackPoints = new ArrayList<>();
        localPoints = new ArrayList<>();
        ErrorHandler.setStatusBarTransparent(this);
        startLocateService();
        initMap(bundle);
        initConstraintSets();
        drawTaskLine();
        setLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol);
        ButterKnife.bind(this);
        // Without the task extras (a new screen opened from the notification) there is nothing
        // to show.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        // Location permission is handled by PatrolPermissions, which also gets the saved state;
        // onRequestPermissionsResult forwards grant results to it.
        PatrolPermissions.requestLocationThen(this, savedInstanceState);
        //1.白名单（省电策略）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isIgnoringBatteryOptimization(this)) {//判断自己本身是否在省电的白名单中
                requestIgnoreBatteryOptimization(this);
            }
        }

        //2.禁止后台，第一次启动的时候提醒用户
        if (PreferenceUtils.getBoolean(this, "first", true)) {
            PreferenceUtils.putBoolean(this, "first", false);
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("后台权限")
                    .setMessage("请将平安志愿者加入受保护列表，降低被系统杀死的风险，提升记录准确性。")
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openAutoStartSettings(PatrolActivity.this);//弹出向导
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.show();
        }
        // Only a completed long press stops the patrol; releasing early does nothing.
        apTvStop.setListener(new LongPressToEndButton.LongPressListener() {
            @Override
            public void onPressReleased() {

            }

            @Override
            public void onPressFinished() {
                stopPatrol();
            }
        });
    }

    // 可以检测进程是否在电量优化选项中
    public boolean isIgnoringBatteryOptimization(Context context) {

        PowerManager pm = (PowerManager) context.getSystemService(POWER_SERVICE);

        boolean isIgnoring = false;

        if (pm != null) {

            isIgnoring = pm.isIgnoringBatteryOptimizations(getPackageName());

        }

        return isIgnoring;

    }

    /**
     * 申请加入白名单（省电）
     * 该申请会弹出对话框，用户选择允许可以不被电量优化（允许后台运行）
     */
    public void requestIgnoreBatteryOptimization(Context context) {

        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }




    /**
     * 打开自启动管理界面
     */
    public void openAutoStartSettings(Context context) {
        String packageName = "";
        String activityName = "";
        if (getVendorKey().equals("isHuawei")) {
            packageName = "com.huawei.systemmanager";
            activityName = "com.huawei.systemmanager.optimize.bootstart.BootStartActivity";
            try {
                launchComponent("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", context);
                return;
            } catch (Exception ignore) {
            }
        } else if (getVendorKey().equals("isXiaomi")) {
            packageName = "com.miui.securitycenter";
            activityName = "com.miui.permcenter.autostart.AutoStartManagementActivity";
        } else if (getVendorKey().equals("isOppo")) {
            try {
                packageName = "com.coloros.phonemanager";
                launchAppByPackage(packageName, context);
                return;
            } catch (Exception ignore) {
            }
            try {
                packageName = "com.oppo.safe";
                launchAppByPackage(packageName, context);
                return;
            } catch (Exception ignore) {
            }
            try {
                packageName = "com.coloros.oppoguardelf";
                launchAppByPackage(packageName, context);
                return;
            } catch (Exception ignore) {
            }
            packageName = "com.coloros.safecenter";
            launchAppByPackage(packageName, context);
            return;
        } else if (getVendorKey().equals("isVivo")) {
            packageName = "com.iqoo.secure";
            launchAppByPackage(packageName, context);
            return;
        } else if (getVendorKey().equals("isMeizu")) {
            packageName = "com.meizu.safe";
            launchAppByPackage(packageName, context);
            return;
        } else if (getVendorKey().equals("isSamsung")) {
            try {
                packageName = "com.samsung.android.sm_cn";
                launchAppByPackage(packageName, context);
                return;
            } catch (Exception ignore) {
            }
            packageName = "com.samsung.android.sm";
            launchAppByPackage(packageName, context);
            return;
        } else if (getVendorKey().equals("isLetv")) {
            packageName = "com.letv.android.letvsafe";
            activityName = "com.letv.android.letvsafe.AutobootManageActivity";
        } else if (getVendorKey().equals("isSmartisan")) {
            packageName = "com.smartisanos.security";
            launchAppByPackage(packageName, context);
            return;
        } else {
            return;
        }
        launchComponent(packageName, activityName, context);
    }

    /**
     * When the package is not installed, getLaunchIntentForPackage returns null and the start
     * fails with an exception; that failure is what moves the callers' try chains on to the next
     * package.
     */
    public void launchAppByPackage(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent launchAppIntent = packageManager.getLaunchIntentForPackage(packageName);
        context.startActivity(launchAppIntent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an activity. A
     * missing component throws to the caller.
     */
    public void launchComponent(String packageName, String activityName, Context context) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(packageName, activityName);
        intent.setComponent(componentName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Matches the lowercased Build.BRAND, with two brand strings sharing a key in two cases. Any
     * other brand yields an empty string.
     */
    public String getVendorKey() {
        String key = "";
        String brand = Build.BRAND.toLowerCase();
        switch (brand) {
            case "huawei":
            case "honor":
                key = "isHuawei";
                break;
            case "xiaomi":
            case "redmi":
                key = "isXiaomi";
                break;
            case "oppo":
                key = "isOppo";
                break;
            case "vivo":
                key = "isVivo";
                break;
            case "meizu":
                key = "isMeizu";
                break;
            case "samsung":
                key = "isSamsung";
                break;
            case "letv":
                key = "isLetv";
                break;
            case "smartisan":
                key = "isSmartisan";
                break;
        }
        return key;
    }

    public void closeActivity() {
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
        apMvMap.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    @Override
    protected void onPause() {
        apMvMap.onPause();
        inBackground = true;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PatrolPermissions.handleRequestResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        apMvMap.onResume();
        inBackground = false;
        if (running) {
            refreshTrack();
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (running) {
            Toast.makeText(this, "请先结束巡逻", Toast.LENGTH_LONG).show();
        } else {
            super.onBackPressed();
            if (serviceBound) {
                this.unbindService(serviceConnection);
                serviceBound = false;
            }
            this.stopService(new Intent(PatrolActivity.this, LocateService.class));
        }
    }

    @OnClick({R.id.task_iv_start,R.id.task_iv_my,R.id.task_iv_report,R.id.ap_tv_start,R.id.ap_btn_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ap_tv_start:
                toggleStart();
                break;
            case R.id.ap_btn_setting: // 设置按钮
                openAutoStartSettings(PatrolActivity.this);
                break;
            case R.id.task_iv_start:
                moveCameraTo(startPoint);
                break;
            case R.id.task_iv_my:
                locateToCurrent();
                break;
            case R.id.task_iv_report:
                // The report screen gets this task's id along with the fixed launchType and
                // pivotalWord extras.
                Intent intent = new Intent(PatrolActivity.this, MessageReportActivity.class);
                intent.putExtra("launchType", "add");
                intent.putExtra("pivotalWord", "6");
                intent.putExtra("taskId", taskId);
                startActivity(intent);
                break;
            default:
                break;
        }

    }
}
