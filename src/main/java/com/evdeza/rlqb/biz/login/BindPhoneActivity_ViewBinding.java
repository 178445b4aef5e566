package com.evdeza.rlqb.biz.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evdeza.rlqb.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View viewGetCaptcha;

  private View viewLogin;

  private View viewBack;

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.ltTvTitle = butterknife.a.b_2.a(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.abpEtPhone = butterknife.a.b_2.a(source, R.id.abp_et_phone, "field 'abpEtPhone'", EditText.class);
    target.abpEtCaptcha = butterknife.a.b_2.a(source, R.id.abp_et_captcha, "field 'abpEtCaptcha'", EditText.class);
    // Each button is kept as a plain View reference so the same object can have its listener
    // removed in unbind.
    view = butterknife.a.b_2.a(source, R.id.abp_btn_getCaptcha, "field 'abpBtnGetCaptcha' and method 'onClick'");
    target.abpBtnGetCaptcha = butterknife.a.b_2.b(view, R.id.abp_btn_getCaptcha, "field 'abpBtnGetCaptcha'", TextView.class);
    viewGetCaptcha = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.onClick(clicked);
      }
    });
    view = butterknife.a.b_2.a(source, R.id.abp_btn_login, "field 'abpBtnLogin' and method 'onClick'");
    target.abpBtnLogin = butterknife.a.b_2.b(view, R.id.abp_btn_login, "field 'abpBtnLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.onClick(clicked);
      }
    });
    // lt_iv_back gets a click listener only; the activity has no field for it.
    view = butterknife.a.b_2.a(source, R.id.lt_iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // unbind may run only once; a second call throws rather than touching views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.abpEtPhone = null;
    target.abpEtCaptcha = null;
    target.abpBtnGetCaptcha = null;
    target.abpBtnLogin = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // activity through the anonymous listeners.
    viewGetCaptcha.setOnClickListener(null);
    viewGetCaptcha = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
