/*
 * Links the report-list fragment's five view fields to views in its layout, and routes taps on the
 * scan icon to the fragment's onClick through a debouncing listener. The constructor throws when a
 * required view is missing or is of the wrong type. unbind can run only once: it clears the target
 * first, sets each field to null, and removes the click listener so that the view no longer
 * reaches the fragment.
 */
package com.evdeza.rlqb.biz.police.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class PoliceMessageListFragment_ViewBinding implements Unbinder {
  private PoliceMessageListFragment target;

  private View scanView;

  public PoliceMessageListFragment_ViewBinding(final PoliceMessageListFragment target,
      View source) {
    this.target = target;

    View view;
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.fpmlRvList = Utils.findRequiredViewAsType(source, R.id.fpml_rv_list, "field 'fpmlRvList'", RecyclerView.class);
    target.fpmlSrlFresh = Utils.findRequiredViewAsType(source, R.id.fpml_srl_fresh, "field 'fpmlSrlFresh'", SwipeRefreshLayout.class);
    target.ltIvBack = Utils.findRequiredViewAsType(source, R.id.lt_iv_back, "field 'ltIvBack'", ImageView.class);
    // The scan icon is looked up once. It serves both as the ltIvScan field and as the click
    // target, and is kept in scanView so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.lt_iv_scan, "field 'ltIvScan' and method 'onClick'");
    target.ltIvScan = Utils.castView(view, R.id.lt_iv_scan, "field 'ltIvScan'", ImageView.class);
    scanView = view;
    // The listener captures the final target parameter rather than the field, so if it stayed
    // attached it would still reach the fragment after unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    PoliceMessageListFragment target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.fpmlRvList = null;
    target.fpmlSrlFresh = null;
    target.ltIvBack = null;
    target.ltIvScan = null;

    scanView.setOnClickListener(null);
    scanView = null;
  }
}
