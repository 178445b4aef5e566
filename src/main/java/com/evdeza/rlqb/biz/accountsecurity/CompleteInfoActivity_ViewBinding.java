/*
 * Connects the activity's @BindView fields to views in the inflated layout and installs click
 * listeners that forward to the activity's onClick. The constructor fails fast through
 * findRequired lookups if an id is missing or has the wrong type. unbind reverses all of it once,
 * nulling the fields and listeners so the views no longer reach the activity.
 */
package com.evdeza.rlqb.biz.accountsecurity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

/**
 * Binds the activity's views and routes the back, region and commit clicks to onClick.
 */
public class CompleteInfoActivity_ViewBinding implements Unbinder {
  private CompleteInfoActivity target;

  /**
   * Views with listeners are kept so that unbind can remove their listeners.
   */
  private View regionView;

  private View commitView;

  private View backView;

  public CompleteInfoActivity_ViewBinding(final CompleteInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.aciLlRegion = Utils.findRequiredViewAsType(source, R.id.aci_ll_region, "field 'aciLlRegion'", LinearLayout.class);
    target.aciLlPassword = Utils.findRequiredViewAsType(source, R.id.aci_ll_password, "field 'aciLlPassword'", LinearLayout.class);
    target.aciEtPassword = Utils.findRequiredViewAsType(source, R.id.aci_et_password, "field 'aciEtPassword'", EditText.class);
    target.aciEtConfirmPwd = Utils.findRequiredViewAsType(source, R.id.aci_et_confirmPwd, "field 'aciEtConfirmPwd'", EditText.class);
    // aci_tv_region is both a bound field and a click source, so one lookup serves both, and the
    // message names both uses for the failure case.
    view = Utils.findRequiredView(source, R.id.aci_tv_region, "field 'aciTvRegion' and method 'onClick'");
    target.aciTvRegion = Utils.castView(view, R.id.aci_tv_region, "field 'aciTvRegion'", TextView.class);
    regionView = view;
    // DebouncingOnClickListener ignores further clicks until the first has been handled, so a
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The commit button needs no field, only its click, so it is found but not assigned to the
    // activity.
    view = Utils.findRequiredView(source, R.id.aci_btn_commit, "method 'onClick'");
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
    CompleteInfoActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views that may outlive it.
    target.ltTvTitle = null;
    target.aciLlRegion = null;
    target.aciLlPassword = null;
    target.aciEtPassword = null;
    target.aciEtConfirmPwd = null;
    target.aciTvRegion = null;

    // Removing the listeners stops clicks after unbind from reaching the activity, whose fields
    // are now null.
    regionView.setOnClickListener(null);
    regionView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
