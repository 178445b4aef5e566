/*
 * Connects LogoffActivity to its layout. The constructor finds the title, phone field, captcha
 * field and get-code button by id and stores them on the target. It then gives the get-code,
 * commit and back views one debounced listener each, and every listener forwards to
 * target.onClick. unbind undoes this once: it clears the target's fields and removes the three
 * listeners, so the activity and its views stop referencing each other.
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
public class LogoffActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private LogoffActivity target;

  /**
   * Kept only so unbind can remove the listener; the commit and back views are held for the same
   * reason.
   */
  private View getCaptchaView;

  private View commitView;

  private View backView;

  public LogoffActivity_ViewBinding(final LogoffActivity target, View source) {
    this.target = target;

    View view;
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.aloEtPhone = Utils.findRequiredViewAsType(source, R.id.alo_et_phone, "field 'aloEtPhone'", EditText.class);
    target.aloEtCaptcha = Utils.findRequiredViewAsType(source, R.id.alo_et_captcha, "field 'aloEtCaptcha'", EditText.class);
    // Looked up as a plain View first, so one instance is both cast into the field and given the
    // listener; findRequiredView fails with this description if the id is absent.
    view = Utils.findRequiredView(source, R.id.alo_btn_getCaptcha, "field 'aloBtnGetCaptcha' and method 'onClick'");
    target.aloBtnGetCaptcha = Utils.castView(view, R.id.alo_btn_getCaptcha, "field 'aloBtnGetCaptcha'", TextView.class);
    getCaptchaView = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Commit and back have no field on the activity; onClick tells them apart by the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.alo_btn_commit, "method 'onClick'");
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
    LogoffActivity target = this.target;
    // A second unbind call throws here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.aloEtPhone = null;
    target.aloEtCaptcha = null;
    target.aloBtnGetCaptcha = null;

    // Listeners are detached before the references are dropped, so a late tap cannot reach the
    // released activity.
    getCaptchaView.setOnClickListener(null);
    getCaptchaView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
