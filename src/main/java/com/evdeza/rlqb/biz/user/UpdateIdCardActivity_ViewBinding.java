/*
 * Connects UpdateIdCardActivity's title, ID card field and commit button to views under a root
 * view, and routes clicks on the commit button and back icon to the activity's onClick. The commit
 * view is looked up once and serves both as the auicTvCommit field and as a click source. unbind
 * may run once; it detaches both listeners and nulls every reference.
 */
package com.evdeza.rlqb.biz.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class UpdateIdCardActivity_ViewBinding implements Unbinder {
  private UpdateIdCardActivity target;

  private View commitView;

  private View backView;

  public UpdateIdCardActivity_ViewBinding(final UpdateIdCardActivity target, View source) {
    this.target = target;

    View view;
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.auicEtIdCard = Utils.findRequiredViewAsType(source, R.id.auic_et_idCard, "field 'auicEtIdCard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.auic_tv_commit, "field 'auicTvCommit' and method 'onClick'");
    // castView checks that the view already found is a TextView, so the field and the listener
    // share one view.
    target.auicTvCommit = Utils.castView(view, R.id.auic_tv_commit, "field 'auicTvCommit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateIdCardActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.auicEtIdCard = null;
    target.auicTvCommit = null;

    commitView.setOnClickListener(null);
    commitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
