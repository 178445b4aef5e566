/*
 * Wires PatrolFragment's annotated fields and click handler to views in the fragment's layout for
 * ButterKnife. The constructor looks up each view by id, failing with the quoted description if a
 * view is missing or of the wrong type. It attaches debouncing click listeners to the start and
 * stop buttons, and both forward to onClick. unbind may run only once; it clears those fields and
 * listeners so the fragment no longer holds the views.
 */
package com.evdeza.rlqb.biz.home;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.evdeza.rlqb.R;

public class PatrolFragment_ViewBinding implements Unbinder {
  private PatrolFragment target;

  public PatrolFragment_ViewBinding(PatrolFragment target, View source) {
    this.target = target;

    View view;
    target.fpMvMap = Utils.findRequiredViewAsType(source, R.id.fp_mv_map, "field 'fpMvMap'", MapView.class);
    target.fpTvSpeedValue = Utils.findRequiredViewAsType(source, R.id.fp_tv_speedValue, "field 'fpTvSpeedValue'", TextView.class);
    target.fpTvMileageValue = Utils.findRequiredViewAsType(source, R.id.fp_tv_mileageValue, "field 'fpTvMileageValue'", TextView.class);
    target.fpTvDurationValue = Utils.findRequiredViewAsType(source, R.id.fp_tv_durationValue, "field 'fpTvDurationValue'", TextView.class);
    target.fpClCtrl = Utils.findRequiredViewAsType(source, R.id.fp_cl_ctrl, "field 'fpClCtrl'", ConstraintLayout.class);
    // One lookup serves both the field and the click listener, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.fp_tv_start, "field 'fpTvStart' and method 'onClick'");
    target.fpTvStart = Utils.castView(view, R.id.fp_tv_start, "field 'fpTvStart'", TextView.class);
    // Kept so that unbind can remove this listener later.
    startButtonView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The stop button has no field in the fragment; only its click is bound.
    view = Utils.findRequiredView(source, R.id.fp_tv_stop, "method 'onClick'");
    stopButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PatrolFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so the check above trips on any repeated call.
    this.target = null;

    target.fpMvMap = null;
    target.fpTvSpeedValue = null;
    target.fpTvMileageValue = null;
    target.fpTvDurationValue = null;
    target.fpClCtrl = null;
    target.fpTvStart = null;

    startButtonView.setOnClickListener(null);
    startButtonView = null;
    stopButtonView.setOnClickListener(null);
    stopButtonView = null;
  }

  private View startButtonView;

  private View stopButtonView;
}
