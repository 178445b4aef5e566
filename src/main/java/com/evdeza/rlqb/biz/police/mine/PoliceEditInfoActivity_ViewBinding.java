/*
 * Connects the edit-info layout to PoliceEditInfoActivity. The constructor looks up four display
 * views and assigns them to the activity's fields, then gives each of five tappable views a click
 * listener that forwards to the activity's single onClick. unbind reverses this by clearing the
 * fields and listeners, and it may run only once. Every lookup is required, and the description
 * string passed with it names the field or method in the error raised when the layout lacks that
 * id.
 */
package com.evdeza.rlqb.biz.police.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class PoliceEditInfoActivity_ViewBinding implements Unbinder {
  private PoliceEditInfoActivity target;

  /**
   * Each clickable view is kept so that unbind can detach its listener later.
   */
  private View ltIvBackView;

  private View ltTvBackView;

  private View aeiTvAvatarView;

  private View aeiTvPwdView;

  private View aeiTvNickNameView;

  public PoliceEditInfoActivity_ViewBinding(final PoliceEditInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.aeiTvUsercodeValue = Utils.findRequiredViewAsType(source, R.id.aei_tv_usercodeValue, "field 'aeiTvUsercodeValue'", TextView.class);
    target.aeiTvNickNameValue = Utils.findRequiredViewAsType(source, R.id.aei_tv_nickNameValue, "field 'aeiTvNickNameValue'", TextView.class);
    target.aeiIvAvatar = Utils.findRequiredViewAsType(source, R.id.aei_iv_avatar, "field 'aeiIvAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    ltIvBackView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick, so a quick
    // double tap on the avatar row does not open the gallery twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_tv_back, "method 'onClick'");
    ltTvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aei_tv_avatar, "method 'onClick'");
    aeiTvAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aei_tv_pwd, "method 'onClick'");
    aeiTvPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aei_tv_nickName, "method 'onClick'");
    aeiTvNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PoliceEditInfoActivity target = this.target;
    // The first call nulls target, so a second call fails loudly instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping references to views of a layout it no
    // longer uses.
    target.ltTvTitle = null;
    target.aeiTvUsercodeValue = null;
    target.aeiTvNickNameValue = null;
    target.aeiIvAvatar = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    ltIvBackView.setOnClickListener(null);
    ltIvBackView = null;
    ltTvBackView.setOnClickListener(null);
    ltTvBackView = null;
    aeiTvAvatarView.setOnClickListener(null);
    aeiTvAvatarView = null;
    aeiTvPwdView.setOnClickListener(null);
    aeiTvPwdView = null;
    aeiTvNickNameView.setOnClickListener(null);
    aeiTvNickNameView = null;
  }
}
