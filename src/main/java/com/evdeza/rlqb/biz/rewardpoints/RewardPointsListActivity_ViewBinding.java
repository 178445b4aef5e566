/*
 * Links RewardPointsListActivity to its inflated layout. The constructor assigns the title, list
 * and refresh views into the activity's fields and attaches a debounced listener to the back view
 * that calls onClick. unbind may run only once: it nulls target first, then the view fields, then
 * removes the listener, so a repeat call throws.
 */
package com.evdeza.rlqb.biz.rewardpoints;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class RewardPointsListActivity_ViewBinding implements Unbinder {
  private RewardPointsListActivity target;

  private View backView;

  public RewardPointsListActivity_ViewBinding(final RewardPointsListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent from source, so the layout must contain all three
    // fields' views and the back view.
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.amrpRvList = Utils.findRequiredViewAsType(source, R.id.amrp_rv_list, "field 'amrpRvList'", RecyclerView.class);
    target.amrpSrlFresh = Utils.findRequiredViewAsType(source, R.id.amrp_srl_fresh, "field 'amrpSrlFresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    RewardPointsListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.amrpRvList = null;
    target.amrpSrlFresh = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
