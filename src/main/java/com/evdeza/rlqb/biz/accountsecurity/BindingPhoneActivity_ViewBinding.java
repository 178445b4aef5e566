/*
 * Connects BindingPhoneActivity's views to its six fields and routes four clickable views to its
 * onClick: send code, the back icon, the back text and commit. The constructor runs when the
 * activity calls ButterKnife.bind in onCreate, so the fields are set before initViews reads them.
 * Each clickable view is stored here as well, so unbind can clear its listener. unbind nulls the
 * fields and listeners, and a second call throws.
 */
package com.evdeza.rlqb.biz.accountsecurity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class BindingPhoneActivity_ViewBinding implements Unbinder {
  private BindingPhoneActivity target;

  private View sendCodeView;

  private View backView;

  private View backTextView;

  private View commitView;

  public BindingPhoneActivity_ViewBinding(final BindingPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Views with no listener are found and cast to the field type in one call.
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.currentPhoneTv = Utils.findRequiredViewAsType(source, R.id.current_phone_tv, "field 'currentPhoneTv'", TextView.class);
    target.newPhoneEt = Utils.findRequiredViewAsType(source, R.id.new_phone_et, "field 'newPhoneEt'", EditText.class);
    // The send-code view is both a field and a click source, so it is found first and then cast,
    // keeping the untyped view for the listener.
    view = Utils.findRequiredView(source, R.id.send_code_tv, "field 'sendCodeTv' and method 'onClick'");
    target.sendCodeTv = Utils.castView(view, R.id.send_code_tv, "field 'sendCodeTv'", TextView.class);
    sendCodeView = view;
    // Debouncing filters rapid repeat taps, so a double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.yzmEt = Utils.findRequiredViewAsType(source, R.id.yzm_et, "field 'yzmEt'", EditText.class);
    target.yzmPhoneCl = Utils.findRequiredViewAsType(source, R.id.yzm_phone_cl, "field 'yzmPhoneCl'", ConstraintLayout.class);
    // Both back controls forward to the same onClick, which treats either id as finish.
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_tv_back, "method 'onClick'");
    backTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Commit is a click source only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.bdsj_btn_commit, "method 'onClick'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindingPhoneActivity target = this.target;
    // Guards against a second unbind; target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding the views after unbinding.
    target.ltTvTitle = null;
    target.currentPhoneTv = null;
    target.newPhoneEt = null;
    target.sendCodeTv = null;
    target.yzmEt = null;
    target.yzmPhoneCl = null;

    // Clearing each listener removes its reference to the activity.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    backTextView.setOnClickListener(null);
    backTextView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
