/*
 * Screen for writing a new information report, or for viewing and editing a saved one, with text,
 * media and a chosen location. It is the view half of a presenter pair. User actions such as media
 * buttons, delete confirmations, picker and place results, and submit go to the presenter, which
 * calls back here to show time, location, details and media. The three media lists are shared by
 * their adapters and by getMediaFiles, so refreshMedia must follow any change to one of them. The
 * editable flag controls which actions are allowed.
 */
package com.evdeza.rlqb.biz.messagereport.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.util.ImagePicker;
import com.evdeza.rlqb.util.JsonUtils;
import com.evdeza.rlqb.biz.common.PlayVideoActivity;
import com.evdeza.rlqb.biz.common.SlideImageActivity;
import com.evdeza.rlqb.biz.messagereport.contract.MessageReportContract;
import com.evdeza.rlqb.biz.messagereport.bean.ApprovalRecordBean;
import com.evdeza.rlqb.biz.messagereport.bean.MediaFileBean;
import com.evdeza.rlqb.biz.messagereport.bean.RecordDetailsBean;
import com.evdeza.rlqb.biz.messagereport.presenter.ReportPresenter;
import com.evdeza.rlqb.biz.task.PoiListActivity;
import com.evdeza.rlqb.view.LoadingDialog;
import com.evdeza.rlqb.view.PlayAudioDialog;
import com.evdeza.rlqb.view.dialog.AlertDialogs;
import com.evdeza.rlqb.view.speech.SpeechPlayer;

import java.util.ArrayList;
import java.util.List;

public class MessageReportActivity extends AppCompatActivity implements MessageReportContract.ReportView {
    /**
     * Request code for the place list screen, whose result onActivityResult passes to
     * presenter.onPlaceChosen. onCreate also hands it to showPermissionDialog.
     */
    private static final int REQUEST_CODE_LOCATION = 4;

    @BindView(R.id.amr_et_content)
    EditText amrEtContent;
    @BindView(R.id.amr_rv_image)
    RecyclerView amrRvImage;
    @BindView(R.id.amr_rv_video)
    RecyclerView amrRvVideo;
    @BindView(R.id.amr_rv_audio)
    RecyclerView amrRvAudio;
    @BindView(R.id.amr_btn_commit)
    Button amrBtnCommit;
    @BindView(R.id.amr_tv_timeValue)
    TextView amrTvTimeValue;
    @BindView(R.id.amr_tv_locationValue)
    TextView amrTvLocationValue;
    @BindView(R.id.amr_detailsShowGroup)
    Group amrDetailsShowGroup;
    @BindView(R.id.amr_tv_approvalStatusValue)
    TextView amrTvApprovalStatusValue;
    @BindView(R.id.amr_tv_wordCount)
    TextView amrTvWordCount;
    @BindView(R.id.amr_fileGroup)
    Group amrFileGroup;
    @BindView(R.id.amr_tv_content)
    TextView amrTvContent;
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;

    private LoadingDialog loadingDialog;

    private MessageReportContract.ReportPresenter presenter;

    private MediaFileAdapter imageAdapter;
    private MediaFileAdapter videoAdapter;
    private MediaFileAdapter audioAdapter;
    /**
     * Each list is the backing data of its adapter and is also returned by getMediaFiles. The same
     * instances must therefore be kept, because replacing one would cut it off from the grid that
     * shows it.
     */
    private List<MediaFileBean> imageFiles;
    private List<MediaFileBean> videoFiles;
    private List<MediaFileBean> audioFiles;
    /**
     * Starts false, so the adapters are created with removal off. Until setSubmitEnabled(true)
     * runs, onClick ignores the media, location and submit taps.
     */
    private boolean editable = false;

    private PlayAudioDialog audioPlayerDialog;

    /**
     * Filled only by showDetails. It stays null for a new report, and then tapping the approval
     * status does nothing.
     */
    private List<ApprovalRecordBean> approvalRecords;

    private String tag = "MessageReportActivity";


