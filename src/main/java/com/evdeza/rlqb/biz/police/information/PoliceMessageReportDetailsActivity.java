/*
 * Shows one police information report and lets a viewer whose role fits the report's status adopt,
 * review, return or void it. initPage reads the stored police role, builds the media grids and the
 * department options from preferences, then attaches the presenter and asks it to load. The
 * presenter calls back showDetails, which fills the fields, picks an editable mode and its action
 * code from the status and roles, and builds the two department spinners. The image, audio and
 * video lists are shared with the presenter through getMediaList and refreshMedia. onClick reads
 * the form back and hands it, with the chosen action code, to presenter.submitApproval.
 */
package com.evdeza.rlqb.biz.police.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.common.PlayVideoActivity;
import com.evdeza.rlqb.biz.common.SlideImageActivity;
import com.evdeza.rlqb.biz.messagereport.bean.ApprovalRecordBean;
import com.evdeza.rlqb.biz.messagereport.bean.MediaFileBean;
import com.evdeza.rlqb.biz.messagereport.view.ApprovalRecordListActivity;
import com.evdeza.rlqb.biz.messagereport.view.MediaFileAdapter;
import com.evdeza.rlqb.biz.police.bean.BmBean;
import com.evdeza.rlqb.biz.police.bean.MessengerBean;
import com.evdeza.rlqb.biz.police.bean.PoliceMessageBmBean;
import com.evdeza.rlqb.biz.police.bean.PoliceMessageBmBean.ListBeanX;
import com.evdeza.rlqb.biz.police.bean.PoliceRecordDetailsBean;
import com.evdeza.rlqb.biz.task.TaskDetailsActivity;
import com.evdeza.rlqb.util.JsonUtils;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.InfoView;
import com.evdeza.rlqb.view.LoadingDialog;
import com.evdeza.rlqb.view.PlayAudioDialog;
import com.evdeza.rlqb.view.dialog.AlertDialogs;
import com.evdeza.rlqb.view.speech.SpeechPlayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 信息详情
 */
