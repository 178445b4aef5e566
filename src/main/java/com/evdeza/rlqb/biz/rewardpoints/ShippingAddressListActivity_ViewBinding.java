/*
 * Binds ShippingAddressListActivity to its layout. The title, list and refresh views are assigned
 * into the activity's fields. The back icon and the add button each get a debounced listener that
 * hands the clicked view to onClick, which tells them apart by id. Both clickable views are kept
 * so unbind can detach their listeners; unbind nulls target first, so a second call throws
 * IllegalStateException.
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

public class ShippingAddressListActivity_ViewBinding implements Unbinder {
  private ShippingAddressListActivity target;

  private View backView;

  private View addButtonView;

  public ShippingAddressListActivity_ViewBinding(final ShippingAddressListActivity target,
      View source) {
    this.target = target;

    View view;
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.asaRvList = Utils.findRequiredViewAsType(source, R.id.asa_rv_list, "field 'asaRvList'", RecyclerView.class);
    target.asaSrlFresh = Utils.findRequiredViewAsType(source, R.id.asa_srl_fresh, "field 'asaSrlFresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The add button has no field in the activity; it is looked up only to attach the click
    // listener, yet must still exist in the layout or the lookup throws.
    view = Utils.findRequiredView(source, R.id.asal_btn_add, "method 'onClick'");
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShippingAddressListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.asaRvList = null;
    target.asaSrlFresh = null;

    backView.setOnClickListener(null);
    backView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
