/*
 * Binds ReportDetailsActivity's nine view fields to its layout by id and type, and sends clicks on
 * the back icon to the activity's onClick. A missing or wrongly typed view makes the constructor
 * throw, with the field name in the message. unbind nulls the fields and removes the back icon's
 * listener, and it can run only once.
 */
package com.evdeza.rlqb.biz.messagereport.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class ReportDetailsActivity_ViewBinding implements Unbinder {
  private ReportDetailsActivity target;

  /**
   * The activity has no field for the back icon, so this reference is the only way unbind can
   * remove its listener.
   */
  private View viewLtIvBack;

  public ReportDetailsActivity_ViewBinding(final ReportDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.ardRvImageList = Utils.findRequiredViewAsType(source, R.id.ard_rv_imageList, "field 'ardRvImageList'", RecyclerView.class);
    target.ardRvVideoList = Utils.findRequiredViewAsType(source, R.id.ard_rv_videoList, "field 'ardRvVideoList'", RecyclerView.class);
    target.ardRvAudioList = Utils.findRequiredViewAsType(source, R.id.ard_rv_audioList, "field 'ardRvAudioList'", RecyclerView.class);
    target.ardSvScroll = Utils.findRequiredViewAsType(source, R.id.ard_sv_scroll, "field 'ardSvScroll'", ScrollView.class);
    target.ardTvLocationValue = Utils.findRequiredViewAsType(source, R.id.ard_tv_locationValue, "field 'ardTvLocationValue'", TextView.class);
    target.ardTvTimeValue = Utils.findRequiredViewAsType(source, R.id.ard_tv_timeValue, "field 'ardTvTimeValue'", TextView.class);
    target.ardEtContent = Utils.findRequiredViewAsType(source, R.id.ard_et_content, "field 'ardEtContent'", EditText.class);
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.ardBtnApproveRecord = Utils.findRequiredViewAsType(source, R.id.ard_btn_approveRecord, "field 'ardBtnApproveRecord'", Button.class);
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    viewLtIvBack = view;
    // The listener captures target, so it is cleared in unbind to let the activity be collected.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReportDetailsActivity target = this.target;
    // A second unbind throws instead of touching references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ardRvImageList = null;
    target.ardRvVideoList = null;
    target.ardRvAudioList = null;
    target.ardSvScroll = null;
    target.ardTvLocationValue = null;
    target.ardTvTimeValue = null;
    target.ardEtContent = null;
    target.ltTvTitle = null;
    target.ardBtnApproveRecord = null;

    viewLtIvBack.setOnClickListener(null);
    viewLtIvBack = null;
  }
}
