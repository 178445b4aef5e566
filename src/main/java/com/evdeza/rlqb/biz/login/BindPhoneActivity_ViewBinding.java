/*
 * Connects BindPhoneActivity's annotated fields to views in the given layout and sends clicks on
 * three views to its onClick. Each lookup throws if its view is missing, so a layout without one
 * of these ids fails at bind time. The clicked views are kept so that unbind can remove their
 * listeners and clear the target's fields again.
 */
package com.evdeza.rlqb.biz.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Held only so that unbind can remove this view's click listener.
   */
  private View viewGetCaptcha;

  private View viewLogin;

  private View viewBack;

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent or the view is not of the given class; the quoted text names
    // the field in that error.
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.abpEtPhone = Utils.findRequiredViewAsType(source, R.id.abp_et_phone, "field 'abpEtPhone'", EditText.class);
    target.abpEtCaptcha = Utils.findRequiredViewAsType(source, R.id.abp_et_captcha, "field 'abpEtCaptcha'", EditText.class);
    // One lookup serves both the field and the click, so the same view instance gets the listener.
    view = Utils.findRequiredView(source, R.id.abp_btn_getCaptcha, "field 'abpBtnGetCaptcha' and method 'onClick'");
    target.abpBtnGetCaptcha = Utils.castView(view, R.id.abp_btn_getCaptcha, "field 'abpBtnGetCaptcha'", TextView.class);
    viewGetCaptcha = view;
    // The debounced listener passes the clicked view to target.onClick, whose switch picks the
    // action by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.abp_btn_login, "field 'abpBtnLogin' and method 'onClick'");
    target.abpBtnLogin = Utils.castView(view, R.id.abp_btn_login, "field 'abpBtnLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The back view has no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.abpEtPhone = null;
    target.abpEtCaptcha = null;
    target.abpBtnGetCaptcha = null;
    target.abpBtnLogin = null;

    // Listeners are removed so the views no longer hold this binding or the activity.
    viewGetCaptcha.setOnClickListener(null);
    viewGetCaptcha = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
