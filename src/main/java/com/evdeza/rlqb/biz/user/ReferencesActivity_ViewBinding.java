/*
 * Connects ReferencesActivity's @BindView fields and @OnClick handler to its layout.
 * ButterKnife.bind in onCreate reaches this constructor. For each id the constructor looks up the
 * view under source and stores it in the matching activity field. On the six click ids it also
 * sets a debouncing listener that forwards to onClick. Every view that gets a listener is kept
 * here as well, so unbind can null the fields, remove the listeners, and refuse a second call.
 */
package com.evdeza.rlqb.biz.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class ReferencesActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already gone.
   */
  private ReferencesActivity target;

  /**
   * These views are kept only so unbind can remove their listeners; ids bound only as click
   * targets have no activity field that would reach them.
   */
  private View viewTjrTvFzzBinding;

  private View viewTjrTvShzBinding;

  private View viewLtIvBack;

  private View viewLtTvBack;

  private View viewTjrTvStartBinding;

  private View viewTjrTvFzzNoBinding;

  public ReferencesActivity_ViewBinding(final ReferencesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not the given
    // class; the quoted text names the member in that error.
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.tjrTvType = Utils.findRequiredViewAsType(source, R.id.tjr_tv_type, "field 'tjrTvType'", TextView.class);
    target.tjrTvShzCode = Utils.findRequiredViewAsType(source, R.id.tjr_tv_shz_code, "field 'tjrTvShzCode'", TextView.class);
    target.tjrTvShzTime = Utils.findRequiredViewAsType(source, R.id.tjr_tv_shz_time, "field 'tjrTvShzTime'", TextView.class);
    target.tjrEtShzCode = Utils.findRequiredViewAsType(source, R.id.tjr_et_shz_code, "field 'tjrEtShzCode'", EditText.class);
    target.tjrClShz = Utils.findRequiredViewAsType(source, R.id.tjr_cl_shz, "field 'tjrClShz'", ConstraintLayout.class);
    target.tjrTvYbdCode = Utils.findRequiredViewAsType(source, R.id.tjr_tv_ybd_code, "field 'tjrTvYbdCode'", TextView.class);
    target.tjrTvYbdTime = Utils.findRequiredViewAsType(source, R.id.tjr_tv_ybd_time, "field 'tjrTvYbdTime'", TextView.class);
    target.tjrClSbd = Utils.findRequiredViewAsType(source, R.id.tjr_cl_sbd, "field 'tjrClSbd'", ConstraintLayout.class);
    target.tjrEtStartCode = Utils.findRequiredViewAsType(source, R.id.tjr_et_start_code, "field 'tjrEtStartCode'", EditText.class);
    target.tjrClStartBinding = Utils.findRequiredViewAsType(source, R.id.tjr_cl_start_binding, "field 'tjrClStartBinding'", ConstraintLayout.class);
    target.tjrTvFzzCode = Utils.findRequiredViewAsType(source, R.id.tjr_tv_fzz_code, "field 'tjrTvFzzCode'", TextView.class);
    // tjr_tv_fzz_binding is both a field and a click target, so the view is found once, cast for
    // the field, and then given its listener.
    view = Utils.findRequiredView(source, R.id.tjr_tv_fzz_binding, "field 'tjrTvFzzBinding' and method 'onClick'");
    target.tjrTvFzzBinding = Utils.castView(view, R.id.tjr_tv_fzz_binding, "field 'tjrTvFzzBinding'", TextView.class);
    viewTjrTvFzzBinding = view;
    // DebouncingOnClickListener drops clicks that follow an accepted one too quickly, so a rapid
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tjrClFzz = Utils.findRequiredViewAsType(source, R.id.tjr_cl_fzz, "field 'tjrClFzz'", ConstraintLayout.class);
    target.tjrTvFzzTime = Utils.findRequiredViewAsType(source, R.id.tjr_tv_fzz_time, "field 'tjrTvFzzTime'", TextView.class);
    // The back icon and back text have no field in the activity; only their listeners are set.
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    viewLtIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_tv_back, "method 'onClick'");
    viewLtTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tjr_tv_shz_binding, "method 'onClick'");
    viewTjrTvShzBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tjr_tv_start_binding, "method 'onClick'");
    viewTjrTvStartBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tjr_tv_fzz_no_binding is a click target only, not a field.
    view = Utils.findRequiredView(source, R.id.tjr_tv_fzz_no_binding, "method 'onClick'");
    viewTjrTvFzzNoBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReferencesActivity target = this.target;
    // A repeat unbind fails here instead of on the already-nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.tjrTvType = null;
    target.tjrTvShzCode = null;
    target.tjrTvShzTime = null;
    target.tjrEtShzCode = null;
    target.tjrClShz = null;
    target.tjrTvYbdCode = null;
    target.tjrTvYbdTime = null;
    target.tjrClSbd = null;
    target.tjrEtStartCode = null;
    target.tjrClStartBinding = null;
    target.tjrTvFzzCode = null;
    target.tjrTvFzzBinding = null;
    target.tjrClFzz = null;
    target.tjrTvFzzTime = null;

    // Removing the listeners releases the anonymous classes that capture target, so the views no
    // longer point at the activity.
    viewTjrTvFzzBinding.setOnClickListener(null);
    viewTjrTvFzzBinding = null;
    viewLtIvBack.setOnClickListener(null);
    viewLtIvBack = null;
    viewLtTvBack.setOnClickListener(null);
    viewLtTvBack = null;
    viewTjrTvShzBinding.setOnClickListener(null);
    viewTjrTvShzBinding = null;
    viewTjrTvStartBinding.setOnClickListener(null);
    viewTjrTvStartBinding = null;
    viewTjrTvFzzNoBinding.setOnClickListener(null);
    viewTjrTvFzzNoBinding = null;
  }
}
