/*
 * Wires the password-change screen's views to its activity fields and routes clicks on the commit
 * button and the back icon to the activity's single onClick handler. The constructor looks up
 * every view in source by id and casts each to its declared widget type. It keeps the two
 * clickable views so unbind can later remove their listeners. unbind must run at most once per
 * instance, and it nulls every field the constructor set.
 */
package com.evdeza.rlqb.biz.police.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class PoliceUpdatePwdActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind; a null here marks the bindings as already released, which is why a
   * second unbind call throws.
   */
  private PoliceUpdatePwdActivity target;

  private View commitView;

  private View backView;

  public PoliceUpdatePwdActivity_ViewBinding(final PoliceUpdatePwdActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field when the id is missing or
    // the view has another type, so the layout and the field types must stay in step.
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.acpwEtOldPwd = Utils.findRequiredViewAsType(source, R.id.acpw_et_oldPwd, "field 'acpwEtOldPwd'", EditText.class);
    target.acpwTbShowOldPwd = Utils.findRequiredViewAsType(source, R.id.acpw_tb_showOldPwd, "field 'acpwTbShowOldPwd'", ToggleButton.class);
    target.acpwEtPassword = Utils.findRequiredViewAsType(source, R.id.acpw_et_password, "field 'acpwEtPassword'", EditText.class);
    target.acpwTbShowPassword = Utils.findRequiredViewAsType(source, R.id.acpw_tb_showPassword, "field 'acpwTbShowPassword'", ToggleButton.class);
    target.acpwEtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.acpw_et_confirmPassword, "field 'acpwEtConfirmPassword'", EditText.class);
    target.acpwTbShowConfirmPassword = Utils.findRequiredViewAsType(source, R.id.acpw_tb_showConfirmPassword, "field 'acpwTbShowConfirmPassword'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.acpw_btn_commit, "field 'acpwBtnCommit' and method 'onClick'");
    target.acpwBtnCommit = Utils.castView(view, R.id.acpw_btn_commit, "field 'acpwBtnCommit'", Button.class);
    commitView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // does not submit twice.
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
    PoliceUpdatePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.acpwEtOldPwd = null;
    target.acpwTbShowOldPwd = null;
    target.acpwEtPassword = null;
    target.acpwTbShowPassword = null;
    target.acpwEtConfirmPassword = null;
    target.acpwTbShowConfirmPassword = null;
    target.acpwBtnCommit = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity after unbinding.
    commitView.setOnClickListener(null);
    commitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
