/*
 * Shows one task's details fetched by record id: title, a countdown, text content, a grid of
 * attached media, and, for patrol tasks, a route on a map. loadTaskDetail sends the request, and
 * bindTaskDetail copies the response into the string flags taskType, isReceive, isReported and
 * isPatroled. updateActionButtons and refreshPopupItems then read those flags to decide which
 * buttons and popup entries are visible. Clicks from the bound buttons and from the popup's two
 * entries all go through onClick, which launches follow-up screens. Their results come back in
 * onActivityResult, which marks the task reported or patrolled and re-evaluates the popup;
 * receiving a task posts a request and then reloads the whole detail.
 */
package com.evdeza.rlqb.biz.task;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.util.ImagePicker;
import com.evdeza.rlqb.biz.common.PlayVideoActivity;
import com.evdeza.rlqb.biz.common.SlideImageActivity;
import com.evdeza.rlqb.biz.messagereport.bean.MediaFileBean;
import com.evdeza.rlqb.biz.messagereport.bean.UploadFileBean;
import com.evdeza.rlqb.biz.messagereport.view.MediaFileAdapter;
import com.evdeza.rlqb.biz.messagereport.view.MessageReportActivity;
import com.evdeza.rlqb.biz.messagereport.view.ReportHistoryActivity;
import com.evdeza.rlqb.biz.task.bean.ReceiveBean;
import com.evdeza.rlqb.biz.task.bean.TaskDetailBean;
import com.evdeza.rlqb.view.LoadingDialog;
import com.evdeza.rlqb.view.PlayAudioDialog;
import com.evdeza.rlqb.view.TimeRunTextView;
import com.evdeza.rlqb.view.speech.SpeechPlayer;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDetailsActivity extends AppCompatActivity {

    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.amd_tv_title)
    TextView amdTvTitle;
    @BindView(R.id.amd_tv_time)
    TimeRunTextView amdTvTime;
    @BindView(R.id.amd_tv_content)
    TextView amdTvContent;
    @BindView(R.id.amd_rv_imgList)
    RecyclerView amdRvImgList;
    @BindView(R.id.amd_btn_startPatrol)
    Button amdBtnStartPatrol;
    @BindView(R.id.amd_iv_more)
    ImageView amdIvMore;
    @BindView(R.id.amd_btn_report)
    Button amdBtnReport;
    @BindView(R.id.amd_mv_map)
    MapView amdMvMap;
    @BindView(R.id.amd_btn_receive)
    Button amdBtnReceive;
    @BindView(R.id.amd_nsv_scrollView)
    NestedScrollView amdNsvScrollView;
    /**
     * Read from the launching intent. When true, every action button is hidden and both popup
     * entries are shown whatever the task's progress.
     */
    private boolean isPolice;

    private MediaFileAdapter mediaAdapter;
    /**
     * mediaFiles and fileIds are parallel lists filled together in bindTaskDetail, one entry per
     * file in response order, so one adapter position indexes both.
     */
    private List<MediaFileBean> mediaFiles;
    private List<String> fileIds;
    private LoadingDialog loadingDialog;
    private PlayAudioDialog speechDialog;
    /**
     * Holds both network subscriptions so onDestroy can cancel any that are still pending.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private PopupWindow optionsPopup;
    /**
     * These popup views stay null until the popup is first opened, which is why refreshPopupItems
     * checks them before use.
     */
    private TextView patrolHisView;
    private TextView myReportView;
    private View optionsDivider;
    /**
     * Sent to the server as "id" when loading and as "taskId" when receiving; taskId below is
     * instead the id carried by the loaded task.
     */
    private String recordId;
    /**
     * Set by updateActionButtons to whether the task type is "2"; it gates the patrol-history
     * popup entry.
     */
    private boolean patrolMode;

    //task detail params
    private String taskId;
    private String taskType;
    TaskDetailBean.TaskBean taskBean;
    /**
     * These flags are compared only against the literals "true" and "false". A null or any other
     * value matches neither, so updateActionButtons' receive branches are skipped and
     * refreshPopupItems treats the value as not "false".
     */
    private String isReceive;
    private String isReported;
    private String isPatroled;

    //map
    private AMap aMap;
    private UiSettings mapUiSettings;
    private int lineColor = Color.parseColor("#ff0000");//设置路线颜色
    private List<TaskDetailBean.TaskBean.TaskLinePointsBean> taskLinePoints = new ArrayList<>();
    private LatLng startPoint;
    /**
     * Route points collected by drawPatrolLine; the list is created in initViews and never
     * cleared.
     */
    private List<LatLng> latLngs;
    /**
     * Cleared after a successful receive so that the detail reload skips drawPatrolLine; a second
     * draw would append the same points to latLngs again.
     */
    private boolean canReceive = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_details);
        ButterKnife.bind(this);
        // Layout and view bindings are set up first; the rest of the setup is handed to
        // TaskDetailsPermissions together with the saved state.
        TaskDetailsPermissions.requestLocationThen(this, savedInstanceState);
    }

    /**
     * Reads the launch extras and builds the dialogs, then sets up the map and the media list
     * before loadTaskDetail, because bindTaskDetail writes into both.
     */
    public void initViews(Bundle savedInstanceState) {
        ltTvTitle.setText("任务详情");
        recordId = getIntent().getStringExtra("recordId");
        isPolice = getIntent().getBooleanExtra("isPolice", false);
        loadingDialog = new LoadingDialog(this);
        latLngs = new ArrayList<>();
        // Dismissing the audio dialog, whether by the user or by onSpeechCompleted, stops
        // playback.
        speechDialog = new PlayAudioDialog(this, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SpeechPlayer.stop();
            }
        });
        initMap(savedInstanceState);
        initMediaList();
        loadTaskDetail();
    }

    public void finishActivity() {
        finish();
    }

    /**
     * The two pmo_ ids are not bound by ButterKnife; the popup's own listeners dismiss the popup
     * and then forward here. Request code 1 is used for the report screens and 2 for the patrol
     * screens, and onActivityResult relies on that split.
     */
    @OnClick({R.id.lt_iv_back, R.id.amd_btn_startPatrol, R.id.amd_iv_more, R.id.amd_btn_report, R.id.amd_btn_receive})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.lt_iv_back:
                finish();
                break;
            case R.id.amd_iv_more:
                togglePopup();
                break;
            case R.id.amd_btn_report:
                intent = new Intent(this, MessageReportActivity.class);
                intent.putExtra("launchType", "add");
                intent.putExtra("pivotalWord", "6");
                intent.putExtra("taskId", taskId);
                startActivityForResult(intent, 1);
                break;
            case R.id.amd_btn_receive:
                receiveTask();
                break;
            case R.id.amd_btn_startPatrol:
                intent = new Intent(this, PatrolActivity.class);
                Bundle bundle = new Bundle();
                // The whole task object, route points included, is passed as a Serializable under
                // this key.
                bundle.putSerializable("taskLinePointsStr", taskBean);

                bundle.putString("taskId", taskId);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
                break;
            case R.id.pmo_tv_patrolHis:
                intent = new Intent(this, PatrolHistoryListActivity.class);
                intent.putExtra("taskId", taskId);
                intent.putExtra("isPolice", isPolice);
                startActivityForResult(intent, 2);
                break;
            case R.id.pmo_tv_myReport:
                intent = new Intent(this, ReportHistoryActivity.class);
                intent.putExtra("taskId", taskId);
                intent.putExtra("isPolice", isPolice);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from a report screen (code 1) sets isReported, and one from a patrol screen
        // (code 2) sets isPatroled. This activity then also returns RESULT_OK to its own caller.
        // The more icon is shown because the report entry, or in patrol mode the history entry,
        // now qualifies.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                setResult(RESULT_OK);
                isReported = "true";
            } else if (requestCode == 2) {
                setResult(RESULT_OK);
                isPatroled = "true";
            } else {
                // Any other request code leaves the flags and views untouched.
                return;
            }
            amdIvMore.setVisibility(View.VISIBLE);
            refreshPopupItems();
        }

    }

    /**
     * Builds a three-column vertical grid backed by mediaFiles, with item removal turned off.
     */
    private void initMediaList() {
        mediaFiles = new ArrayList<>();
        fileIds = new ArrayList<>();
        mediaAdapter = new MediaFileAdapter(R.layout.item_message_file, mediaFiles, this);
        mediaAdapter.setRemoveEnabled(false);
        mediaAdapter.bindToRecyclerView(amdRvImgList);
        amdRvImgList.setItemAnimator(new DefaultItemAnimator());
        GridLayoutManager manager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        amdRvImgList.setLayoutManager(manager);
        amdRvImgList.setAdapter(mediaAdapter);
        mediaAdapter.setOnItemClickListener(this::onMediaItemClick);
    }

    /**
     * Dispatches on the type computed in bindTaskDetail. Type 1 opens the image slider. Type 3
     * starts the video player with the URL and the matching id from fileIds. Type 2 shows the
     * audio dialog and plays the URL, closing the dialog when playback completes. Any other type
     * does nothing.
     */
    private void onMediaItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (mediaFiles.get(position).getType()) {
            case 1:
                openImagePreview(position);
                break;
            case 3:
                Intent intent = new Intent(this, PlayVideoActivity.class);
                intent.putExtra("url", mediaFiles.get(position).getUrl());
                intent.putExtra("id", fileIds.get(position));
                startActivity(intent);
                break;
            case 2:
                speechDialog.show();
                SpeechPlayer.play(mediaFiles.get(position).getUrl(), this::onSpeechCompleted);
                break;
        }
    }

    /**
     * 打开图片预览
     */
    private void openImagePreview(int position) {
        Intent intent = new Intent(this, SlideImageActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<String> list = new ArrayList<>();
        // Collects only image URLs, in list order. For example, files [video, imageA, imageB]
        // clicked at position 2 give list [A, B] and index 1; a URL that appears twice resolves to
        // its first occurrence.
        for (MediaFileBean fileBean : mediaFiles) {
            if (1 == fileBean.getType()) {
                list.add(fileBean.getUrl());
            }
        }
        // The adapter position counts every file; the viewer wants the index among the images.
        bundle.putInt("position", list.indexOf(mediaFiles.get(position).getUrl()));
        bundle.putStringArrayList("images", list);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    private void onSpeechCompleted(MediaPlayer player) {
        speechDialog.dismiss();
    }


    /**
     * 加载任务详情
     */
    private void loadTaskDetail() {
        // The loading dialog stays up until either callback runs. On error nothing else changes,
        // so the screen keeps whatever was bound before.
        Map<String, Object> params = new HashMap<>();
        params.put("id", recordId);
        Observable apiCall = RetrofitClient.getApiService().getTaskDetail(params);
        loadingDialog.show();
        compositeDisposable.add(RequestHelper.subscribeNormal(apiCall, new RequestHelper.ResultCallback<TaskDetailBean>() {
            @Override
            public void onSuccess(TaskDetailBean response) {
                loadingDialog.dismiss();
                bindTaskDetail(response);
            }

            @Override
            public void onError(Throwable t) {
                loadingDialog.dismiss();
            }
        }));
    }

    /**
     * 绑定任务详情数据
     */
    private void bindTaskDetail(TaskDetailBean response) {
        // Copies the task into fields first, because updateActionButtons and later popup refreshes
        // read the fields rather than the response.
        TaskDetailBean.TaskBean task = response.getTask();
        taskBean = task;//任务详情的任务对象
        taskId = task.getId();
        amdTvTitle.setText(task.getTitle());
        isPatroled = response.getTask().isPatroled();
        isReported = response.getTask().isReported();
        // Divided by 1000 for the countdown, e.g. 90000 becomes 90. updateActionButtons gets the
        // undivided value, where only whether it is above zero matters.
        long surplusDate = task.getSurplusDate() / 1000;
        taskType = task.getType();
        isReceive = task.getIsReceive();

        // The route is drawn only for type "2", and not on the reload that follows a receive.
        if ("2".equals(taskType) && canReceive) {
            taskLinePoints = taskBean.getTaskLinePoints();
            drawPatrolLine();
        }

        updateActionButtons(task.getSurplusDate());
        // Runs after updateActionButtons and can override the VISIBLE it set. For a non-police
        // user whose task is neither patrolled nor reported, the more icon is hidden, since with
        // both flags "false" neither popup entry would show.
        if (!"true".equals(isPatroled) && !"true".equals(isReported) && !isPolice)
            amdIvMore.setVisibility(View.GONE);

        amdTvTime.startCountdown(surplusDate);
        amdTvContent.setText(task.getContent());

        List<UploadFileBean> fileInfos = response.getFileInfos();
        mediaFiles.clear();
        fileIds.clear();
        // Each file is classified by its full path. A video whose name is an existing local file
        // is played from that path; every other file uses the fileUrl prefix joined with the full
        // path.
        for (UploadFileBean bean : fileInfos) {
            int type = ImagePicker.getFileType(bean.getFullPath());
            File file = new File(bean.getName());
            fileIds.add(bean.getId());
            if (type == 3) {
                if (file.exists()) {
                    mediaFiles.add(new MediaFileBean(type, bean.getName()));
                } else {
                    mediaFiles.add(new MediaFileBean(type, RetrofitClient.fileUrl("https://app.example/") + bean.getFullPath()));
                }
            } else {
                mediaFiles.add(new MediaFileBean(type, RetrofitClient.fileUrl("https://app.example/") + bean.getFullPath()));
            }
        }
        // The lists were cleared above, so a reload replaces the previous files instead of
        // appending to them.
        mediaAdapter.notifyDataSetChanged();
    }


    /**
     * 更新操作按钮状态
     */
    private void updateActionButtons(long surplusDate) {
        // Police users get no action buttons at all, but patrolMode is still taken from the type.
        if (isPolice) {
            amdBtnStartPatrol.setVisibility(View.GONE);
            amdBtnReport.setVisibility(View.GONE);
            amdBtnReceive.setVisibility(View.GONE);
            patrolMode = "2".equals(taskType);
            return;
        }
        // A patrol-type task shows the map. Once received, start-patrol and report appear only
        // while time remains, and the more icon is shown. Before receiving, only the receive
        // button appears, and only while time remains.
        if ("2".equals(taskType)) {
            amdMvMap.setVisibility(View.VISIBLE);
            patrolMode = true;
            if ("true".equals(isReceive)) {
                // Zero counts as expired: surplusDate 0 hides both buttons.
                if (surplusDate <= 0) {
                    amdBtnStartPatrol.setVisibility(View.GONE);
                    amdBtnReport.setVisibility(View.GONE);
                } else {
                    amdBtnStartPatrol.setVisibility(View.VISIBLE);
                    amdBtnReport.setVisibility(View.VISIBLE);
                }
                amdIvMore.setVisibility(View.VISIBLE);
                amdBtnReceive.setVisibility(View.GONE);
            } else if ("false".equals(isReceive)) {
                if (surplusDate <= 0) {
                    amdBtnStartPatrol.setVisibility(View.GONE);
                    amdBtnReport.setVisibility(View.GONE);
                    amdIvMore.setVisibility(View.GONE);
                    amdBtnReceive.setVisibility(View.GONE);
                } else {
                    amdBtnStartPatrol.setVisibility(View.GONE);
                    amdBtnReport.setVisibility(View.GONE);
                    amdIvMore.setVisibility(View.GONE);
                    amdBtnReceive.setVisibility(View.VISIBLE);
                }
            }
        } else if ("1".equals(taskType)) {
            // Type "1" follows the same pattern, except that start-patrol is never shown. Any
            // other type, or an isReceive that is neither "true" nor "false", leaves the buttons
            // as they were.
            patrolMode = false;
            if ("true".equals(isReceive)) {
                if (surplusDate <= 0) {
                    amdBtnStartPatrol.setVisibility(View.GONE);
                    amdBtnReport.setVisibility(View.GONE);
                } else {
                    amdBtnStartPatrol.setVisibility(View.GONE);
                    amdBtnReport.setVisibility(View.VISIBLE);
                }
                amdIvMore.setVisibility(View.VISIBLE);
                amdBtnReceive.setVisibility(View.GONE);
            } else if ("false".equals(isReceive)) {
                if (surplusDate <= 0) {
                    amdBtnStartPatrol.setVisibility(View.GONE);
                    amdBtnReport.setVisibility(View.GONE);
                    amdIvMore.setVisibility(View.GONE);
                    amdBtnReceive.setVisibility(View.GONE);
                } else {
                    amdBtnStartPatrol.setVisibility(View.GONE);
                    amdBtnReport.setVisibility(View.GONE);
                    amdIvMore.setVisibility(View.GONE);
                    amdBtnReceive.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the countdown and disposes pending requests before the views go away, so no
        // callback runs against a destroyed activity. The map view needs its own onDestroy.
        amdTvTime.stopCountdown();
        compositeDisposable.dispose();
        amdMvMap.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission outcomes are passed to the same helper that requested them.
        TaskDetailsPermissions.handleRequestResult(this, requestCode, grantResults);
    }

    /**
     * Builds the popup only once. refreshPopupItems runs here because onActivityResult may have
     * changed the flags before these views existed. The popup is focusable and outside-touchable,
     * so a touch outside it closes it.
     */
    private void initPopup() {
        if (optionsPopup == null) {
            View view = View.inflate(this, R.layout.popup_mission_options, null);
            patrolHisView = view.findViewById(R.id.pmo_tv_patrolHis);
            patrolHisView.setOnClickListener(this::onPatrolHisClick);
            myReportView = view.findViewById(R.id.pmo_tv_myReport);
            myReportView.setOnClickListener(this::onMyReportClick);
            optionsDivider = view.findViewById(R.id.pmo_divider4);

            refreshPopupItems();
            optionsPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            optionsPopup.setOutsideTouchable(true);
        }
    }

    /**
     * Dismisses the popup first, so it is not left open when the next screen launches.
     */
    private void onMyReportClick(View view) {
        optionsPopup.dismiss();
        onClick(view);
    }

    private void onPatrolHisClick(View view) {
        optionsPopup.dismiss();
        onClick(view);
    }


    /**
     * History shows in patrol mode when isPatroled is not "false", or for police; report shows
     * when isReported is not "false", or for police. For example, patrolMode true, isPatroled
     * "false", isReported null and a non-police user give history hidden and report shown. The
     * divider always follows the history entry.
     */
    private void refreshPopupItems() {
        boolean hidePatrolHis = !((patrolMode && !"false".equals(isPatroled)) || isPolice);
        boolean hideReport = !(!"false".equals(isReported) || isPolice);

        if (myReportView != null) {
            if (hideReport) {
                myReportView.setVisibility(View.GONE);
            } else {
                myReportView.setVisibility(View.VISIBLE);
            }
        }
        if (patrolHisView != null && optionsDivider != null) {
            if (hidePatrolHis) {
                patrolHisView.setVisibility(View.GONE);
                optionsDivider.setVisibility(View.GONE);
            } else {
                patrolHisView.setVisibility(View.VISIBLE);
                optionsDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    private void togglePopup() {
        // The first tap builds the popup; after that each tap flips it between shown and
        // dismissed.
        if (optionsPopup == null) initPopup();
        showPopup(!optionsPopup.isShowing());
    }

    private void showPopup(boolean show) {
        if (optionsPopup == null) initPopup();
        if (show) {
            // Anchored below the more icon and aligned to its end edge.
            optionsPopup.showAsDropDown(amdIvMore, 0, 0, Gravity.END);
        } else {
            optionsPopup.dismiss();
        }
    }

    /**
     * The MapView must receive onCreate with the saved state before getMap. The camera starts at
     * zoom 17 with the zoom buttons at right centre.
     */
    private void initMap(Bundle savedInstanceState) {
        //创建地图
        amdMvMap.onCreate(savedInstanceState);
        aMap = amdMvMap.getMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17.0F));
        mapUiSettings = aMap.getUiSettings();
        mapUiSettings.setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_CENTER);//缩放控件位置
        // 监听触摸事件，并消耗事件，防止事件发送给ScrollView从而使得ScrollView响应滑动事件
        // 实现在父ScrollView中加入地图，地图可以正常滑动的功能
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        amdNsvScrollView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        amdNsvScrollView.requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
        });

    }

    /**
     * 绘制巡逻走向的线条
     */
    private void drawPatrolLine() {
        //向地图中绘制线段
        if (taskLinePoints != null && taskLinePoints.size() > 0) {
            amdMvMap.setVisibility(View.VISIBLE);
            // Coordinates arrive as strings. Double.parseDouble throws on a null or malformed
            // value, which stops the draw partway through.
            for (int i = 0; i < taskLinePoints.size(); i++) {
                TaskDetailBean.TaskBean.TaskLinePointsBean bean = taskLinePoints.get(i);
                Double latitude = Double.parseDouble(bean.getLatitude());
                Double longitude = Double.parseDouble(bean.getLongitude());
                if (i == 0) {
                    startPoint = new LatLng(latitude, longitude);
                }
                latLngs.add(new LatLng(latitude, longitude));
            }
            // The labels mark the first and last points; with a single point, both sit at the same
            // place.
            TextOptions textOptionsStart = new TextOptions().text("起").fontSize(30).fontColor(Color.RED).position(latLngs.get(0));
            TextOptions textOptionsEnd = new TextOptions().text("终").fontSize(30).fontColor(Color.RED).position(latLngs.get(latLngs.size() - 1));
            aMap.addText(textOptionsStart);
            aMap.addText(textOptionsEnd);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLngs.get(0))
                    .zoom(17.0F).build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            // The camera animates to the first point, and moveCameraTo below then moves it to that
            // same start point at the same zoom.
            aMap.animateCamera(cameraUpdate);
            aMap.addPolyline(new PolylineOptions()
                    .addAll(latLngs)
                    .color(lineColor)
                    .width(20.0F));
            //设置起点地图显示位置
            moveCameraTo(startPoint);
        } else {
            // A null or empty point list hides the map instead of drawing anything.
            amdMvMap.setVisibility(View.GONE);
        }
    }

    /**
     * 重置地图显示位置
     */
    private void moveCameraTo(LatLng centerPoint) {
        // A null point, as before any route is drawn, leaves the camera where it is.
        if (centerPoint != null) aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerPoint, 17.0F));
    }

    /**
     * 接收任务
     */
    private void receiveTask() {
        // Sends recordId under "taskId". On success the activity returns RESULT_OK to its caller
        // and reloads the detail so the flags and buttons are recomputed. canReceive is cleared
        // first so the route is not drawn a second time.
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", recordId);
        Observable apiCall = RetrofitClient.getApiService().receiveTask(params);
        loadingDialog.show();
        compositeDisposable.add(RequestHelper.subscribeNormal(apiCall, new RequestHelper.ResultCallback<ReceiveBean>() {
            @Override
            public void onSuccess(ReceiveBean response) {
                loadingDialog.dismiss();
                canReceive = false;
                setResult(RESULT_OK);
                loadTaskDetail();
            }

            @Override
            public void onError(Throwable t) {
                loadingDialog.dismiss();
            }
        }));
    }

}
