/*
 * Finds the forgot-password screen's title, four text inputs and get-code button in the source
 * view and stores them in the activity's fields. It then sends clicks on three views to the
 * activity's single onClick, passing along the clicked View. Those three views are kept in this
 * object so that unbind can detach their listeners. After unbind, the activity's fields are null,
 * and a second unbind call throws.
 */
package com.evdeza.rlqb.biz.accountsecurity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

/**
 * Binds the activity's views and routes the back, get-code and commit clicks to onClick.
 */
public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  private View getCaptchaView;

  private View commitView;

  private View backView;

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.afpEtPhone = Utils.findRequiredViewAsType(source, R.id.afp_et_phone, "field 'afpEtPhone'", EditText.class);
    target.afpEtCaptcha = Utils.findRequiredViewAsType(source, R.id.afp_et_captcha, "field 'afpEtCaptcha'", EditText.class);
    target.afpEtPassword = Utils.findRequiredViewAsType(source, R.id.afp_et_password, "field 'afpEtPassword'", EditText.class);
    target.afpEtConfirmPwd = Utils.findRequiredViewAsType(source, R.id.afp_et_confirmPwd, "field 'afpEtConfirmPwd'", EditText.class);
    // The get-code view is looked up once and used twice: it is cast into the activity's field,
    // and it gets a click listener. The description string names both uses, so a missing-view
    // error says which binding needed it.
    view = Utils.findRequiredView(source, R.id.afp_btn_getCaptcha, "field 'afpBtnGetCaptcha' and method 'onClick'");
    target.afpBtnGetCaptcha = Utils.castView(view, R.id.afp_btn_getCaptcha, "field 'afpBtnGetCaptcha'", TextView.class);
    getCaptchaView = view;
    // DebouncingOnClickListener drops a further click that arrives before the first one has been
    // handled, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The commit and back views get only a listener and no activity field, so they are kept here
    // for unbind.
    view = Utils.findRequiredView(source, R.id.afp_btn_commit, "method 'onClick'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.afpEtPhone = null;
    target.afpEtCaptcha = null;
    target.afpEtPassword = null;
    target.afpEtConfirmPwd = null;
    target.afpBtnGetCaptcha = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    getCaptchaView.setOnClickListener(null);
    getCaptchaView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