    /**
     * Confirm handler of the delete dialog. Position i in the adapter is passed unchanged to the
     * presenter together with the media type.
     */
    private void onDeleteConfirmed(final int mediaType, final int i, DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.deleteMedia(mediaType, i);

    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Collects every image URL in display order so the slideshow can page through all of them,
     * starting at the tapped one. For example, tapping the third of five images sends position 2
     * with all five URLs.
     */
    private void openImagePreview(BaseQuickAdapter baseQuickAdapter, View v, int pos) {
        Intent intent = new Intent(this, SlideImageActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<String> images = new ArrayList<>();
        for (MediaFileBean imageFile : imageFiles) {
            images.add(imageFile.getUrl());
        }
        bundle.putInt("position", pos);
        bundle.putStringArrayList("images", images);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    /**
     * Explains why a permission is needed, and only the confirm button actually asks for it. Code
     * 1 (image button) asks for the camera, 2 (video button) for camera and audio, and 3 (voice
     * button) for audio and storage. Any other code asks for location.
     */
    private void showPermissionDialog(String hintContent, final int requestCode) {
        AlertDialogs.showAlertDialog(getActivity(), "", hintContent, "取消", "确定", false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (requestCode == 1) {
                            MessageReportPermissions.requestCamera(MessageReportActivity.this);
                        } else if (requestCode == 2) {
                            MessageReportPermissions.requestCameraAndAudio(MessageReportActivity.this);
                        } else if (requestCode == 3) {
                            MessageReportPermissions.requestAudioAndStorage(MessageReportActivity.this);
                        } else {
                            MessageReportPermissions.requestLocation(MessageReportActivity.this);
                        }
                    }
                });
    }

    /**
     * Cancel only closes the dialog. Confirm closes it and deletes item i of the given media type
     * through onDeleteConfirmed.
     */
    private void showDeleteConfirm(String title, int mediaType, int i) {
        AlertDialogs.showAlertDialog(this, title, "点击确定将永久删除~", "取消", "确定", false, (dialog, which) -> dismissDialog(dialog, which), (dialog, which) -> onDeleteConfirmed(mediaType, i, dialog, which));
    }

    /**
     * Tells whether the text box holds more text than its inner height shows. scrollRange is the
     * laid-out text height minus the height inside the padding. With text 600 px tall in a 400 px
     * box with 20 px top and bottom padding, the range is 240, and scrollY 0 returns true because
     * 0 < 239. When the text fits, the range is zero or negative: the early return fires, or both
     * tests fail, so the result is false.
     */
    private boolean canScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }

        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    /**
     * Each grid's delete handler passes its own media type to the confirmation: audio 2, video 3,
     * image 1.
     */
    private void onAudioDeleteClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        showDeleteConfirm("删除语音", 2, i);
    }

    private void onVideoDeleteClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        showDeleteConfirm("删除视频", 3, i);
    }

    private void onImageDeleteClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        showDeleteConfirm("删除图片", 1, i);
    }

    private void setLocationText(String location) {
        amrTvLocationValue.setText(location);
    }

    /**
     * Character cap for the report text. It is used both by the input length filter and by the
     * counter text.
     */
    private final int maxLength = 1000;

    /**
     * Pairs each list with its own adapter and a three-column vertical grid. Taps on a child view
     * go to the delete handlers, and taps on an item open a preview or player. The adapters made
     * here are used later by setSubmitEnabled and refreshMedia.
     */
    private void setupViews() {
        imageFiles = new ArrayList<>();
        videoFiles = new ArrayList<>();
        audioFiles = new ArrayList<>();
        imageAdapter = new MediaFileAdapter(R.layout.item_message_file, imageFiles, this);
        videoAdapter = new MediaFileAdapter(R.layout.item_message_file, videoFiles, this);
        audioAdapter = new MediaFileAdapter(R.layout.item_message_file, audioFiles, this);

        GridLayoutManager imageLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        GridLayoutManager videoLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        GridLayoutManager audioLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);

        amrRvImage.setLayoutManager(imageLayoutManager);
        amrRvVideo.setLayoutManager(videoLayoutManager);
        amrRvAudio.setLayoutManager(audioLayoutManager);

        amrRvImage.setAdapter(imageAdapter);
        amrRvVideo.setAdapter(videoAdapter);
        amrRvAudio.setAdapter(audioAdapter);

        imageAdapter.setRemoveEnabled(editable);
        videoAdapter.setRemoveEnabled(editable);
        audioAdapter.setRemoveEnabled(editable);

        imageAdapter.setOnItemChildClickListener((adapter, view, position) -> onImageDeleteClick(adapter, view, position));
        videoAdapter.setOnItemChildClickListener((adapter, view, position) -> onVideoDeleteClick(adapter, view, position));
        audioAdapter.setOnItemChildClickListener((adapter, view, position) -> onAudioDeleteClick(adapter, view, position));

        imageAdapter.setOnItemClickListener((adapter, view, position) -> openImagePreview(adapter, view, position));

        // Opens the player with the clicked file's URL and the id the presenter returns for video
        // item i.
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(MessageReportActivity.this, PlayVideoActivity.class);
                intent.putExtra("url", videoFiles.get(i).getUrl());
                intent.putExtra("id", presenter.getFileId(3, i));
                startActivity(intent);
            }
        });


        // Shows the audio dialog, then plays the clip. When playback completes the dialog is
        // dismissed, and the dismiss listener set in init stops SpeechPlayer, so closing the
        // dialog early also stops the sound.
        audioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            private void onPlaybackComplete(MediaPlayer mp) {
                audioPlayerDialog.dismiss();
            }

            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                audioPlayerDialog.show();

                SpeechPlayer.play(audioFiles.get(i).getUrl(), mp -> onPlaybackComplete(mp));
            }
        });


        // The watcher rewrites the counter on every change, and the length filter blocks input
        // past 1000 characters.
        amrEtContent.addTextChangedListener(createWordCountWatcher());
        amrEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        // While the text box has more to scroll, the parent is asked not to take over the gesture,
        // so the text scrolls instead of the page. The hold is released on ACTION_UP. Returning
        // false leaves the touch to the EditText's normal handling.
        amrEtContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (canScroll(amrEtContent)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

                return false;
            }
        });
    }

    private TextWatcher createWordCountWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters of the current text, so 37 characters show as "37/1000".
                int length = s.length();
                amrTvWordCount.setText(length + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    @Override
    public void setSubmitVisibility(int visibility) {
        amrBtnCommit.setVisibility(visibility);
    }

    @Override
    public void showLocation(String location) {
        // Posted through runOnUiThread, so the location may be reported from a thread other than
        // the UI thread.
        runOnUiThread(() -> setLocationText(location));
    }

    @Override
    public Context getContext() {
        // Returns the application context, not the activity; code that needs the activity uses
        // getActivity.
        return this.getApplicationContext();
    }

    @Override
    public Intent getLaunchIntent() {
        return this.getIntent();
    }

    /**
     * After a new report is accepted, opens the history screen for the returned task id, reports
     * RESULT_OK to the caller and closes this screen.
     */
    @Override
    public void onSubmitSuccess(String taskId) {
        Toast.makeText(this, "上报成功！", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(this, ReportHistoryActivity.class);
        intent.putExtra("taskId", taskId);
        startActivity(intent);

        setResult(Activity.RESULT_OK);

        finish();

    }

    @Override
    public void showTime(String time) {
        amrTvTimeValue.setText(time);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {

        // This flag is what onClick checks before any media, location or submit action.
        this.editable = enabled;
        imageAdapter.setRemoveEnabled(enabled);
        videoAdapter.setRemoveEnabled(enabled);
        audioAdapter.setRemoveEnabled(enabled);

        // Turning focus off keeps the text box from taking input while editing is disabled.
        amrEtContent.setFocusable(enabled);
        amrTvLocationValue.setFocusable(enabled);
        amrEtContent.setFocusableInTouchMode(enabled);


    }

    /**
     * Each pick method forwards its media type to the presenter: 1 image, 3 video, 2 audio.
     */
    public void pickImage() {
        presenter.onMediaClick(1);
    }

    public void pickVideo() {
        presenter.onMediaClick(3);
    }

    public void pickAudio() {
        presenter.onMediaClick(2);
    }

    @Override
    public void onEditSuccess() {
        Toast.makeText(this, "修改成功！", Toast.LENGTH_LONG).show();

        setResult(Activity.RESULT_OK);

        finish();
    }

    /**
     * The audio dialog is built first because the audio item click shows it. The adapters are
     * created next, and the presenter is attached last, once the views it works through exist.
     */
    public void init() {
        audioPlayerDialog = new PlayAudioDialog(this, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SpeechPlayer.stop();
            }
        });
        this.setupViews();

        presenter = new ReportPresenter();
        presenter.attachView(this);
    }

    @OnClick({R.id.amr_tv_locationValue, R.id.amr_tv_approvalStatusValue, R.id.amr_tv_img, R.id.amr_tv_video, R.id.amr_tv_voice, R.id.amr_btn_commit, R.id.lt_iv_back, R.id.lt_tv_back})
    public void onClick(View view) {
        String tip;
        int requestCode;
        // Media buttons return at once unless editing is on. Otherwise they leave the switch with
        // a hint and a code for showPermissionDialog. These codes are not media types: the video
        // button uses 2 here, but video's media type is 3.
        switch (view.getId()) {
            case R.id.amr_tv_img:
                if (this.editable) {
                    tip = "我们需要读取您的图片文件，便于民警核实您上报信息真实性";
                    requestCode = 1;
                    break;
                } else {
                    return;
                }
            case R.id.amr_tv_video:
                if (this.editable) {
                    tip = "我们需要读取您的视频文件，便于民警核实您上报信息真实性";
                    requestCode = 2;
                    break;
                } else {
                    return;
                }
            case R.id.amr_tv_voice:
                if (this.editable) {
                    tip = "我们需要读取您的音频文件，便于民警核实您上报信息真实性";
                    requestCode = 3;
                    break;
                } else {
                    return;
                }
            case R.id.lt_iv_back:
            case R.id.lt_tv_back:
                finish();
                return;

            case R.id.amr_btn_commit:
                if (this.editable) {
                    presenter.submit();
                }
                return;
            case R.id.amr_tv_locationValue:
                if (this.editable) {
                    Intent intent = new Intent(this, PoiListActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_LOCATION);
                }
                return;

            // Opens the approval history only when showDetails supplied at least one record. The
            // records are passed as JSON for ApprovalRecordListActivity to decode.
            case R.id.amr_tv_approvalStatusValue:
                if (approvalRecords == null || approvalRecords.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(this, ApprovalRecordListActivity.class);
                intent.putExtra("data", JsonUtils.toJson(approvalRecords));
                startActivity(intent);
                return;
            default:
                return;
        }
        showPermissionDialog(tip, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_report);
        ButterKnife.bind(this);
        ltTvTitle.setText("信息上报");
        String hintContent = "信息上报功能需要获取到您的位置信息，便于民警确定您信息上报的位置，方便后期案件侦破开展工作";
        // Asks for location as soon as the screen opens; REQUEST_CODE_LOCATION falls to the location
        // branch of showPermissionDialog.
        showPermissionDialog(hintContent, REQUEST_CODE_LOCATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Each picker result goes to the presenter together with its own request code, which keeps
        // images, videos and audio apart.
        if (requestCode == ImagePicker.REQUEST_IMAGE) {
            presenter.onFilesSelected(requestCode, ImagePicker.getImages(data));
        }

        if (requestCode == ImagePicker.REQUEST_VIDEO) {
            presenter.onFilesSelected(requestCode, ImagePicker.getVideos(data));
        }

        if (requestCode == ImagePicker.REQUEST_AUDIO) {
            presenter.onFilesSelected(requestCode, ImagePicker.getAudios(data));
        }

        if (requestCode == REQUEST_CODE_LOCATION) {
            presenter.onPlaceChosen(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter stays null until init runs, hence the check before detaching.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MessageReportPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Only the image picker is given the number of items still allowed.
     */
    @Override
    public void openPicker(int mediaType, int remaining) {
        if (mediaType == 1) {
            ImagePicker.pickImages(this, remaining);
        }

        if (mediaType == 3) {
            ImagePicker.pickVideos(this);
        }

        if (mediaType == 2) {
            ImagePicker.pickAudios(this);
        }
    }

    @Override
    public void showToast(String str) {


    }

    @Override
    public void showLoading(boolean show) {
        // Created on first use and reused afterwards; a call with false before any show still
        // creates it.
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
    public void showDialog(String content) {

    }

    public Activity getActivity() {
        return this;
    }

    // media types: 1 = images, 3 = videos, 2 = audio
    @Override
    public List<MediaFileBean> getMediaFiles(int mediaType) {
        // Returns the live list behind that type's adapter, or null for any type other than 1, 2
        // or 3.
        List<MediaFileBean> files = null;
        if (mediaType == 1) {
            files = imageFiles;
        }

        if (mediaType == 3) {
            files = videoFiles;
        }

        if (mediaType == 2) {
            files = audioFiles;
        }
        return files;
    }

    @Override
    public String getReportText() {
        return amrEtContent.getText().toString();
    }

    @Override
    public void showDetails(RecordDetailsBean recordDetailsBean) {
        // Turns the screen into a view of a saved report: its date, address, approval status and
        // content.
        amrDetailsShowGroup.setVisibility(View.VISIBLE);


        // Kept so that tapping the approval status can open the record list.
        approvalRecords = recordDetailsBean.getEventInfoRecords();


        RecordDetailsBean.EventInfoBean eventInfo = recordDetailsBean.getEventInfo();

        amrTvTimeValue.setText(eventInfo.getReportDate());
        amrTvLocationValue.setText(eventInfo.getAddress());
        // Status codes without a case leave the status text unchanged, and only codes 2, 3 and 4
        // change its color.
        switch (eventInfo.getApprovalStatus()) {
            case 1:
                amrTvApprovalStatusValue.setText("民警已审 >");
                break;
            case 2:
                amrTvApprovalStatusValue.setText("被退回 >");
                amrTvApprovalStatusValue.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                break;
            case 3:
                amrTvApprovalStatusValue.setText("已作废 >");
                amrTvApprovalStatusValue.setTextColor(getResources().getColor(R.color.colorAssistRed));
                break;
            case 4:
                amrTvApprovalStatusValue.setText("已采纳 >");
                amrTvApprovalStatusValue.setTextColor(getResources().getColor(R.color.colorAccept));
                break;
            case 5:
                amrTvApprovalStatusValue.setText("已上报 >");
                break;
            case 6:
                amrTvApprovalStatusValue.setText("已复审 >");
                break;
        }

        // Only statuses 5 and 2 stay editable: the content is loaded into the editor, the button
        // is relabelled for submitting changes, and editing is turned on. Every other status hides
        // the button, media section, counter and editor, and shows the content as plain text.
        if ((eventInfo.getApprovalStatus() == 5 || eventInfo.getApprovalStatus() == 2)) {
            amrBtnCommit.setVisibility(View.VISIBLE);
            amrEtContent.setText(eventInfo.getContent());
            setSubmitText("提交修改");
            setSubmitEnabled(true);
        } else {
            amrBtnCommit.setVisibility(View.GONE);
            setSubmitEnabled(false);
            amrFileGroup.setVisibility(View.GONE);
            amrTvWordCount.setVisibility(View.GONE);
            amrEtContent.setVisibility(View.GONE);
            amrTvContent.setVisibility(View.VISIBLE);
            amrTvContent.setText(eventInfo.getContent());
        }


    }

    @Override
    public void setSubmitText(String text) {
        amrBtnCommit.setText(text);
    }

    @Override
    public void refreshMedia(int mediaType) {
        // Redraws the whole grid of that type after its list changed; any other type value does
        // nothing.
        if (mediaType == 1) {
            imageAdapter.notifyDataSetChanged();
        }
        if (mediaType == 3) {
            videoAdapter.notifyDataSetChanged();
        }
        if (mediaType == 2) {
            audioAdapter.notifyDataSetChanged();
        }
    }
}