public class PoliceMessageReportDetailsActivity extends AppCompatActivity implements
        PoliceMessageReportContract.DetailsView {

    /**
     * Backs both department spinners with a list of BmBean, showing each item's name. Every list
     * built for it in this class starts with a "请选择" entry whose value is empty, so on the second
     * spinner position p stands for sub-entry p-1.
     */
    public class BmAdapter extends BaseAdapter {

        class BmSpinnerViewHolder {

            TextView valueText;
        }

        private Context context;

        private List<BmBean> items;

        BmAdapter(Context context, List<BmBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * convertView is reused through the holder kept in its tag, so findViewById runs only when
         * a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BmSpinnerViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_police_bm, parent, false);
                viewHolder = new BmSpinnerViewHolder();
                viewHolder.valueText = convertView
                        .findViewById(R.id.ipb_tv_value);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (BmSpinnerViewHolder) convertView.getTag();
            }

            viewHolder.valueText.setText(items.get(position).getName());
            return convertView;
        }
    }

    @BindView(R.id.amd_btn_adopt)
    Button amdBtnAdopt;
    @BindView(R.id.address_et)
    EditText addressEt;
    @BindView(R.id.amr_et_content)
    EditText amrEtContent;
    @BindView(R.id.amr_rv_audio)
    RecyclerView amrRvAudio;
    @BindView(R.id.amr_rv_image)
    RecyclerView amrRvImage;
    @BindView(R.id.amr_rv_video)
    RecyclerView amrRvVideo;
    @BindView(R.id.amr_tv_locationValue)
    TextView amrTvLocationValue;
    @BindView(R.id.amr_tv_timeValue)
    TextView amrTvTimeValue;
    @BindView(R.id.apmrd_tv_approvalStatusValue)
    TextView amrTvStatusValue;
    @BindView(R.id.apmrd_tv_nickName)
    TextView apmrdTvNickName;
    @BindView(R.id.btn_cl)
    ConstraintLayout btnCl;
    @BindView(R.id.dw_one_iv)
    InfoView dwOneIv;
    @BindView(R.id.dw_two_iv)
    InfoView dwTwoIv;
    @BindView(R.id.essential_factor_cl)
    ConstraintLayout essentialFactorCl;
    @BindView(R.id.event_et)
    EditText eventEt;
    @BindView(R.id.goods_et)
    EditText goodsEt;
    @BindView(R.id.lt_tv_task)
    TextView ltTvTask;
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.organization_et)
    EditText organizationEt;

    @BindView(R.id.people_et)
    EditText peopleEt;

    @BindView(R.id.time_et)
    EditText timeEt;

    /**
     * 举报action code
     */
    private String actionCode;

    /**
     * Set by showDetails and sent as JSON to the record list screen when the status label is
     * tapped; null or empty makes that tap do nothing.
     */
    private List<ApprovalRecordBean> approvalRecords;

    /**
     * 初审、复审、采纳
     */
    private int approvalStatus;

    /**
     * allBms holds every first-level department parsed from preferences; displayedBms is what the
     * first spinner shows, with a placeholder at index 0, so spinner positions index it directly
     * in onClick and in the selection listener.
     */
    private List<PoliceMessageBmBean> allBms, displayedBms;

    private MediaFileAdapter audioAdapter;

    private List<MediaFileBean> audioList;

    /**
     * Lets refreshBmSpinners find the report's saved department; the values are the same objects
     * held in allBms, which is why indexOf on displayedBms can locate them.
     */
    private Map<String, PoliceMessageBmBean> bmByValue = new HashMap<>();

    private MediaFileAdapter imageAdapter;

    private List<MediaFileBean> imageList;

    /**
     * Rebuilds the second spinner when the first changes, but only in edit mode and not on the
     * first callback while ignoreSpinner is still true; that first callback only clears the flag,
     * so the sub-list and selection prepared by refreshBmSpinners are not replaced.
     */
    private OnItemSelectedListener bmSelectListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(
                AdapterView<?> parent,
                View view,
                int position,
                long id) {
            if (editMode && !ignoreSpinner) {
                List<ListBeanX> subBms = displayedBms
                        .get(position)
                        .getList();
                if (subBms != null && !subBms.isEmpty()) {
                    // The empty value lets onClick treat position 0 as no choice, and it shifts
                    // every sub-entry one position down.
                    BmBean invalidBmBean = new BmBean("", "请选择");
                    List<BmBean> bmBeans = new ArrayList<>();
                    bmBeans.add(0, invalidBmBean);
                    for (ListBeanX subBm : subBms) {
                        BmBean bmBean = new BmBean(
                                subBm.getValue(),
                                subBm.getName());
                        bmBeans.add(bmBean);
                    }
                    dwTwoIv.setEditable(true);
                    dwTwoIv.setAdapter(
                            new BmAdapter(
                                    PoliceMessageReportDetailsActivity.this,
                                    bmBeans));
                } else {
                    // A department without sub-entries leaves the second spinner empty and locked.
                    dwTwoIv.setAdapter(null);
                    dwTwoIv.setEditable(false);
                }
            } else {
                // Reached outside edit mode or on the first callback; after this, each later
                // selection in edit mode rebuilds the sub-list.
                ignoreSpinner = false;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * 编辑状态
     */
    private boolean editMode;
    /**
     * Parses the report date as it arrives; displayDateFormat below renders the parsed value for
     * the time label.
     */
    private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Only these three statuses (5 reported, 1 police reviewed, 6 rechecked) can put the page into
     * an editable mode in showDetails.
     */
    private static final int STATUS_UPLOADED = 5;

    private static final int STATUS_REVIEWED = 1;

    private static final int STATUS_RECHECKED = 6;

    /**
     * Starts true so the first spinner callback is skipped, and is never set back to true in this
     * class.
     */
    private boolean ignoreSpinner = true;

    /**
     * Taken from the "fromTask" launch extra; when true the task link stays hidden even if the
     * report carries a task id.
     */
    private boolean fromTask;

    /**
     * Maps each first-level value to a map of its sub-entries by value; used to turn the report's
     * stored sub value back into a spinner position.
     */
    private Map<String, Map<String, ListBeanX>> subBmByValue = new HashMap<>();

    private MediaFileAdapter videoAdapter;

    private List<MediaFileBean> videoList;

    /**
     * 当前角色
     */
    private boolean isRoleQb = false;

    /**
     * Set with isRoleQb and isPcsld in initPage by comparing one preference string, so at most one
     * of the three is true.
     */
    private boolean isRoleQbs;

    private boolean isPcsld;

    private PlayAudioDialog playerDialog;

    private PoliceMessageReportContract.Presenter presenter;

    /**
     * 预览和音频状态，默认都不可编辑
     */
    private boolean mediaEditable = false;

    /**
     * Created on first use in showLoading and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    /**
     * Task id of the report; a non-empty value shows the task link and is sent to
     * TaskDetailsActivity.
     */
    private String taskId;

    /**
     * 跳转到详情页面时 三级流转中 接收者 发布者 各个身份的  显示 隐藏
     */
    public void checkPoliceQbRole(List<String> mRoleList) {
        // A role containing "policeQB" also matches "policeQBS", so either role counts here. Such
        // viewers can adopt only a reported item (status 5); all others only a rechecked one
        // (status 6).
        boolean isPoliceQbRole = false;
        for (String role : mRoleList) {
            if (role.contains("policeQB")) {
                isPoliceQbRole = true;
                break;
            }
        }
        if (isPoliceQbRole) {
            if (isReported(approvalStatus)) {
                enterAdoptMode();
            }
        } else {
            if (isReReviewed(approvalStatus)) {
                enterAdoptMode();
            }
        }
    }

    /**
     * Unlocks the form and button bar for adoption; action code "4" is the same number as the 已采纳
     * status.
     */
    private void enterAdoptMode() {
        setFormEnabled(true);
        editMode = true;
        amdBtnAdopt.setText("采纳");
        actionCode = "4";
    }

    /**
     * Same unlocking as enterAdoptMode but for review, with action code "6", the same number as
     * the 已复审 status.
     */
    private void enterReviewMode() {
        setFormEnabled(true);
        editMode = true;
        amdBtnAdopt.setText("复审");
        actionCode = "6";
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void refreshMedia(int type) {
        // Type codes match getMediaList: 1 image, 2 audio, 3 video.
        if (type == 1) {
            imageAdapter.notifyDataSetChanged();
        }
        if (type == 3) {
            videoAdapter.notifyDataSetChanged();
        }
        if (type == 2) {
            audioAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDetails(PoliceRecordDetailsBean data) {
        //地点
        amrTvLocationValue.setText(data.getAddress());
        // The raw value is shown first so it stays visible when parsing fails; a 14-digit
        // yyyyMMddHHmmss value is then replaced by the yyyy-MM-dd HH:mm:ss form.
        amrTvTimeValue.setText(data.getReportDate());
        if (data.getReportDate() != null) {
            try {
                Date date = compactDateFormat.parse(data.getReportDate());
                String formatedDate = displayDateFormat.format(date);
                amrTvTimeValue.setText(formatedDate);
            } catch (ParseException e) {
                //ignore
            }
        }
        approvalRecords = data.getRecordList();
        MessengerBean messenger = data.getMessenger();
        if (messenger != null) {
            // The nickname falls back to an empty string so a missing one shows as blank; the user
            // code is appended as returned.
            String nickname = "";
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(messenger.getNickName())) {
                nickname = messenger.getNickName();
            }
            apmrdTvNickName.setText("信息员："
                    + messenger.getUserCode()
                    + "   "
                    + nickname);
        }
        //要素值设置
        addressEt.setText(data.getEventPlace());
        eventEt.setText(data.getEvent());
        goodsEt.setText(data.getEventGood());
        organizationEt.setText(data.getEventGroup());
        peopleEt.setText(data.getEventPerson());
        timeEt.setText(data.getEventTime());
        taskId = data.getTaskId();
        // The task link shows only when the report has a task and the page was not opened from
        // that task.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(taskId) && !fromTask) {
            ltTvTask.setVisibility(View.VISIBLE);
        } else {
            ltTvTask.setVisibility(View.GONE);
        }
        approvalStatus = data.getApprovalStatus();
        String approvalStatusText = "";
        // Statuses 1 to 6 map to reviewed, returned, voided, adopted, reported and rechecked
        // labels; only 2, 3 and 4 change the text color, and any other value leaves the label
        // empty.
        if (approvalStatus == 1) {
            approvalStatusText = "民警已审 >";
        } else if (approvalStatus == 2) {
            amrTvStatusValue.setTextColor(getResources().getColor(R.color.colorTextPrimary));
            approvalStatusText = "已退回 >";
        } else if (approvalStatus == 3) {
            amrTvStatusValue.setTextColor(getResources().getColor(R.color.colorAssistRed));
            approvalStatusText = "已作废 >";
        } else if (approvalStatus == 4) {
            amrTvStatusValue.setTextColor(getResources().getColor(R.color.colorAccept));
            approvalStatusText = "已采纳 >";
        } else if (approvalStatus == 5) {
            approvalStatusText = "已上报 >";
        } else if (approvalStatus == 6) {
            approvalStatusText = "已复审 >";
        }
        amrTvStatusValue.setText(approvalStatusText);
        amrEtContent.setText(data.getContent());
        // isMySelf is true only when the messenger's non-empty user id equals the stored
        // "user_id"; a missing messenger gives false.
        String userId = messenger != null ? messenger.getUserId() : null;
        String currentUserId = PreferenceUtils.getString(this, "user_id");
        boolean isMySelf = false;
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(userId)) {
            isMySelf = userId.equals(currentUserId);
        }
        String userCompany = null;
        if (data.getMessenger() != null) {
            userCompany = data.getMessenger().getCompany();
        }
        boolean isPoliceRole = false;
        // A messenger whose company code starts with "120000" marks the report as coming from the
        // police side, which routes QBS viewers to checkPoliceQbRole.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(userCompany) && userCompany.startsWith("120000")) {
            isPoliceRole = true;
        }

        // Because "policeQBS" contains "policeQB", the QBS test must come first; roles
        // ["policeQBS"] set only hasPoliceQbsRole, so isQbOnly is false.
        boolean hasPoliceQbRole = false, hasPoliceQbsRole = false;
        for (String role : data.getRoles()) {
            if (role.contains("policeQBS")) {
                hasPoliceQbsRole = true;
            } else if (role.contains("policeQB")) {
                hasPoliceQbRole = true;
            }
        }
        boolean isQbOnly = hasPoliceQbRole && !hasPoliceQbsRole;
        // Only statuses 5, 1 and 6 can unlock the page, and the first matching branch wins even
        // when it unlocks nothing. Example: a policeQB viewer who is not the messenger, with a
        // non-empty messenger id, no policeQB role in the details and status 6, passes every
        // earlier branch and reaches the plain isRoleQb branch, which enters adopt mode. A
        // messenger who is also QB or QBS can only adopt at status 5 and gets no other branch.
        if (isReported(approvalStatus) ||
                isPoliceApproved(approvalStatus) ||
                isReReviewed(approvalStatus)) {
            if (isMySelf && (isRoleQbs || isRoleQb)) {
                if (isReported(approvalStatus)) {
                    enterAdoptMode();
                }
            } else if (isRoleQbs && isPoliceRole) {
                checkPoliceQbRole(data.getRoles());
            } else if (isRoleQbs && hasPoliceQbsRole) {
                if (isReported(approvalStatus)) {
                    enterAdoptMode();
                }
            } else if (isMySelf && isPcsld) {
                if (isReported(approvalStatus) || isReReviewed(approvalStatus)) {
                    enterReviewMode();
                }
            } else if (isRoleQb && isQbOnly) {
                if (isReported(approvalStatus)) {
                    enterAdoptMode();
                }
            } else if (isRoleQb && org.apache.commons.lang3.StringUtils.isEmpty(userId)) {
                if (isReported(approvalStatus)) {
                    enterAdoptMode();
                }
            } else if (isRoleQb) {
                if (isReReviewed(approvalStatus)) {
                    enterAdoptMode();
                }
            } else if (isPcsld) {
                if (isPoliceApproved(approvalStatus) ||
                        isReReviewed(approvalStatus)) {
                    enterReviewMode();
                }
            } else if (isMySelf && (isReported(approvalStatus) || isPoliceApproved(approvalStatus))) {
                // Fallback for the messenger's own report at status 5 or 1: first review with
                // action code "1", the same number as the 民警已审 status.
                setFormEnabled(true);
                editMode = true;
                amdBtnAdopt.setText("初审");
                actionCode = "1";
            }
        }

        // Runs after the mode is settled because the selection listener attached there reads
        // editMode.
        refreshBmSpinners(data.getTypeName(), data.getType());
    }

    @Override
    public void showLoading(boolean show) {
        // The dialog is built once, on the first call, and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (show) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public List<MediaFileBean> getMediaList(int type) {
        // Returns the same list instances the adapters display, so the presenter can fill one and
        // then call refreshMedia with the same type; an unknown type gives null.
        if (type == 1) {
            return imageList;
        }
        if (type == 3) {
            return videoList;
        }
        if (type == 2) {
            return audioList;
        }
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }

    /**
     * Sets up three 3-column grids whose remove option follows mediaEditable, which stays false.
     * It also loads the department options, which showDetails needs before it builds the spinners.
     */
    private void initMediaViews() {
        imageList = new ArrayList<>();
        videoList = new ArrayList<>();
        audioList = new ArrayList<>();
        imageAdapter = new MediaFileAdapter(R.layout.item_message_file, imageList, this);
        videoAdapter = new MediaFileAdapter(R.layout.item_message_file, videoList, this);
        audioAdapter = new MediaFileAdapter(R.layout.item_message_file, audioList, this);
        GridLayoutManager manager1 = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        GridLayoutManager manager2 = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        GridLayoutManager manager3 = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        amrRvImage.setLayoutManager(manager1);
        amrRvVideo.setLayoutManager(manager2);
        amrRvAudio.setLayoutManager(manager3);
        amrRvImage.setAdapter(imageAdapter);
        amrRvVideo.setAdapter(videoAdapter);
        amrRvAudio.setAdapter(audioAdapter);
        imageAdapter.setRemoveEnabled(mediaEditable);
        videoAdapter.setRemoveEnabled(mediaEditable);
        audioAdapter.setRemoveEnabled(mediaEditable);
        //设置Item点击事件，查看预览图片
        imageAdapter.setOnItemClickListener(
                (adapter, view, position) ->
                openImagePreview(adapter, view, position));
        // The second spinner stays locked until a first-level department with sub-entries is set
        // or chosen.
        dwTwoIv.setEditable(false);
        loadBmOptions();
        videoAdapter.setOnItemClickListener(
                new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(
                                PoliceMessageReportDetailsActivity.this,
                                PlayVideoActivity.class);
                        // Each video tap passes the URL and the presenter's id for type 3 at that
                        // position.
                        intent.putExtra("url", videoList.get(position).getUrl());
                        intent.putExtra(
                                "id",
                                presenter.getMediaId(
                                        3,
                                        position));
                        startActivity(intent);
                    }
                });

        audioAdapter.setOnItemClickListener(
                new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                        // The dialog stays up during playback and the completion callback closes
                        // it; the callback given to the dialog in initPage calls
                        // SpeechPlayer.stop().
                        playerDialog.show();
                        SpeechPlayer.play(
                                audioList.get(position).getUrl(),
                                mediaPlayer -> onSpeechCompleted(mediaPlayer));
                    }

                    private void onSpeechCompleted(MediaPlayer mediaPlayer) {
                        playerDialog.dismiss();
                    }
                });

        setupScrollableFields();

        // 内容框不可编辑，只能查看
        amrEtContent.setEnabled(false);
    }

    /**
     * Reads the department tree as JSON from the "police_bm" preference; a null parse result
     * becomes an empty list, so later loops never see null.
     */
    private void loadBmOptions() {
        displayedBms = new ArrayList<>();
        String policeBmString =
                PreferenceUtils.getString(
                        this,
                        "police_bm");
        allBms = JsonUtils.fromJson(
                policeBmString,
                new TypeToken<List<PoliceMessageBmBean>>() {

                }.getType());
        if (allBms == null) {
            allBms = new ArrayList<>();
        }
        if (allBms != null) {
            for (PoliceMessageBmBean bmBean : allBms) {
                // A later entry with a duplicate value overwrites the earlier one, here and in
                // subBmByValue. A missing police_bm gives an empty list, so both maps stay empty.
                bmByValue.put(
                        bmBean.getValue(),
                        bmBean);
            }
            // Every first-level entry gets its own map, empty when it has no sub-list, so lookups
            // by a known value never return null.
            for (PoliceMessageBmBean bmBean : allBms) {
                List<ListBeanX> subBms = bmBean.getList();
                Map<String, ListBeanX> subBmsByValue = new HashMap<>();
                if (bmBean.getList() != null) {
                    for (ListBeanX subBm : subBms) {
                        subBmsByValue.put(
                                subBm.getValue(),
                                subBm);
                    }
                }
                subBmByValue.put(
                        bmBean.getValue(),
                        subBmsByValue);
            }
        }
    }

    /**
     * 一类管理部门根据一类管理部门的值设置其他部门的下拉列表或值
     *
     * @param bmValue 一类管理部门
     */
    private void refreshBmSpinners(String bmValue, String subValue) {
        // bm is null when the report's type name matches no known first-level value, including an
        // empty one.
        PoliceMessageBmBean bm = bmByValue.get(bmValue);
        PoliceMessageBmBean placeholder = new PoliceMessageBmBean();
        placeholder.setName("请选择");
        placeholder.setValue("");
        // The placeholder at index 0 makes displayedBms positions equal to spinner positions.
        displayedBms.add(0, placeholder);
        // A report whose department has sort 2 sees every entry so its own can be shown; an
        // unknown department or one with sort 1 sees only sort 1 entries.
        if (bm == null || bm.getSort() == 1) {
            for (PoliceMessageBmBean bmBean : allBms) {
                if (bmBean.getSort() == 1) {
                    displayedBms.add(bmBean);
                }
            }
        } else {
            displayedBms.addAll(allBms);
        }
        List<BmBean> bmItems = new ArrayList<>();
        for (PoliceMessageBmBean bmBean : displayedBms) {
            BmBean bmItem = new BmBean(
                    bmBean.getValue(),
                    bmBean.getName());
            bmItems.add(bmItem);
        }
        dwOneIv.setAdapter(new BmAdapter(this, bmItems));
        // With nothing to preselect, the placeholder is selected and the second spinner is locked.
        if (bm == null) {
            dwOneIv.setSpinnerSelection(0);
            dwTwoIv.setEditable(false);
            dwOneIv.setOnItemSelectedListener(bmSelectListener);
            return;
        }
        // bm is the same instance held in allBms, so indexOf finds it after the placeholder.
        int bmIndex = displayedBms.indexOf(bm);
        dwOneIv.setSpinnerSelection(bmIndex);
        dwOneIv.setOnItemSelectedListener(bmSelectListener);
        List<ListBeanX> subBms = bm.getList();
        if (subBms == null) {
            dwTwoIv.setEditable(false);
            return;
        }
        if (!subBms.isEmpty()) {
            BmBean invalidBmBean = new BmBean(
                    "",
                    "请选择");
            List<BmBean> bmBeans = new ArrayList<>();
            bmBeans.add(invalidBmBean);
            for (ListBeanX subBm : subBms) {
                BmBean subBmBean = new BmBean(
                        subBm.getValue(),
                        subBm.getName());
                bmBeans.add(subBmBean);
            }
            dwTwoIv.setAdapter(new BmAdapter(this, bmBeans));
            Map<String, ListBeanX> subBmsByValue = subBmByValue.get(bmValue);
            // No sub-entries are known for this value, so the placeholder is selected.
            if (subBmsByValue == null || subBmsByValue.isEmpty()) {
                dwTwoIv.setSpinnerSelection(0);
                return;
            }
            // If subValue matches the third sub-entry, its index 2 becomes spinner position 3
            // because of the placeholder; an unknown subValue yields null, indexOf gives -1, and
            // no selection is set.
            int subBmIndex = subBms.indexOf(subBmsByValue.get(subValue));
            if (subBmIndex != -1) {
                // 处理空白项
                dwTwoIv.setSpinnerSelection(subBmIndex + 1);
            }
        } else {
            // An empty sub-list clears and locks the second spinner, as a null one does above.
            dwTwoIv.setAdapter(null);
            dwTwoIv.setEditable(false);
            dwOneIv.setOnItemSelectedListener(bmSelectListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_message_report_details);
        // ButterKnife.bind must follow setContentView because it looks the bound views up in the
        // inflated layout.
        ButterKnife.bind(this);
        PoliceMessageReportPermissions.checkPermissions(
                this);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults);
        // Hands the grant results, with this activity, to PoliceMessageReportPermissions.
        PoliceMessageReportPermissions
                .onPermissionsResult(
                        this,
                        requestCode,
                        grantResults);
    }

    /**
     * Sends every image URL plus the tapped index so the preview can page through all images,
     * starting at the tapped one.
     */
    private void openImagePreview(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int index) {
        Intent intent = new Intent(this, SlideImageActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<String> images = new ArrayList<>();
        for (MediaFileBean imageFile : imageList) {
            images.add(imageFile.getUrl());
        }
        bundle.putInt("position", index);
        bundle.putStringArrayList("images", images);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    /**
     * 设置 文本编辑框可滑动
     *
     * @param editText editText
     */
    private void setupScrollableEditText(EditText editText) {
        editText.setOnTouchListener(
                new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // While the text can scroll, the parent is told not to take the gesture,
                        // so dragging moves the text instead of the page; the lock is released on
                        // ACTION_UP.
                        if (isScrollable(editText)) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        // Returning false lets the EditText still handle the touch itself.
                        return false;
                    }
                });
    }

    /**
     * EditText控件是否可滚动
     *
     * @param editText editText
     * @return true:可以滚动; false:不可以滚动
     */
    private boolean isScrollable(EditText editText) {
        // Example: layout height 500, view height 300, paddings 10 and 10 give range 500 - 280 =
        // 220; offset 0 is below 219, so it can scroll. Shorter text gives a negative range, e.g.
        // -50, and offset 0 then yields false.
        int offset = editText.getScrollY();
        int range =
                editText.getLayout().getHeight()
                        - (editText.getHeight()
                        - editText.getCompoundPaddingTop()
                        - editText.getCompoundPaddingBottom());
        if (range == 0) {
            return false;
        }
        return offset > 0 || offset < range - 1;
    }

    /**
     * Status helpers compare against the constants above; showDetails and checkPoliceQbRole use
     * them to decide the mode.
     */
    private boolean isReported(int approvalStatus) {
        return approvalStatus == STATUS_UPLOADED;
    }

    private boolean isPoliceApproved(int approvalStatus) {
        return approvalStatus == STATUS_REVIEWED;
    }

    private boolean isReReviewed(int approvalStatus) {
        return approvalStatus == STATUS_RECHECKED;
    }

    private void setFormEnabled(boolean enabled) {
        // The content field is not included; initMediaViews keeps it disabled for good.
        btnCl.setVisibility(enabled ? View.VISIBLE : View.GONE);
        timeEt.setEnabled(enabled);
        addressEt.setEnabled(enabled);
        peopleEt.setEnabled(enabled);
        eventEt.setEnabled(enabled);
        goodsEt.setEnabled(enabled);
        organizationEt.setEnabled(enabled);
        dwOneIv.setEditable(enabled);
        dwTwoIv.setEditable(enabled);
    }

    private void setupScrollableFields() {
        // 内容
        setupScrollableEditText(amrEtContent);
        //要素可滑动处理
        setupScrollableEditText(timeEt);
        setupScrollableEditText(addressEt);
        setupScrollableEditText(peopleEt);
        setupScrollableEditText(eventEt);
        setupScrollableEditText(goodsEt);
        setupScrollableEditText(organizationEt);
    }

    void initPage() {
        // Roles and fromTask are read and the media views built before loadDetails, because
        // showDetails depends on all of them, including the department maps from loadBmOptions.
        ltTvTitle.setText("信息详情");
        setFormEnabled(false);
        editMode = false;
        String policeRole = PreferenceUtils
                .getString(
                        this,
                        "police_role");
        // Exact matches, so a "policeQBS" preference does not also set isRoleQb here, unlike the
        // contains checks on the report's roles.
        isRoleQb = "policeQB".equals(policeRole);
        isRoleQbs = "policeQBS".equals(policeRole);
        isPcsld = "PCSLD".equals(policeRole);
        presenter = new PoliceMessageReportPresenterImpl();
        playerDialog = new PlayAudioDialog(
                PoliceMessageReportDetailsActivity.this,
                dialog -> SpeechPlayer.stop());

        initMediaViews();
        fromTask =
                getIntent()
                        .getBooleanExtra(
                                "fromTask",
                                false);
        // The view is attached before loading is requested; showDetails, showLoading and the media
        // methods are the callbacks a presenter reaches through it.
        presenter.attachView(this);
        presenter.loadDetails();
    }

    @OnClick({R.id.lt_iv_back, R.id.lt_tv_back, R.id.apmrd_tv_approvalStatusValue, R.id.amd_btn_return,
            R.id.amd_btn_delete, R.id.amd_btn_adopt, R.id.lt_tv_task})
    public void onClick(View view) {
        // Only the status label and task link cases leave an intent set; adopt, void and return
        // break with null, so nothing is launched at the end for them.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.lt_iv_back:
            case R.id.lt_tv_back:
                finish();
                return;
            // 采纳
            case R.id.amd_btn_adopt:
                // The first spinner's position indexes displayedBms directly; the placeholder at 0
                // yields an empty value.
                int bmPosition = dwOneIv.getSpinnerSelectedPosition();
                String bm = displayedBms
                        .get(bmPosition)
                        .getValue();
                List<ListBeanX> subBms = displayedBms
                        .get(bmPosition)
                        .getList();
                String subBm = "";
                int subBmPosition =
                        dwTwoIv.getSpinnerSelectedPosition();
                // Position 0 of the second spinner is the placeholder; position p maps to
                // subBms.get(p - 1), e.g. 2 gives subBms[1].
                if (subBms != null && !subBms.isEmpty()) {
                    if (subBmPosition != 0) {
                        ListBeanX selectedSubBm = subBms.get(subBmPosition - 1);
                        if (org.apache.commons.lang3.StringUtils.isNotEmpty(selectedSubBm.getValue())) {
                            subBm = selectedSubBm.getValue();
                        }
                    }
                }
                String address = addressEt.getText()
                        .toString()
                        .trim();
                String person = peopleEt.getText()
                        .toString()
                        .trim();
                String things = eventEt.getText()
                        .toString()
                        .trim();
                String good = goodsEt.getText()
                        .toString()
                        .trim();
                String group = organizationEt.getText()
                        .toString()
                        .trim();
                String time = timeEt.getText()
                        .toString()
                        .trim();
                // Blocked only when all six fields are empty; any single filled field passes.
                if (TextUtils.isEmpty(address) &&
                        TextUtils.isEmpty(person) &&
                        TextUtils.isEmpty(things) &&
                        TextUtils.isEmpty(good) &&
                        TextUtils.isEmpty(group) &&
                        TextUtils.isEmpty(time)
                ) {
                    Toast.makeText(
                            this,
                            "请核实上报六要素~",
                            Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                // A first-level or a sub value is required; the placeholders give empty values for
                // both.
                if (org.apache.commons.lang3.StringUtils.isEmpty(bm) && org.apache.commons.lang3.StringUtils.isEmpty(subBm)) {
                    Toast.makeText(
                            this,
                            "请核实上报类型~",
                            Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                // subBm is reassigned above, so a copy is needed for the lambda, which may only
                // capture effectively final locals.
                String subBmFinal = subBm;
                AlertDialogs.showAlertDialog(getActivity(), "",
                        "请确定六要素信息后提交~", "取消",
                        "确定", false,
                        (dialog, which) -> dialog.dismiss(), (dialog, which) -> {
                            dialog.dismiss();
                            // Sends the action code chosen by showDetails with the six fields, the
                            // sub value and the first-level value; the reason argument is null.
                            presenter.submitApproval(actionCode, null, time,
                                    address, person, group,
                                    good, things, subBmFinal, bm);
                        });
                break;
            // 作废
            case R.id.amd_btn_delete:
                // Voiding sends action "3" with the typed reason and no form fields; an empty
                // reason only shows a toast.
                AlertDialogs.showEditDialog(getActivity(), "确定作废？", "确定作废？",
                        "取消", "确定", false, (dialog, which) -> dialog.dismiss(), text -> {
                            if (TextUtils.isEmpty(text)) {
                                Toast.makeText(PoliceMessageReportDetailsActivity.this, "请填写作废原因~",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                presenter.submitApproval("3", text, null, null, null,
                                        null,
                                        null, null, null, null);
                            }
                        });
                break;
            // 退回
            case R.id.amd_btn_return:
                // Returning sends action "2" with the typed reason; as with voiding, an empty
                // reason only shows a toast.
                AlertDialogs.showEditDialog(getActivity(), "确定退回？", "请填写退回或作废原因",
                        "取消", "确定", false, (dialog, which) -> dialog.dismiss(), text -> {
                            if (TextUtils.isEmpty(text)) {
                                Toast.makeText(PoliceMessageReportDetailsActivity.this, "请填写退回原因~",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                presenter.submitApproval("2", text, null, null, null, null,
                                        null, null, null, null);
                            }
                        });
                break;
            // 民警审批记录
            case R.id.apmrd_tv_approvalStatusValue:
                // The records list opens only when there are records; otherwise the method returns
                // without launching anything.
                if (approvalRecords != null && !approvalRecords.isEmpty()) {
                    intent = new Intent(this, ApprovalRecordListActivity.class);
                    intent.putExtra(
                            "data",
                            JsonUtils.toJson(approvalRecords));
                    break;
                }
                return;
            case R.id.lt_tv_task:
                // The task screen receives the task id and an isPolice flag; an empty task id
                // returns without launching anything.
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(taskId)) {
                    intent = new Intent(this, TaskDetailsActivity.class);
                    intent.putExtra("recordId", taskId);
                    intent.putExtra("isPolice", true);
                    break;
                }
                return;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
