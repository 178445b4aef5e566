/*
 * Links the fragment's two bound fields to views found by id in the inflated layout, and clears
 * them again. The constructor fails when either view is missing. unbind works once.
 */
package com.evdeza.rlqb.biz.police.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class PoliceIndexFragment_ViewBinding implements Unbinder {
  private PoliceIndexFragment target;

  public PoliceIndexFragment_ViewBinding(PoliceIndexFragment target, View source) {
    this.target = target;

    target.fiRvList = Utils.findRequiredViewAsType(source, R.id.fi_rv_list, "field 'fiRvList'", RecyclerView.class);
    target.fiSrfRefresh = Utils.findRequiredViewAsType(source, R.id.fi_srf_refresh, "field 'fiSrfRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PoliceIndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared first, any later unbind call fails at the null check.
    this.target = null;

    target.fiRvList = null;
    target.fiSrfRefresh = null;
  }
}
