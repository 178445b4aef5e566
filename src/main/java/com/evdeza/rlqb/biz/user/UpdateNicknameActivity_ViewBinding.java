/*
 * Connects UpdateNicknameActivity's title, nickname field and length counter to views under a root
 * view, and routes clicks on the back icon and commit button to the activity's single onClick.
 * Both clicked views are kept in fields so unbind, which may run once, can detach their listeners
 * and null every reference, including the target.
 */
package com.evdeza.rlqb.biz.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class UpdateNicknameActivity_ViewBinding implements Unbinder {
  private UpdateNicknameActivity target;

  private View backView;

  private View commitView;

  public UpdateNicknameActivity_ViewBinding(final UpdateNicknameActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or has another type.
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.acnEtNickname = Utils.findRequiredViewAsType(source, R.id.acn_et_nickname, "field 'acnEtNickname'", EditText.class);
    target.acnTvMaxLength = Utils.findRequiredViewAsType(source, R.id.acn_tv_maxLength, "field 'acnTvMaxLength'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    backView = view;
    // Both listeners call the same onClick, which tells the back icon and the commit button apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.acn_tv_commit, "method 'onClick'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateNicknameActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.acnEtNickname = null;
    target.acnTvMaxLength = null;

    // Clearing the listeners releases the anonymous classes that hold the activity.
    backView.setOnClickListener(null);
    backView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
