/*
 * Connects UpdateGenderActivity's annotated fields and click handler to views found under a given
 * root view. The constructor fills the title and radio group fields. It then gives the back icon,
 * save button and both gender labels listeners that all forward to the activity's single onClick,
 * which branches on the view id. Each clicked view is kept in a field so unbind can detach its
 * listener; unbind may run once and clears the target and every kept reference.
 */
package com.evdeza.rlqb.biz.user;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class UpdateGenderActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private UpdateGenderActivity target;

  private View backView;

  private View saveView;

  private View manView;

  private View womanView;

  public UpdateGenderActivity_ViewBinding(final UpdateGenderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.augRgGender = Utils.findRequiredViewAsType(source, R.id.aug_rg_gender, "field 'augRgGender'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    backView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the re-enable step
    // queued by the previous click has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aug_tv_save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aug_tv_man, "method 'onClick'");
    manView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aug_tv_woman, "method 'onClick'");
    womanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateGenderActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.augRgGender = null;

    // Clearing each listener releases the anonymous class holding the activity.
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    manView.setOnClickListener(null);
    manView = null;
    womanView.setOnClickListener(null);
    womanView = null;
  }
}
