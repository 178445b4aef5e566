/*
 * Connects ExchangeRecordsActivity to its inflated layout. The constructor looks up the title,
 * list and refresh views by id, assigns them into the activity's fields, and routes debounced
 * clicks on the back view to onClick. unbind reverses this once, clearing the fields and the
 * listener; a second call throws IllegalStateException because target was already set to null.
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

public class ExchangeRecordsActivity_ViewBinding implements Unbinder {
  private ExchangeRecordsActivity target;

  private View backView;

  public ExchangeRecordsActivity_ViewBinding(final ExchangeRecordsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is missing or the view has another type, naming the field in
    // the message, so the layout must hold all four views.
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.aerRvList = Utils.findRequiredViewAsType(source, R.id.aer_rv_list, "field 'aerRvList'", RecyclerView.class);
    target.aerSrlFresh = Utils.findRequiredViewAsType(source, R.id.aer_srl_fresh, "field 'aerSrlFresh'", SwipeRefreshLayout.class);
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
    ExchangeRecordsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.aerRvList = null;
    target.aerSrlFresh = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
