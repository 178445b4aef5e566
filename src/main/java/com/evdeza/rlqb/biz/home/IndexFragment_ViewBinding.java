/*
 * Connects IndexFragment's list and refresh layout fields to the views with those ids in the
 * fragment's root, and nulls them on unbind. A missing view or one of another type makes the
 * lookup throw, and a second unbind throws too, which matters because IndexFragment unbinds in
 * every onDestroyView.
 */
package com.evdeza.rlqb.biz.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.evdeza.rlqb.R;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  public IndexFragment_ViewBinding(IndexFragment target, View source) {
    this.target = target;

    target.fiRvList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fi_rv_list, "field 'fiRvList'", RecyclerView.class);
    target.fiSrfRefresh = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fi_srf_refresh, "field 'fiSrfRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fiRvList = null;
    target.fiSrfRefresh = null;
  }
}
