/*
 * Records a patrol route on an AMap map. The map's my-location updates, every 2 seconds, feed
 * recordLocation, which while a patrol runs and is not paused sums distance, updates mileage and
 * average speed, and redraws the route. A java.util.Timer ticks once a second to count active
 * seconds. The start and stop buttons drive the state through onClick, swapping the control bar
 * between two ConstraintSet layouts. The flags, point lists, dur and mileage are shared by the
 * timer, the location listener and the button handler.
 */
package com.evdeza.rlqb.biz.home;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.RouteSmoother;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PatrolFragment extends Fragment {
    @BindView(R.id.fp_mv_map)
    MapView fpMvMap;
    @BindView(R.id.fp_tv_speedValue)
    TextView fpTvSpeedValue;
    @BindView(R.id.fp_tv_mileageValue)
    TextView fpTvMileageValue;
    @BindView(R.id.fp_tv_durationValue)
    TextView fpTvDurationValue;
    @BindView(R.id.fp_cl_ctrl)
    ConstraintLayout fpClCtrl;
    @BindView(R.id.fp_tv_start)
    TextView fpTvStart;
    private AMap aMap;
    /**
     * Smooths raw GPS points before they are drawn; set to 4 iterations in onCreateView.
     */
    private RouteSmoother pathSmoothTool;
    /**
     * Raw points in arrival order since the last start, used for distance and for the unsmoothed
     * line.
     */
    private List<LatLng> passedLatLngList;
    /**
     * Smoothed points, grown five raw points at a time while recording and rebuilt from the whole
     * raw list on stop.
     */
    private List<LatLng> realPassLatLngList;
    /**
     * Created on start and cancelled and nulled on stop; its ticks run on the timer's own thread,
     * not the main thread.
     */
    private Timer durationTimer;
    /**
     * Elapsed patrol seconds, incremented by the timer only while not paused.
     */
    private long dur = 0;
    /**
     * Total metres travelled, summed from straight-line distances between consecutive points.
     */
    private float mileage = 0;

    /**
     * The one route line on the map; it is removed and redrawn on each accepted location and on
     * stop.
     */
    private Polyline polyline;
    /**
     * patrolStarted stays true from the first start press until stop. patrolPaused is true while
     * paused; while it is set, location updates and timer ticks are ignored.
     */
    private boolean patrolStarted = false;
    private boolean patrolPaused = false;
    private UiSettings uiSettings;
    private int color = Color.parseColor("#1843ac");
    private Unbinder unbinder;
    /**
     * cs1 holds the control bar as first inflated (idle), cs2 the layout_start_patrol arrangement
     * shown during a patrol.
     */
    private ConstraintSet cs1;
    private ConstraintSet cs2;

    private String mParam1;
    private String mParam2;

    public PatrolFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_patrol, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The MapView must receive onCreate before getMap is used on the next line.
        fpMvMap.onCreate(savedInstanceState);
        aMap = fpMvMap.getMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14f));
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_CENTER);
        passedLatLngList = new ArrayList<>();
        realPassLatLngList = new ArrayList<>();
        //1.创建路径分析算法工具 RouteSmoother 对象
        pathSmoothTool = new RouteSmoother();
        pathSmoothTool.setIterationCount(4);
        cs1 = new ConstraintSet();
        cs2 = new ConstraintSet();
        // Cloned before any change so that cs1 can later restore the idle layout on stop.
        cs1.clone(fpClCtrl);
        cs2.clone(getActivity(), R.layout.layout_start_patrol);
        // Runs last because the listener it installs needs aMap and both point lists created
        // above.
        setupLocationTracking();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this cancel, the timer thread would keep ticking and posting to views after
        // destruction.
        if (durationTimer != null) {
            durationTimer.cancel();
        }
        if (fpMvMap != null) {
            fpMvMap.onDestroy();
        }
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        fpMvMap.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity();
        fpMvMap.onResume();
    }

    private void setupLocationTracking() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        // 2000 ms between location callbacks while my-location is enabled.
        myLocationStyle.interval(2000L);
        aMap.setMyLocationStyle(myLocationStyle);
        // The listener fires on every update even when no patrol is running; recordLocation
        // filters those out.
        aMap.setOnMyLocationChangeListener((location) -> recordLocation(location));
        aMap.setMyLocationEnabled(true);
    }


    /**
     * Counts one second per tick. It runs off the main thread, so the text update is posted to the
     * view's thread.
     */
    class DurationTimerTask extends TimerTask {
        @Override
        public void run() {
            // A paused tick is skipped, so dur counts only active seconds.
            if (patrolPaused) {
                return;
            }
            dur += 1;
            fpTvDurationValue.post(() -> {
                updateDurationText();
            });
        }

        private void updateDurationText() {
            fpTvDurationValue.setText(ErrorHandler.formatDuration(dur));
        }
    }

    /**
     * Called by the map for each location fix; it returns at once unless a patrol has started and
     * is not paused.
     */
    private void recordLocation(Location location) {
        if (patrolPaused || !patrolStarted) {
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // The first point only seeds the list; mileage and speed change from the second point on.
        if (!passedLatLngList.isEmpty()) {
            int prevIndex = passedLatLngList.size() - 1;
            LatLng prevLatLng = passedLatLngList.get(prevIndex);
            float distance = AMapUtils.calculateLineDistance(prevLatLng, latLng);
            mileage += distance;
            fpTvMileageValue.setText(ErrorHandler.formatDistance(mileage));
            // Average speed over the whole patrol in metres per second, for example 150 m after 60
            // s gives 2.50m/s.
            float speed = mileage / dur;
            fpTvSpeedValue.setText(String.format(Locale.CHINA, "%.2fm/s", speed));
        }

        passedLatLngList.add(latLng);
        int size = passedLatLngList.size();
        if (polyline != null) {
            polyline.remove();
        }
        // On every fifth raw point, the last five raw points are smoothed, appended to the
        // smoothed list, and that list is drawn. On the other points the raw list is drawn
        // instead. For example, at sizes 5, 10 and 15 the smoothed line shows, and at sizes 6 to 9
        // the raw one does.
        if (size % 5 == 0) {
            //2.对 LatLng 序列使用 RouteSmoother 类中的 smooth() 方法进行优化
            realPassLatLngList.addAll(pathSmoothTool
                    .smooth(passedLatLngList.subList(size - 5, size)));
            polyline = aMap.addPolyline(new PolylineOptions().addAll(realPassLatLngList).color(color));
        } else {
            polyline = aMap.addPolyline(new PolylineOptions().addAll(passedLatLngList).color(color));
        }


    }

    @OnClick({R.id.fp_tv_start, R.id.fp_tv_stop})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fp_tv_start:

                // First press of a fresh patrol: starts the timer and resets counters, texts and
                // point lists. Paused is then set to true so that the toggle below flips it to
                // running.
                if (!patrolStarted) {
                    patrolStarted = true;
                    durationTimer = new Timer();
                    // First tick after one second, then once a second.
                    durationTimer.schedule(new DurationTimerTask(), 1000L, 1000L);
                    // Reset after scheduling is harmless because the first tick is still a second
                    // away.
                    dur = 0;
                    mileage = 0;
                    fpTvDurationValue.setText("00:00");
                    fpTvMileageValue.setText("0.00m");
                    fpTvSpeedValue.setText("0.00m/s");
                    passedLatLngList.clear();
                    realPassLatLngList.clear();
                    fpTvStart.setText("");
                    patrolPaused = true;
                    if (polyline != null) {
                        polyline.remove();
                    }
                    // Animates the control bar into the patrol layout held in cs2.
                    TransitionManager.beginDelayedTransition(fpClCtrl);
                    cs2.applyTo(fpClCtrl);
                }
                // Every press after the first toggles between pause and resume, swapping the
                // button background and showing a toast.
                if (patrolPaused) {
                    patrolPaused = false;
                    fpTvStart.setBackgroundResource(R.drawable.btn_pause_patrol_normal);
                    Toast.makeText(getActivity(), "开始巡逻", Toast.LENGTH_LONG).show();
                } else {
                    patrolPaused = true;
                    fpTvStart.setBackgroundResource(R.drawable.btn_resume_patrol_normal);
                    Toast.makeText(getActivity(), "暂停巡逻", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.fp_tv_stop:
                // Stop ends the patrol, replaces the smoothed list with a smoothing of all raw
                // points and draws that as the final route. The raw points stay until the next
                // start clears them.
                patrolStarted = false;
                realPassLatLngList.clear();
                realPassLatLngList.addAll(pathSmoothTool
                        .smooth(passedLatLngList));
                if (polyline != null) {
                    polyline.remove();
                }
                polyline = aMap.addPolyline(new PolylineOptions().addAll(realPassLatLngList).color(color));
                durationTimer.cancel();
                durationTimer = null;
                fpTvStart.setText("开始巡逻");
                fpTvStart.setBackgroundResource(R.drawable.btn_start_patrol_normal);
                TransitionManager.beginDelayedTransition(fpClCtrl);
                // Restores the idle control bar captured in onCreateView.
                cs1.applyTo(fpClCtrl);
                Toast.makeText(getActivity(), "停止巡逻", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
