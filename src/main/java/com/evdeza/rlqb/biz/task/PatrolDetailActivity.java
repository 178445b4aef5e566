/*
 * Shows one patrol record on a map along with its statistics. onCreate binds the views, reads the
 * patrolId extra, shows a loading dialog, sets up the map and then calls loadPatrolDetail. The
 * network callback turns the planned task route and the recorded receiver route into LatLng lists.
 * It draws each route as a labelled polyline and fills in the mileage, speed and duration texts.
 * The dialog is dismissed on both success and error, and onDestroy tears down the map and cancels
 * the pending request.
 */
package com.evdeza.rlqb.biz.task;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TextOptions;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.task.bean.PatrolDetailBean;
import com.evdeza.rlqb.biz.task.bean.PatrolDetailBean.TaskLinePointsBean;
import com.evdeza.rlqb.biz.task.bean.PatrolDetailBean.TaskReceiverLinePointsBean;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public class PatrolDetailActivity extends AppCompatActivity {
    @BindView(R.id.apd_mv_map)
    MapView apdMvMap;
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.apd_tv_mileage)
    TextView apdTvMileage;
    @BindView(R.id.apd_tv_speed)
    TextView apdTvSpeed;
    @BindView(R.id.apd_tv_duration)
    TextView apdTvDuration;

    /**
     * Holds the request subscription so that onDestroy can cancel it.
     */
    private CompositeDisposable disposables;
    private LoadingDialog loadingDialog;
    /**
     * Record id taken from the launching intent and sent as the "id" request parameter; it is null
     * if the extra was not supplied.
     */
    private String patrolId;
    private AMap aMap;
    private UiSettings uiSettings;
    /**
     * Both point lists are filled once, inside onSuccess, and are only appended to. They supply
     * the polylines, the label positions and the camera targets.
     */
    private List<LatLng> receiverPoints;
    private List<LatLng> taskPoints;
    /**
     * Line colours for the two routes, parsed once per activity instance.
     */
    private int receiverColor = Color.parseColor("#1843ac");
    private int taskColor = Color.parseColor("#ff0000");


    @OnClick({R.id.lt_iv_back})
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_detail);
        ButterKnife.bind(this);

        ltTvTitle.setText("巡逻详情");
        patrolId = getIntent().getStringExtra("patrolId");
        disposables = new CompositeDisposable();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // The map view gets its lifecycle call before getMap, so the map object is ready to
        // configure on the next lines.
        apdMvMap.onCreate(savedInstanceState);
        aMap = apdMvMap.getMap();
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_CENTER);
        receiverPoints = new ArrayList<>();
        taskPoints = new ArrayList<>();
        // Called last, after the point lists exist, because the success callback appends into
        // them.
        loadPatrolDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view and the request are torn down together. Disposing stops the callback from
        // running against the views of a destroyed activity.
        apdMvMap.onDestroy();
        disposables.dispose();
    }

    private void loadPatrolDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", patrolId);
        Observable call = RetrofitClient.getApiService().getPatrolDetail(params);
        // subscribeNormal returns the Disposable that is kept in disposables for onDestroy.
        disposables.add(RequestHelper.subscribeNormal(call, new RequestHelper.ResultCallback<PatrolDetailBean>() {
            @Override
            public void onSuccess(PatrolDetailBean data) {
                loadingDialog.dismiss();
                List<TaskLinePointsBean> taskLinePointsBeanList = data.getTaskLinePoints();
                // Task points keep the order of the response, so index 0 is the route start and
                // the last index is its end.
                for (int i = 0; i < taskLinePointsBeanList.size(); i++) {
                    TaskLinePointsBean taskLinePointsBean = taskLinePointsBeanList.get(i);
                    // Coordinates arrive as strings, and each must parse as a decimal number, e.g.
                    // "30.5" becomes 30.5.
                    Double latitude = Double.parseDouble(taskLinePointsBean.getLatitude());
                    Double longitude = Double.parseDouble(taskLinePointsBean.getLongitude());
                    taskPoints.add(new LatLng(latitude, longitude));
                }

                // A task without a planned route draws nothing. With a single point, the start and
                // end labels share one position.
                if (!taskPoints.isEmpty()) {
                    TextOptions textOptionsStart = new TextOptions().text("任务起").fontSize(30).fontColor(Color.RED).position(taskPoints.get(0));
                    TextOptions textOptionsEnd = new TextOptions().text("任务终").fontSize(30).fontColor(Color.RED).position(taskPoints.get(taskPoints.size() - 1));
                    aMap.addText(textOptionsStart);
                    aMap.addText(textOptionsEnd);

                    // Centres the camera on the task start at zoom 17. When receiver points exist,
                    // their camera moves below replace this one.
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(taskPoints.get(0)).zoom(17).build();
                    CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cameraPosition);
                    aMap.animateCamera(cu);
                    aMap.addPolyline(new PolylineOptions().addAll(taskPoints).color(taskColor).width(20));
                }
                List<TaskReceiverLinePointsBean> taskReceiverLinePointsBeans = data.getTaskReceiverLinePoints();
                // Copying into a TreeSet sorts the receiver points by the bean's natural ordering.
                // It keeps one of any points that compare as equal, so duplicates in the response
                // are drawn once.
                TreeSet<TaskReceiverLinePointsBean> beans = new TreeSet<>(taskReceiverLinePointsBeans);
                Iterator<TaskReceiverLinePointsBean> iterator = beans.iterator();
                while (iterator.hasNext()) {
                    TaskReceiverLinePointsBean bean = iterator.next();
                    Double latitude = Double.parseDouble(bean.getLatitude());
                    Double longitude = Double.parseDouble(bean.getLongitude());
                    receiverPoints.add(new LatLng(latitude, longitude));
                }
                // Same rule as the task route: an empty receiver route draws nothing, and the
                // statistics below are shown either way.
                if (!receiverPoints.isEmpty()) {
                    TextOptions textStartOptions = new TextOptions().text("起").fontSize(30).fontColor(Color.GREEN).position(receiverPoints.get(0));
                    TextOptions textEndOptions = new TextOptions().text("终").fontSize(30).fontColor(Color.GREEN).position(receiverPoints.get(receiverPoints.size() - 1));
                    aMap.addText(textStartOptions);
                    aMap.addText(textEndOptions);

                    CameraPosition receiverPosition = new CameraPosition.Builder()
                            .target(receiverPoints.get(0)).zoom(17).build();
                    CameraUpdate receiverCameraUpdate = CameraUpdateFactory.newCameraPosition(receiverPosition);
                    aMap.animateCamera(receiverCameraUpdate);
                    aMap.addPolyline(new PolylineOptions().addAll(receiverPoints).color(receiverColor).width(20));
                    // This immediate move follows the animated one, so whenever a receiver route
                    // exists the final view is the receiver start at zoom 17.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(receiverPoints.get(0), 17));
                }
                // All three statistics come from getTaskReceiverLine, and ErrorHandler formats the
                // distance and the duration.
                apdTvMileage.setText(String.format("里程：\n%s", ErrorHandler.formatDistance(data.getTaskReceiverLine().getMileage())));
                // Speed is printed with two decimals in the Chinese locale on the line below its
                // label, e.g. 1.456 becomes "1.46m/s".
                apdTvSpeed.setText(String.format(Locale.CHINA, "配速：\n%.2fm/s", data.getTaskReceiverLine().getSpeed()));
                apdTvDuration.setText(String.format("时长：\n%s", ErrorHandler.formatDuration(data.getTaskReceiverLine().getTimeLength())));
            }

            @Override
            public void onError(Throwable t) {
                // Only the dialog is closed on failure; the map and the statistics stay empty.
                loadingDialog.dismiss();
            }
        }));
    }
}
