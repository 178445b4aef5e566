/*
 * Fills TaskListActivity's three view fields from the inflated layout and connects the back button
 * to the activity's onClick through a debouncing listener. unbind undoes this by clearing the
 * fields and detaching the listener. Calling unbind a second time throws because the target is
 * already cleared.
 */
package com.evdeza.rlqb.biz.task;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class TaskListActivity_ViewBinding implements Unbinder {
  private TaskListActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View backView;

  public TaskListActivity_ViewBinding(final TaskListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, if the id is absent or the view has another
    // type.
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.amlRvList = Utils.findRequiredViewAsType(source, R.id.aml_rv_list, "field 'amlRvList'", RecyclerView.class);
    target.amlSrlFresh = Utils.findRequiredViewAsType(source, R.id.aml_srl_fresh, "field 'amlSrlFresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    backView = view;
    // The debouncing listener suppresses rapid repeat clicks, so the back button calls finish once
    // per press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    TaskListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.amlRvList = null;
    target.amlSrlFresh = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
