/*
 * Binds PoliceMineFragment's views for ButterKnife. The constructor looks up the avatar image,
 * user code, phone and menu list in the inflated layout, and routes clicks on the avatar and the
 * edit-info text to the fragment's onClick. unbind reverses this and may run only once; a second
 * call throws IllegalStateException.
 */
package com.evdeza.rlqb.biz.police.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class PoliceMineFragment_ViewBinding implements Unbinder {
  private PoliceMineFragment target;

  /**
   * Kept only so unbind can remove the click listeners from these two views.
   */
  private View headView;

  private View editInfoView;

  public PoliceMineFragment_ViewBinding(final PoliceMineFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fm_iv_head, "field 'fmIvHead' and method 'onClick'");
    target.fmIvHead = Utils.castView(view, R.id.fm_iv_head, "field 'fmIvHead'", ImageView.class);
    headView = view;
    // The debouncing listener suppresses a second click that arrives before the first one has been
    // handled, so a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fmTvUserCode = Utils.findRequiredViewAsType(source, R.id.fm_tv_userCode, "field 'fmTvUserCode'", TextView.class);
    target.fmTvPhone = Utils.findRequiredViewAsType(source, R.id.fm_tv_phone, "field 'fmTvPhone'", TextView.class);
    target.fmLvItems = Utils.findRequiredViewAsType(source, R.id.fm_lv_items, "field 'fmLvItems'", ListView.class);
    // The edit-info text has no field on the fragment; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.fm_tv_editInfo, "method 'onClick'");
    editInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PoliceMineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fmIvHead = null;
    target.fmTvUserCode = null;
    target.fmTvPhone = null;
    target.fmLvItems = null;

    headView.setOnClickListener(null);
    headView = null;
    editInfoView.setOnClickListener(null);
    editInfoView = null;
  }
}
