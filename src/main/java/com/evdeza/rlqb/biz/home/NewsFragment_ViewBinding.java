/*
 * Assigns NewsFragment's four bound views from the inflated root and clears them on unbind.
 * findRequiredViewAsType throws, naming the field, if an id is missing or the view has another
 * type.
 */
package com.evdeza.rlqb.biz.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.evdeza.rlqb.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.fnTlTab = Utils.findRequiredViewAsType(source, R.id.fn_tl_tab, "field 'fnTlTab'", TabLayout.class);
    target.fnTlSecondaryTab = Utils.findRequiredViewAsType(source, R.id.fn_tl_secondaryTab, "field 'fnTlSecondaryTab'", TabLayout.class);
    target.fnRlNewsList = Utils.findRequiredViewAsType(source, R.id.fn_rl_newsList, "field 'fnRlNewsList'", RecyclerView.class);
    target.fnSrlRefresh = Utils.findRequiredViewAsType(source, R.id.fn_srl_refresh, "field 'fnSrlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    // A second unbind finds target already null and throws; no click listeners are set, so only
    // the fields need clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fnTlTab = null;
    target.fnTlSecondaryTab = null;
    target.fnRlNewsList = null;
    target.fnSrlRefresh = null;
  }
}
