/*
 * Fills ScanBindingActivity's four title-bar and image fields from the layout and routes their
 * clicks to its onClick. Each of the four ids is both a field and a click target. Each is found
 * once with findRequiredView, cast to its field type, kept for unbind, and given a debouncing
 * listener. unbind nulls the fields, removes the listeners, and throws on a second call.
 */
package com.evdeza.rlqb.biz.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class ScanBindingActivity_ViewBinding implements Unbinder {
  private ScanBindingActivity target;

  private View viewLtIvBack;

  private View viewLtTvBack;

  private View viewLtIvScan;

  private View viewScanIv;

  public ScanBindingActivity_ViewBinding(final ScanBindingActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field and method in the exception thrown when the id is missing;
    // castView throws in the same way when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "field 'ltIvBack' and method 'onClick'");
    target.ltIvBack = Utils.castView(view, R.id.lt_iv_back, "field 'ltIvBack'", ImageView.class);
    viewLtIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_tv_back, "field 'ltTvBack' and method 'onClick'");
    target.ltTvBack = Utils.castView(view, R.id.lt_tv_back, "field 'ltTvBack'", TextView.class);
    viewLtTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // lt_tv_title is a field only, so it gets no stored view and no listener.
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lt_iv_scan, "field 'ltIvScan' and method 'onClick'");
    target.ltIvScan = Utils.castView(view, R.id.lt_iv_scan, "field 'ltIvScan'", ImageView.class);
    viewLtIvScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_iv, "field 'scanIv' and method 'onClick'");
    target.scanIv = Utils.castView(view, R.id.scan_iv, "field 'scanIv'", ImageView.class);
    viewScanIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ScanBindingActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltIvBack = null;
    target.ltTvBack = null;
    target.ltTvTitle = null;
    target.ltIvScan = null;
    target.scanIv = null;

    // Removing the listeners releases the anonymous classes that capture target.
    viewLtIvBack.setOnClickListener(null);
    viewLtIvBack = null;
    viewLtTvBack.setOnClickListener(null);
    viewLtTvBack = null;
    viewLtIvScan.setOnClickListener(null);
    viewLtIvScan = null;
    viewScanIv.setOnClickListener(null);
    viewScanIv = null;
  }
}
