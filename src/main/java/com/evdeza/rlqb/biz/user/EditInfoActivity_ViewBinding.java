/*
 * Binds EditInfoActivity's annotated fields and click handler to the views of its inflated layout,
 * using ButterKnife's binding helpers. The constructor looks up each required view, stores it in
 * the activity's field or in a field here, and attaches a debouncing click listener that forwards
 * to the activity's onClick. unbind undoes this by clearing the activity fields and removing each
 * listener, and it may be called only once.
 */
package com.evdeza.rlqb.biz.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.view.CircleImageView;

public class EditInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already cleared.
   */
  private EditInfoActivity target;

  /**
   * These clickable views are kept here only so unbind can remove their listeners.
   */
  private View avatarView;

  private View backView;

  private View avatarTextView;

  private View nickNameView;

  private View genderView;

  private View scanView;

  private View changePwdView;

  public EditInfoActivity_ViewBinding(final EditInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    // The avatar view is both a field and a click target, so it is found once and then cast to
    // CircleImageView. The description string names both uses in the error raised when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.aei_iv_avatar, "field 'aeiIvAvatar' and method 'onClick'");
    target.aeiIvAvatar = Utils.castView(view, R.id.aei_iv_avatar, "field 'aeiIvAvatar'", CircleImageView.class);
    avatarView = view;
    // DebouncingOnClickListener drops rapid repeat taps across bound views, so a double tap does
    // not launch a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.aeiTvNickNameValue = Utils.findRequiredViewAsType(source, R.id.aei_tv_nickNameValue, "field 'aeiTvNickNameValue'", TextView.class);
    target.aeiTvPhoneValue = Utils.findRequiredViewAsType(source, R.id.aei_tv_phoneValue, "field 'aeiTvPhoneValue'", TextView.class);
    target.aeiTvGenderValue = Utils.findRequiredViewAsType(source, R.id.aei_tv_genderValue, "field 'aeiTvGenderValue'", TextView.class);
    target.aeiTvDistrictValue = Utils.findRequiredViewAsType(source, R.id.aei_tv_districtValue, "field 'aeiTvDistrictValue'", TextView.class);
    target.aeiTvUsercodeValue = Utils.findRequiredViewAsType(source, R.id.aei_tv_usercodeValue, "field 'aeiTvUsercodeValue'", TextView.class);
    // Views bound only for clicks are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aei_tv_avatar, "method 'onClick'");
    avatarTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aei_tv_nickName, "method 'onClick'");
    nickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aei_tv_gender, "method 'onClick'");
    genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aei_tv_scan, "method 'onClick'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aei_tv_changePwd, "method 'onClick'");
    changePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditInfoActivity target = this.target;
    // A second unbind fails at once instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.aeiIvAvatar = null;
    target.aeiTvNickNameValue = null;
    target.aeiTvPhoneValue = null;
    target.aeiTvGenderValue = null;
    target.aeiTvDistrictValue = null;
    target.aeiTvUsercodeValue = null;

    // Removing the listeners drops their references to the activity, whose fields were just
    // cleared.
    avatarView.setOnClickListener(null);
    avatarView = null;
    backView.setOnClickListener(null);
    backView = null;
    avatarTextView.setOnClickListener(null);
    avatarTextView = null;
    nickNameView.setOnClickListener(null);
    nickNameView = null;
    genderView.setOnClickListener(null);
    genderView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    changePwdView.setOnClickListener(null);
    changePwdView = null;
  }
}
