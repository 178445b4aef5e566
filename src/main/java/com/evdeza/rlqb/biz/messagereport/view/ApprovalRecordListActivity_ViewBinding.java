/*
 * Connects ApprovalRecordListActivity to its layout. The constructor finds the title text and the
 * list in the given source view and assigns them to the activity's fields. It then puts a
 * debounced click listener on the back icon that calls the activity's onClick. unbind undoes all
 * of this once, and a second call throws.
 */
package com.evdeza.rlqb.biz.messagereport.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class ApprovalRecordListActivity_ViewBinding implements Unbinder {
  private ApprovalRecordListActivity target;

  private View backView;

  public ApprovalRecordListActivity_ViewBinding(final ApprovalRecordListActivity target,
                                                View source) {
    this.target = target;

    View view;
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.aprlRvList = Utils.findRequiredViewAsType(source, R.id.aprl_rv_list, "field 'aprlRvList'", RecyclerView.class);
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
    ApprovalRecordListActivity target = this.target;
    // The target field doubles as the bound flag: null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.aprlRvList = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
