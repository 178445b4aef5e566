/*
 * Connects MessageReportActivity's view fields to the views in its inflated layout and sends
 * clicks on eight views to the activity's single onClick(View). The constructor looks up each view
 * by id and throws a descriptive exception when one is missing or has the wrong type. unbind later
 * clears the activity's fields and removes the listeners. Each clickable view is also kept in a
 * field here so its listener can be removed, including views the activity has no field for. An
 * instance can be unbound once; a second unbind throws.
 */
package com.evdeza.rlqb.biz.messagereport.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class MessageReportActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MessageReportActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the activity gets the same view in
   * its own field.
   */
  private View viewAmrTvLocationValue;

  private View viewAmrBtnCommit;

  private View viewAmrTvApprovalStatusValue;

  /**
   * The back icon, the back text, and the image, video and voice views have no field on the
   * activity, so these references are the only way to clear their listeners.
   */
  private View viewLtIvBack;

  private View viewLtTvBack;

  private View viewAmrTvImg;

  private View viewAmrTvVideo;

  private View viewAmrTvVoice;

  public MessageReportActivity_ViewBinding(final MessageReportActivity target, View source) {
    this.target = target;

    View view;
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.amrEtContent = Utils.findRequiredViewAsType(source, R.id.amr_et_content, "field 'amrEtContent'", EditText.class);
    // A view that is both a field and a click target is found once with findRequiredView and then
    // cast, so one instance gets both the field and the listener; the description names both uses
    // for the error message.
    view = Utils.findRequiredView(source, R.id.amr_tv_locationValue, "field 'amrTvLocationValue' and method 'onClick'");
    target.amrTvLocationValue = Utils.castView(view, R.id.amr_tv_locationValue, "field 'amrTvLocationValue'", TextView.class);
    viewAmrTvLocationValue = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the current
    // click has been posted back to the main thread, so a rapid double tap reaches onClick once;
    // onClick must branch on v.getId(), because all eight views share it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.amrRvImage = Utils.findRequiredViewAsType(source, R.id.amr_rv_image, "field 'amrRvImage'", RecyclerView.class);
    target.amrRvVideo = Utils.findRequiredViewAsType(source, R.id.amr_rv_video, "field 'amrRvVideo'", RecyclerView.class);
    target.amrRvAudio = Utils.findRequiredViewAsType(source, R.id.amr_rv_audio, "field 'amrRvAudio'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.amr_btn_commit, "field 'amrBtnCommit' and method 'onClick'");
    target.amrBtnCommit = Utils.castView(view, R.id.amr_btn_commit, "field 'amrBtnCommit'", Button.class);
    viewAmrBtnCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.amrTvWordCount = Utils.findRequiredViewAsType(source, R.id.amr_tv_wordCount, "field 'amrTvWordCount'", TextView.class);
    target.amrDetailsShowGroup = Utils.findRequiredViewAsType(source, R.id.amr_detailsShowGroup, "field 'amrDetailsShowGroup'", Group.class);
    target.amrTvTimeValue = Utils.findRequiredViewAsType(source, R.id.amr_tv_timeValue, "field 'amrTvTimeValue'", TextView.class);
    target.amrTvContent = Utils.findRequiredViewAsType(source, R.id.amr_tv_content, "field 'amrTvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.amr_tv_approvalStatusValue, "field 'amrTvApprovalStatusValue' and method 'onClick'");
    target.amrTvApprovalStatusValue = Utils.castView(view, R.id.amr_tv_approvalStatusValue, "field 'amrTvApprovalStatusValue'", TextView.class);
    viewAmrTvApprovalStatusValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.amrFileGroup = Utils.findRequiredViewAsType(source, R.id.amr_fileGroup, "field 'amrFileGroup'", Group.class);
    // From here the views are bound only for clicks, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    viewLtIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_tv_back, "method 'onClick'");
    viewLtTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.amr_tv_img, "method 'onClick'");
    viewAmrTvImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.amr_tv_video, "method 'onClick'");
    viewAmrTvVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.amr_tv_voice, "method 'onClick'");
    viewAmrTvVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MessageReportActivity target = this.target;
    // Checking the target first makes a second call fail with a clear message instead of
    // dereferencing the listener fields that the first call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops them from holding views after the layout is torn down.
    target.ltTvTitle = null;
    target.amrEtContent = null;
    target.amrTvLocationValue = null;
    target.amrRvImage = null;
    target.amrRvVideo = null;
    target.amrRvAudio = null;
    target.amrBtnCommit = null;
    target.amrTvWordCount = null;
    target.amrDetailsShowGroup = null;
    target.amrTvTimeValue = null;
    target.amrTvContent = null;
    target.amrTvApprovalStatusValue = null;
    target.amrFileGroup = null;

    // Each listener is removed before its reference is dropped; every anonymous listener captures
    // target, so a view that stays alive would otherwise keep the activity reachable.
    viewAmrTvLocationValue.setOnClickListener(null);
    viewAmrTvLocationValue = null;
    viewAmrBtnCommit.setOnClickListener(null);
    viewAmrBtnCommit = null;
    viewAmrTvApprovalStatusValue.setOnClickListener(null);
    viewAmrTvApprovalStatusValue = null;
    viewLtIvBack.setOnClickListener(null);
    viewLtIvBack = null;
    viewLtTvBack.setOnClickListener(null);
    viewLtTvBack = null;
    viewAmrTvImg.setOnClickListener(null);
    viewAmrTvImg = null;
    viewAmrTvVideo.setOnClickListener(null);
    viewAmrTvVideo = null;
    viewAmrTvVoice.setOnClickListener(null);
    viewAmrTvVoice = null;
  }
}
