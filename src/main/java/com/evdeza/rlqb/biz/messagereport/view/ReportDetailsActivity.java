/*
 * Shows one submitted report read-only: a presenter fills the text fields and three media grids,
 * and the user can open images in a slide viewer, play videos in an external player, or hear audio
 * in a dialog. The activity creates the three lists and adapters first, then attaches itself to
 * the presenter. It exposes the lists through getMediaFiles and redraws one grid in refreshMedia,
 * using type codes 1 for image, 2 for audio and 3 for video. showDetails fills the address, time,
 * content and approval button label, and the presenter is detached in onDestroy.
 */
package com.evdeza.rlqb.biz.messagereport.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.common.SlideImageActivity;
import com.evdeza.rlqb.biz.messagereport.bean.MediaFileBean;
import com.evdeza.rlqb.biz.messagereport.bean.RecordDetailsBean;
import com.evdeza.rlqb.biz.messagereport.contract.DetailContract;
import com.evdeza.rlqb.biz.messagereport.presenter.DetailPresenter;
import com.evdeza.rlqb.view.PlayAudioDialog;
import com.evdeza.rlqb.view.speech.SpeechPlayer;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailsActivity extends AppCompatActivity implements DetailContract.DetailView {
    @BindView(R.id.ard_rv_imageList)
    RecyclerView ardRvImageList;
    @BindView(R.id.ard_rv_videoList)
    RecyclerView ardRvVideoList;
    @BindView(R.id.ard_rv_audioList)
    RecyclerView ardRvAudioList;
    @BindView(R.id.ard_sv_scroll)
    ScrollView ardSvScroll;
    @BindView(R.id.ard_tv_locationValue)
    TextView ardTvLocationValue;
    @BindView(R.id.ard_tv_timeValue)
    TextView ardTvTimeValue;
    @BindView(R.id.ard_et_content)
    EditText ardEtContent;
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.ard_btn_approveRecord)
    Button ardBtnApproveRecord;
    /**
     * Created in onCreate and attached only after initRecyclerViews, so any call back into
     * getMediaFiles or refreshMedia finds the lists and adapters in place.
     */
    private DetailContract.DetailPresenter presenter;
    private PlayAudioDialog audioPlayerDialog;

    /**
     * Each list is the same object its adapter displays, so entries added to it appear after
     * notifyDataSetChanged on the matching adapter.
     */
    private List<MediaFileBean> imageFiles;
    private List<MediaFileBean> videoFiles;
    private List<MediaFileBean> audioFiles;
    private MediaFileAdapter imageAdapter;
    private MediaFileAdapter videoAdapter;
    private MediaFileAdapter audioAdapter;

    /**
     * Passes the whole image list plus the tapped index, so the slide viewer can open on that
     * image and page through the rest; for example, tapping the second of three images sends
     * position 1 with all three urls.
     */
    private void openSlideImage(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, SlideImageActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<String> urls = new ArrayList<>();
        for (MediaFileBean item : imageFiles) {
            urls.add(item.getUrl());
        }
        bundle.putInt("position", position);
        bundle.putStringArrayList("images", urls);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    /**
     * Hands the tapped video's url to PictureSelector's external video preview; position indexes
     * videoFiles directly because that list backs the adapter.
     */
    private void previewVideo(BaseQuickAdapter adapter, View view, int position) {
        PictureSelector.create(this)//传入Activity或者Fragment
                .externalPictureVideo(videoFiles.get(position).getUrl());
    }

    private void initRecyclerViews() {
        // Closing the dialog, whether by the user or after completion, stops SpeechPlayer, so
        // dismissing in the middle of a clip does not leave audio playing.
        audioPlayerDialog = new PlayAudioDialog(this, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SpeechPlayer.stop();
            }
        });
        imageFiles = new ArrayList<>();
        videoFiles = new ArrayList<>();
        audioFiles = new ArrayList<>();

        imageAdapter = new MediaFileAdapter(R.layout.item_message_file, imageFiles, this);
        videoAdapter = new MediaFileAdapter(R.layout.item_message_file, videoFiles, this);
        audioAdapter = new MediaFileAdapter(R.layout.item_message_file, audioFiles, this);

        // Each grid gets its own three-column manager, because a LayoutManager can be attached to
        // only one RecyclerView.
        GridLayoutManager imageLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        GridLayoutManager videoLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        GridLayoutManager audioLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);

        ardRvImageList.setLayoutManager(imageLayoutManager);
        ardRvVideoList.setLayoutManager(videoLayoutManager);
        ardRvAudioList.setLayoutManager(audioLayoutManager);

        // Nested scrolling is off so the grids lay out at full height and only the enclosing
        // ScrollView scrolls the page.
        ardRvImageList.setNestedScrollingEnabled(false);
        ardRvVideoList.setNestedScrollingEnabled(false);
        ardRvAudioList.setNestedScrollingEnabled(false);

        ardRvImageList.setAdapter(imageAdapter);
        ardRvVideoList.setAdapter(videoAdapter);
        ardRvAudioList.setAdapter(audioAdapter);

        imageAdapter.setOnItemClickListener((adapter, view, position) ->
                openSlideImage(adapter, view, position));
        videoAdapter.setOnItemClickListener((adapter, view, position) ->
                previewVideo(adapter, view, position));
        audioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog opens before playback starts; on completion the callback dismisses
                // it, which also runs the stop in the dismiss listener above.
                audioPlayerDialog.show();
                SpeechPlayer.play(audioFiles.get(position).getUrl(), mp -> onPlaybackComplete(mp));
            }

            private void onPlaybackComplete(MediaPlayer mediaPlayer){
                audioPlayerDialog.dismiss();
            }
        });

        // The lists are still empty here, so these calls only draw the initial empty state.
        imageAdapter.notifyDataSetChanged();
        videoAdapter.notifyDataSetChanged();
        audioAdapter.notifyDataSetChanged();
    }


    // File types: 1 image, 3 video, 2 audio
    @Override
    public List<MediaFileBean> getMediaFiles(int type) {
        // Returns the live list that backs the matching grid; any other code returns null, so
        // callers must pass 1, 2 or 3.
        if (type == 1) {
            return imageFiles;
        }
        if (type == 3) {
            return videoFiles;
        }
        if (type == 2) {
            return audioFiles;
        }
        return null;
    }

    @Override
    public void showDetails(RecordDetailsBean bean) {
        // All three texts come from getEventInfo(), so the bean must carry event info.
        ardTvLocationValue.setText(bean.getEventInfo().getAddress());
        ardTvTimeValue.setText(bean.getEventInfo().getReportDate());
        ardEtContent.setText(bean.getEventInfo().getContent());
        // Approval status 1 labels the button as a submit-changes action; any other status, such
        // as 0 or 2, labels it as the approval record.
        if (1 == bean.getEventInfo().getApprovalStatus()) {
            ardBtnApproveRecord.setText("提交修改");
        } else {
            ardBtnApproveRecord.setText("审批记录");
        }
    }

    @Override
    public void refreshMedia(int type) {
        // Only the grid matching the type is redrawn; an unknown type redraws nothing.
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
    public Context getContext() {
        // Returns the application context rather than the activity, so whatever holds it does not
        // keep this screen alive.
        return getApplicationContext();
    }

    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }

    /**
     * Only the back icon is bound for clicks, and tapping it closes the screen.
     */
    @OnClick(R.id.lt_iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lt_iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_details);
        // Binding must happen before initRecyclerViews, which uses the bound RecyclerViews.
        ButterKnife.bind(this);
        presenter = new DetailPresenter();
        initRecyclerViews();
        presenter.attachView(this);
        ltTvTitle.setText("上报详情");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's link to this view as the screen is destroyed.
        presenter.detachView();
    }
}
