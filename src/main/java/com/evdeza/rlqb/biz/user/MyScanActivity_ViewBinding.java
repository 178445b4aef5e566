/*
 * Binds MyScanActivity's fields and click handler to its layout through ButterKnife's helpers. The
 * constructor finds each required view, assigns the typed ones to the activity, and attaches a
 * debouncing listener that forwards to the activity's onClick. unbind clears those fields and
 * listeners, and it may run only once.
 */
package com.evdeza.rlqb.biz.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class MyScanActivity_ViewBinding implements Unbinder {
  private MyScanActivity target;

  /**
   * Clickable views are kept here so unbind can detach their listeners; the two back views are not
   * stored on the activity at all.
   */
  private View scanView;

  private View refreshView;

  private View backView;

  private View backTextView;

  public MyScanActivity_ViewBinding(final MyScanActivity target, View source) {
    this.target = target;

    View view;
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    // The QR image and the refresh area are both fields and click targets, so each is found once
    // and then cast to its type.
    view = Utils.findRequiredView(source, R.id.scan_iv, "field 'scanIv' and method 'onClick'");
    target.scanIv = Utils.castView(view, R.id.scan_iv, "field 'scanIv'", ImageView.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.amsTvAppName = Utils.findRequiredViewAsType(source, R.id.ams_tv_appName, "field 'amsTvAppName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refresh_scan, "field 'refreshScan' and method 'onClick'");
    target.refreshScan = Utils.castView(view, R.id.refresh_scan, "field 'refreshScan'", ConstraintLayout.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_tv_back, "method 'onClick'");
    backTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyScanActivity target = this.target;
    // Throws when called again after the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.scanIv = null;
    target.amsTvAppName = null;
    target.refreshScan = null;

    // Removing the listeners drops their references to the activity.
    scanView.setOnClickListener(null);
    scanView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    backView.setOnClickListener(null);
    backView = null;
    backTextView.setOnClickListener(null);
    backTextView = null;
  }
}
