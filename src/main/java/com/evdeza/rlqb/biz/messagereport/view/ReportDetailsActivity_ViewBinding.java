package com.evdeza.rlqb.biz.messagereport.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.evdeza.rlqb.R;

/**
 * Binds the nine view fields of ReportDetailsActivity and sends back-icon clicks to its onClick.
 */
public class ReportDetailsActivity_ViewBinding implements Unbinder {
  private ReportDetailsActivity target;

  /**
   * The back icon is the only view given a listener, so it is the only view kept for unbind.
   */
  private View viewLtIvBack;

  public ReportDetailsActivity_ViewBinding(final ReportDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.ardRvImageList = b_2.a(source, R.id.ard_rv_imageList, "field 'ardRvImageList'", RecyclerView.class);
    target.ardRvVideoList = b_2.a(source, R.id.ard_rv_videoList, "field 'ardRvVideoList'", RecyclerView.class);
    target.ardRvAudioList = b_2.a(source, R.id.ard_rv_audioList, "field 'ardRvAudioList'", RecyclerView.class);
    target.ardSvScroll = b_2.a(source, R.id.ard_sv_scroll, "field 'ardSvScroll'", ScrollView.class);
    target.ardTvLocationValue = b_2.a(source, R.id.ard_tv_locationValue, "field 'ardTvLocationValue'", TextView.class);
    target.ardTvTimeValue = b_2.a(source, R.id.ard_tv_timeValue, "field 'ardTvTimeValue'", TextView.class);
    target.ardEtContent = b_2.a(source, R.id.ard_et_content, "field 'ardEtContent'", EditText.class);
    target.ltTvTitle = b_2.a(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.ardBtnApproveRecord = b_2.a(source, R.id.ard_btn_approveRecord, "field 'ardBtnApproveRecord'", Button.class);
    view = b_2.a(source, R.id.lt_iv_back, "method 'onClick'");
    viewLtIvBack = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReportDetailsActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing everything twice.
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

    // Removing the listener stops the back icon from calling into an unbound Activity.
    viewLtIvBack.setOnClickListener(null);
    viewLtIvBack = null;
  }
}
