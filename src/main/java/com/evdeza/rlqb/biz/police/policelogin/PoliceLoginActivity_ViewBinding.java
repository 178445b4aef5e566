/*
 * Binds the police login screen's widgets to the activity's fields and sends clicks from six views
 * to the activity's onClick, which tells them apart by id. Four of the clickable views are also
 * stored in activity fields, while the two login-area layouts only get a listener. Each clickable
 * view is kept in a field of its own so that unbind can remove its listener. unbind releases
 * everything once and throws on a second call.
 */
package com.evdeza.rlqb.biz.police.policelogin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class PoliceLoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private PoliceLoginActivity target;

  private View verifyImgView;

  private View changeLoginTypeView;

  private View getCaptchaView;

  private View changeLoginYkView;

  private View policeLoginView;

  private View changeNormalLoginView;

  public PoliceLoginActivity_ViewBinding(final PoliceLoginActivity target, View source) {
    this.target = target;

    View view;
    target.alEtPoliceNo = Utils.findRequiredViewAsType(source, R.id.al_et_policeNo, "field 'alEtPoliceNo'", EditText.class);
    target.alEtPwd = Utils.findRequiredViewAsType(source, R.id.al_et_pwd, "field 'alEtPwd'", EditText.class);
    // For a view that is both a field and a click target, one lookup serves both roles and
    // castView checks the type, so the view is found only once.
    view = Utils.findRequiredView(source, R.id.apl_iv_verifyImg, "field 'aplIvVerifyImg' and method 'onClick'");
    target.aplIvVerifyImg = Utils.castView(view, R.id.apl_iv_verifyImg, "field 'aplIvVerifyImg'", ImageView.class);
    verifyImgView = view;
    // Debounced, so a click arriving right after another is dropped and repeated taps do not fire
    // duplicate requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.alEtCode = Utils.findRequiredViewAsType(source, R.id.al_et_code, "field 'alEtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.al_tv_changeLoginType, "field 'alTvChangeLoginType' and method 'onClick'");
    target.alTvChangeLoginType = Utils.castView(view, R.id.al_tv_changeLoginType, "field 'alTvChangeLoginType'", TextView.class);
    changeLoginTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.alTvPhoneAreacode = Utils.findRequiredViewAsType(source, R.id.al_tv_phoneAreacode, "field 'alTvPhoneAreacode'", TextView.class);
    target.alEtPhone = Utils.findRequiredViewAsType(source, R.id.al_et_phone, "field 'alEtPhone'", EditText.class);
    target.alEtSmsCaptcha = Utils.findRequiredViewAsType(source, R.id.al_et_smsCaptcha, "field 'alEtSmsCaptcha'", EditText.class);
    view = Utils.findRequiredView(source, R.id.al_btn_getCaptcha, "field 'alBtnGetCaptcha' and method 'onClick'");
    target.alBtnGetCaptcha = Utils.castView(view, R.id.al_btn_getCaptcha, "field 'alBtnGetCaptcha'", Button.class);
    getCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.al_tv_changeLoginyk, "field 'alTvChangeLoginyk' and method 'onClick'");
    target.alTvChangeLoginyk = Utils.castView(view, R.id.al_tv_changeLoginyk, "field 'alTvChangeLoginyk'", TextView.class);
    changeLoginYkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The login area is only a click target, not a field; onClick uses loginType to decide which
    // login it performs.
    view = Utils.findRequiredView(source, R.id.police_login_ly, "method 'onClick'");
    policeLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This layout is also only a click target; onClick uses it to leave for the ordinary login
    // screen.
    view = Utils.findRequiredView(source, R.id.change_normal_login_ly, "method 'onClick'");
    changeNormalLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PoliceLoginActivity target = this.target;
    // Guards against a second call: this.target is nulled right after, so the next call sees null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alEtPoliceNo = null;
    target.alEtPwd = null;
    target.aplIvVerifyImg = null;
    target.alEtCode = null;
    target.alTvChangeLoginType = null;
    target.alTvPhoneAreacode = null;
    target.alEtPhone = null;
    target.alEtSmsCaptcha = null;
    target.alBtnGetCaptcha = null;
    target.alTvChangeLoginyk = null;

    // All six stored views drop their listeners, so no click reaches the activity after unbinding.
    verifyImgView.setOnClickListener(null);
    verifyImgView = null;
    changeLoginTypeView.setOnClickListener(null);
    changeLoginTypeView = null;
    getCaptchaView.setOnClickListener(null);
    getCaptchaView = null;
    changeLoginYkView.setOnClickListener(null);
    changeLoginYkView = null;
    policeLoginView.setOnClickListener(null);
    policeLoginView = null;
    changeNormalLoginView.setOnClickListener(null);
    changeNormalLoginView = null;
  }
}
