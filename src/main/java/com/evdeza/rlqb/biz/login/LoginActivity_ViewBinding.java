/*
 * Connects a LoginActivity to the views under a root view. The constructor looks up each id and
 * stores ten of the views, cast to their widget types, in the activity's fields. It also gives
 * fourteen views a click listener that forwards to the activity's single onClick. The binding
 * keeps its own reference to each clicked view so unbind can clear the activity fields and remove
 * every listener; unbind may run only once.
 */
package com.evdeza.rlqb.biz.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how unbind detects a second call.
   */
  private LoginActivity target;

  /**
   * Each view field here exists only so unbind can remove the listener set on that view.
   */
  private View viewChangeLoginType;

  private View viewGetCaptcha;

  private View viewCaptchaImage;

  private View viewCheck;

  private View viewFw;

  private View viewYs;

  private View viewChangeLoginyk;

  /**
   * The views from here on have no field in the activity, so this binding holds the only reference
   * to them.
   */
  private View viewRegister;

  private View viewQq;

  private View viewLogin;

  private View viewWeChat;

  private View viewPwd;

  private View viewChangePoliceLogin;

  private View viewQuickLogin;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // If source has no view with this id, findRequiredView throws with this description. A layout
    // that lacks any bound id therefore fails when the binding is built, not on a later tap.
    view = Utils.findRequiredView(source, R.id.al_tv_changeLoginType, "field 'alTvChangeLoginType' and method 'onClick'");
    // castView throws if the view under this id is not a TextView, and names the field in the
    // message.
    target.alTvChangeLoginType = Utils.castView(view, R.id.al_tv_changeLoginType, "field 'alTvChangeLoginType'", TextView.class);
    viewChangeLoginType = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has run the reset posted after the last accepted one, so a fast double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All fourteen listeners call the same method, so LoginActivity.onClick must tell views
        // apart by their id.
        target.onClick(p0);
      }
    });
    // Views that have no click handler are looked up and cast in one call, and the binding does
    // not keep them.
    target.alEtPhone = Utils.findRequiredViewAsType(source, R.id.al_et_phone, "field 'alEtPhone'", EditText.class);
    target.alEtSmsCaptcha = Utils.findRequiredViewAsType(source, R.id.al_et_smsCaptcha, "field 'alEtSmsCaptcha'", EditText.class);
    view = Utils.findRequiredView(source, R.id.al_btn_getCaptcha, "field 'alBtnGetCaptcha' and method 'onClick'");
    target.alBtnGetCaptcha = Utils.castView(view, R.id.al_btn_getCaptcha, "field 'alBtnGetCaptcha'", Button.class);
    viewGetCaptcha = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.al_iv_captcha, "field 'alIvCaptcha' and method 'onClick'");
    target.alIvCaptcha = Utils.castView(view, R.id.al_iv_captcha, "field 'alIvCaptcha'", ImageView.class);
    viewCaptchaImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.alEtImgCaptcha = Utils.findRequiredViewAsType(source, R.id.al_et_imgCaptcha, "field 'alEtImgCaptcha'", EditText.class);
    view = Utils.findRequiredView(source, R.id.check, "field 'check' and method 'onClick'");
    // Android toggles a CheckBox before it calls the click listener, so onClick sees the checked
    // state after the tap.
    target.check = Utils.castView(view, R.id.check, "field 'check'", CheckBox.class);
    viewCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fw, "field 'fw' and method 'onClick'");
    target.fw = Utils.castView(view, R.id.fw, "field 'fw'", TextView.class);
    viewFw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ys, "field 'ys' and method 'onClick'");
    target.ys = Utils.castView(view, R.id.ys, "field 'ys'", TextView.class);
    viewYs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.al_tv_changeLoginyk, "field 'alTvChangeLoginyk' and method 'onClick'");
    target.alTvChangeLoginyk = Utils.castView(view, R.id.al_tv_changeLoginyk, "field 'alTvChangeLoginyk'", TextView.class);
    viewChangeLoginyk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description names only the method, because the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.al_tv_register, "method 'onClick'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.al_iv_qq, "method 'onClick'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.al_btn_login, "method 'onClick'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.al_iv_weChat, "method 'onClick'");
    viewWeChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.al_tv_pwd, "method 'onClick'");
    viewPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_police_login_ly, "method 'onClick'");
    viewChangePoliceLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.al_tv_quickLogin, "method 'onClick'");
    viewQuickLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Releases the activity's views and listeners; a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated call stops at the check above instead of reaching the
    // view fields, which are already null.
    this.target = null;

    // Any code in the activity that reads these fields after this point gets null.
    target.alTvChangeLoginType = null;
    target.alEtPhone = null;
    target.alEtSmsCaptcha = null;
    target.alBtnGetCaptcha = null;
    target.alIvCaptcha = null;
    target.alEtImgCaptcha = null;
    target.check = null;
    target.fw = null;
    target.ys = null;
    target.alTvChangeLoginyk = null;

    // Each removed listener captured the activity through the final target parameter, so detaching
    // them stops the views from holding the activity.
    viewChangeLoginType.setOnClickListener(null);
    viewChangeLoginType = null;
    viewGetCaptcha.setOnClickListener(null);
    viewGetCaptcha = null;
    viewCaptchaImage.setOnClickListener(null);
    viewCaptchaImage = null;
    viewCheck.setOnClickListener(null);
    viewCheck = null;
    viewFw.setOnClickListener(null);
    viewFw = null;
    viewYs.setOnClickListener(null);
    viewYs = null;
    viewChangeLoginyk.setOnClickListener(null);
    viewChangeLoginyk = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewWeChat.setOnClickListener(null);
    viewWeChat = null;
    viewPwd.setOnClickListener(null);
    viewPwd = null;
    viewChangePoliceLogin.setOnClickListener(null);
    viewChangePoliceLogin = null;
    viewQuickLogin.setOnClickListener(null);
    viewQuickLogin = null;
  }
}
