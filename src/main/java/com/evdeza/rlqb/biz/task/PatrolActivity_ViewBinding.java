/*
 * Binds PatrolActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view by id, failing if a required view is missing or has the wrong
 * type. It routes clicks on five views to target.onClick through debouncing listeners and keeps
 * those views so unbind can detach them.
 */
package com.evdeza.rlqb.biz.task;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.view.LongPressToEndButton;

/**
 * Holds the target only until unbind, which uses the null target to detect a second call.
 */
public class PatrolActivity_ViewBinding implements Unbinder {
  private PatrolActivity target;

  /**
   * Each clicked view is kept because unbind has to remove its listener.
   */
  private View tvStartView;
  private View ivStartView;
  private View ivMyView;
  private View ivReportView;
  private View btnSettingView;

  /**
   * apTvStart serves as both a field and a click source, so it is looked up once and then cast.
   * The other click views are not stored in the activity.
   */
  public PatrolActivity_ViewBinding(PatrolActivity target, View source) {
    this.target = target;

    target.apMvMap = Utils.findRequiredViewAsType(source, R.id.ap_mv_map, "field 'apMvMap'", MapView.class);
    target.apTvSpeedValue = Utils.findRequiredViewAsType(source, R.id.ap_tv_speedValue, "field 'apTvSpeedValue'", TextView.class);
    target.apTvMileageValue = Utils.findRequiredViewAsType(source, R.id.ap_tv_mileageValue, "field 'apTvMileageValue'", TextView.class);
    target.apTvDurationValue = Utils.findRequiredViewAsType(source, R.id.ap_tv_durationValue, "field 'apTvDurationValue'", TextView.class);
    target.apClCtrl = Utils.findRequiredViewAsType(source, R.id.ap_cl_ctrl, "field 'apClCtrl'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ap_tv_start, "field 'apTvStart' and method 'onClick'");
    target.apTvStart = Utils.castView(view, R.id.ap_tv_start, "field 'apTvStart'", TextView.class);
    tvStartView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one fast double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.apTvStop = Utils.findRequiredViewAsType(source, R.id.ap_tv_stop, "field 'apTvStop'", LongPressToEndButton.class);
    view = Utils.findRequiredView(source, R.id.task_iv_start, "method 'onClick'");
    ivStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_iv_my, "method 'onClick'");
    ivMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_iv_report, "method 'onClick'");
    ivReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ap_btn_setting, "method 'onClick'");
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PatrolActivity target = this.target;
    // unbind may run only once; a second call throws because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apMvMap = null;
    target.apTvSpeedValue = null;
    target.apTvMileageValue = null;
    target.apTvDurationValue = null;
    target.apClCtrl = null;
    target.apTvStart = null;
    target.apTvStop = null;

    // Listeners are detached before the references are dropped so the views no longer call into
    // the activity.
    tvStartView.setOnClickListener(null);
    tvStartView = null;
    ivStartView.setOnClickListener(null);
    ivStartView = null;
    ivMyView.setOnClickListener(null);
    ivMyView = null;
    ivReportView.setOnClickListener(null);
    ivReportView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
  }
}
