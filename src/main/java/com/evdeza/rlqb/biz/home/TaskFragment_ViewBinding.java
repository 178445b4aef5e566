/*
 * Binds the five title-bar and list views of TaskFragment by id for ButterKnife, failing if any is
 * missing or of another type. No click listeners are set. unbind may be called only once, and it
 * nulls all five fields.
 */
package com.evdeza.rlqb.biz.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class TaskFragment_ViewBinding implements Unbinder {
  private TaskFragment target;

  /**
   * Lookups run against the fragment's inflated root view, passed in as source.
   */
  public TaskFragment_ViewBinding(TaskFragment target, View source) {
    this.target = target;

    target.fmRvList = Utils.findRequiredViewAsType(source, R.id.fm_rv_list, "field 'fmRvList'", RecyclerView.class);
    target.fmSrlFresh = Utils.findRequiredViewAsType(source, R.id.fm_srl_fresh, "field 'fmSrlFresh'", SwipeRefreshLayout.class);
    target.ltIvBack = Utils.findRequiredViewAsType(source, R.id.lt_iv_back, "field 'ltIvBack'", ImageView.class);
    target.ltTvBack = Utils.findRequiredViewAsType(source, R.id.lt_tv_back, "field 'ltTvBack'", TextView.class);
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskFragment target = this.target;
    // A repeat unbind throws IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are nulled, so any later call trips the check above.
    this.target = null;

    target.fmRvList = null;
    target.fmSrlFresh = null;
    target.ltIvBack = null;
    target.ltTvBack = null;
    target.ltTvTitle = null;
  }
}
