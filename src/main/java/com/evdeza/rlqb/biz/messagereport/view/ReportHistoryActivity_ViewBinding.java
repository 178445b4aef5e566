/*
 * Binds ReportHistoryActivity's title, list and swipe-refresh fields to its layout and sends
 * back-icon clicks to its onClick; unbind clears them and removes the listener, and a second call
 * throws.
 */
package com.evdeza.rlqb.biz.messagereport.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class ReportHistoryActivity_ViewBinding implements Unbinder {
  private ReportHistoryActivity target;

  /**
   * Held only so unbind can remove the back icon's listener, because the activity has no field for
   * that view.
   */
  private View viewLtIvBack;

  public ReportHistoryActivity_ViewBinding(final ReportHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.arhRvList = Utils.findRequiredViewAsType(source, R.id.arh_rv_list, "field 'arhRvList'", RecyclerView.class);
    target.arhSrlFresh = Utils.findRequiredViewAsType(source, R.id.arh_srl_fresh, "field 'arhSrlFresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    viewLtIvBack = view;
    // Debounced, so a quick double tap on back calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReportHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.arhRvList = null;
    target.arhSrlFresh = null;

    viewLtIvBack.setOnClickListener(null);
    viewLtIvBack = null;
  }
}
