/*
 * Binds ScanNormalActivity's title and content text views, and sends clicks on the back icon and
 * back text to its onClick through debouncing listeners. Only those two click views are kept,
 * because unbind must remove their listeners; unbind then clears everything and rejects a second
 * call.
 */
package com.evdeza.rlqb.biz.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class ScanNormalActivity_ViewBinding implements Unbinder {
  private ScanNormalActivity target;

  private View viewLtIvBack;

  private View viewLtTvBack;

  public ScanNormalActivity_ViewBinding(final ScanNormalActivity target, View source) {
    this.target = target;

    View view;
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.scanNormalTvContent = Utils.findRequiredViewAsType(source, R.id.scan_normal_tv_content, "field 'scanNormalTvContent'", TextView.class);
    // The back views have no activity field, so the stored reference is the only handle unbind has
    // on them.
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
  }

  @Override
  public void unbind() {
    ScanNormalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.scanNormalTvContent = null;

    viewLtIvBack.setOnClickListener(null);
    viewLtIvBack = null;
    viewLtTvBack.setOnClickListener(null);
    viewLtTvBack = null;
  }
}
