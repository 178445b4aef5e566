/*
 * Connects MessengerListActivity's fields to views found under the given root and routes clicks on
 * the back and sort icons to its onClick; unbind undoes both.
 */
package com.evdeza.rlqb.biz.police;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.view.MySearchView;

public class MessengerListActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private MessengerListActivity target;

  private View scanView;

  private View backView;

  /**
   * Each findRequired call throws if the id is missing or the view has the wrong type, and names
   * the field in the message.
   */
  public MessengerListActivity_ViewBinding(final MessengerListActivity target, View source) {
    this.target = target;

    View view;
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.aioSvSearch = Utils.findRequiredViewAsType(source, R.id.aio_sv_search, "field 'aioSvSearch'", MySearchView.class);
    target.aioRvList = Utils.findRequiredViewAsType(source, R.id.aio_rv_list, "field 'aioRvList'", RecyclerView.class);
    target.aioSrlFresh = Utils.findRequiredViewAsType(source, R.id.aio_srl_fresh, "field 'aioSrlFresh'", SwipeRefreshLayout.class);
    // The scan icon is both a field and a click target, so it is looked up once, cast, and kept in
    // scanView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.lt_iv_scan, "field 'ltIvScan' and method 'onClick'");
    target.ltIvScan = Utils.castView(view, R.id.lt_iv_scan, "field 'ltIvScan'", ImageView.class);
    scanView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.xxyNumTv = Utils.findRequiredViewAsType(source, R.id.xxy_num_tv, "field 'xxyNumTv'", TextView.class);
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.rxsmNumTv = Utils.findRequiredViewAsType(source, R.id.rxsm_num_tv, "field 'rxsmNumTv'", TextView.class);
    target.rxsmNumLy = Utils.findRequiredViewAsType(source, R.id.rxsm_num_ly, "field 'rxsmNumLy'", LinearLayout.class);
    target.sbNumTv = Utils.findRequiredViewAsType(source, R.id.sb_num_tv, "field 'sbNumTv'", TextView.class);
    target.cnNumTv = Utils.findRequiredViewAsType(source, R.id.cn_num_tv, "field 'cnNumTv'", TextView.class);
    target.qjNumTv = Utils.findRequiredViewAsType(source, R.id.qj_num_tv, "field 'qjNumTv'", TextView.class);
    target.numLy = Utils.findRequiredViewAsType(source, R.id.num_ly, "field 'numLy'", LinearLayout.class);
    // The back icon has a click binding but no field, so backView is its only reference.
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws. Nulling the fields and removing both listeners leaves no reference from
   * the views back to the activity.
   */
  @Override
  public void unbind() {
    MessengerListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.aioSvSearch = null;
    target.aioRvList = null;
    target.aioSrlFresh = null;
    target.ltIvScan = null;
    target.xxyNumTv = null;
    target.view1 = null;
    target.rxsmNumTv = null;
    target.rxsmNumLy = null;
    target.sbNumTv = null;
    target.cnNumTv = null;
    target.qjNumTv = null;
    target.numLy = null;

    scanView.setOnClickListener(null);
    scanView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
