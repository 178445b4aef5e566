/*
 * Connects AccountBondActivity's views to its fields and routes its four clickable views to its
 * onClick. The constructor looks each view up by id in the source view, assigns the typed activity
 * fields, and attaches debouncing listeners that forward to target.onClick. The clickable views
 * are also kept in this object's own fields, so unbind can remove their listeners later. unbind
 * reverses the wiring and may run only once.
 */
package com.evdeza.rlqb.biz.accountsecurity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class AccountBondActivity_ViewBinding implements Unbinder {
  private AccountBondActivity target;

  private View changeWeChatView;

  private View changeQQView;

  private View changePhoneView;

  private View backView;

  public AccountBondActivity_ViewBinding(final AccountBondActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.acb_tv_changeWeChat, "field 'acbTvChangeWeChat' and method 'onClick'");
    // castView checks that the view found is a TextView before it is stored on the activity.
    target.acbTvChangeWeChat = Utils.castView(view, R.id.acb_tv_changeWeChat, "field 'acbTvChangeWeChat'", TextView.class);
    changeWeChatView = view;
    // The debouncing listener filters rapid repeat taps before forwarding the click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.acb_tv_changeQQ, "field 'acbTvChangeQQ' and method 'onClick'");
    target.acbTvChangeQQ = Utils.castView(view, R.id.acb_tv_changeQQ, "field 'acbTvChangeQQ'", TextView.class);
    changeQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views get no listener, so lookup and cast happen in one call.
    target.acbTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.acb_tv_phoneNumber, "field 'acbTvPhoneNumber'", TextView.class);
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    // The change-phone and back views have no activity field; this binding object holds the only
    // reference to them.
    view = Utils.findRequiredView(source, R.id.acb_tv_changePhone, "method 'onClick'");
    changePhoneView = view;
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
    AccountBondActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.acbTvChangeWeChat = null;
    target.acbTvChangeQQ = null;
    target.acbTvPhoneNumber = null;
    target.ltTvTitle = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    changeWeChatView.setOnClickListener(null);
    changeWeChatView = null;
    changeQQView.setOnClickListener(null);
    changeQQView = null;
    changePhoneView.setOnClickListener(null);
    changePhoneView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
