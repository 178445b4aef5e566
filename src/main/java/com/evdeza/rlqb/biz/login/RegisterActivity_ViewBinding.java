/*
 * Connects a RegisterActivity to its views in the same way. The constructor fills seven activity
 * fields and gives five views a debounced listener that calls the activity's onClick, and unbind
 * reverses both once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; null means the bindings have been cleared.
   */
  private RegisterActivity target;

  private View viewRegion;

  private View viewGetCaptcha;

  private View viewRegister;

  private View viewLogin;

  private View viewPwd;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.arEtPhone = Utils.findRequiredViewAsType(source, R.id.ar_et_phone, "field 'arEtPhone'", EditText.class);
    target.arEtSmsCaptcha = Utils.findRequiredViewAsType(source, R.id.ar_et_smsCaptcha, "field 'arEtSmsCaptcha'", EditText.class);
    target.arEtPassword = Utils.findRequiredViewAsType(source, R.id.ar_et_password, "field 'arEtPassword'", EditText.class);
    target.arEtConfirmPwd = Utils.findRequiredViewAsType(source, R.id.ar_et_confirmPwd, "field 'arEtConfirmPwd'", EditText.class);
    target.arEtReferrer = Utils.findRequiredViewAsType(source, R.id.ar_et_referrer, "field 'arEtReferrer'", EditText.class);
    // arTvRegion is both a field and a click target, so the same view is cast, stored and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.ar_tv_region, "field 'arTvRegion' and method 'onClick'");
    target.arTvRegion = Utils.castView(view, R.id.ar_tv_region, "field 'arTvRegion'", TextView.class);
    viewRegion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ar_btn_getCaptcha, "field 'arBtnGetCaptcha' and method 'onClick'");
    target.arBtnGetCaptcha = Utils.castView(view, R.id.ar_btn_getCaptcha, "field 'arBtnGetCaptcha'", Button.class);
    viewGetCaptcha = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The register, login and password views have no activity field; only this binding refers to
    // them.
    view = Utils.findRequiredView(source, R.id.ar_btn_register, "method 'onClick'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ar_tv_login, "method 'onClick'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ar_tv_pwd, "method 'onClick'");
    viewPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because target is nulled before anything else.
   */
  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Code in RegisterActivity that reads these fields after unbind gets null.
    target.arEtPhone = null;
    target.arEtSmsCaptcha = null;
    target.arEtPassword = null;
    target.arEtConfirmPwd = null;
    target.arEtReferrer = null;
    target.arTvRegion = null;
    target.arBtnGetCaptcha = null;

    // Removing each listener drops the anonymous class that holds the activity through the final
    // target.
    viewRegion.setOnClickListener(null);
    viewRegion = null;
    viewGetCaptcha.setOnClickListener(null);
    viewGetCaptcha = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewPwd.setOnClickListener(null);
    viewPwd = null;
  }
}
