/*
 * Wires UpdateBirthdayActivity's one field and three click targets to its layout, forwarding every
 * click to onClick through debouncing listeners. The constructor keeps each clicked view, so
 * unbind can later clear the field, remove all three listeners and refuse a repeat call.
 */
package com.evdeza.rlqb.biz.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

/**
 * Binds UpdateBirthdayActivity. The birthday text is both a field and a click target, and commit
 * and the title bar's back icon are only click targets.
 */
public class UpdateBirthdayActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind depends on this.
   */
  private UpdateBirthdayActivity target;

  private View viewAubTvCommit;

  private View viewAubTvBirthday;

  private View viewLtIvBack;

  public UpdateBirthdayActivity_ViewBinding(final UpdateBirthdayActivity target, View source) {
    this.target = target;

    View view;
    // Found once and used both for the typed field and for the listener.
    view = Utils.findRequiredView(source, R.id.aub_tv_birthday, "field 'aubTvBirthday' and method 'onClick'");
    target.aubTvBirthday = Utils.castView(view, R.id.aub_tv_birthday, "field 'aubTvBirthday'", TextView.class);
    viewAubTvBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aub_tv_commit, "method 'onClick'");
    viewAubTvCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    viewLtIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateBirthdayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aubTvBirthday = null;

    // These fields are the only references kept to the views, so each listener is removed before
    // its field is nulled.
    viewAubTvBirthday.setOnClickListener(null);
    viewAubTvBirthday = null;
    viewAubTvCommit.setOnClickListener(null);
    viewAubTvCommit = null;
    viewLtIvBack.setOnClickListener(null);
    viewLtIvBack = null;
  }
}
