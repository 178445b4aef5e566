/*
 * Binds ProblemFeedbackActivity's title and content fields to views in its layout for ButterKnife.
 * Clicks from the back icon and the commit button go through debouncing listeners to the
 * activity's onClick. unbind may run only once; it nulls both fields and removes both listeners.
 */
package com.evdeza.rlqb.biz.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class ProblemFeedbackActivity_ViewBinding implements Unbinder {
  private ProblemFeedbackActivity target;

  public ProblemFeedbackActivity_ViewBinding(ProblemFeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Fails if the view with this id is missing or is not a TextView.
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.apfEtFeedBackContent = Utils.findRequiredViewAsType(source, R.id.apf_et_feedBackContent, "field 'apfEtFeedBackContent'", EditText.class);
    // The back icon has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    // Stored so that unbind can detach the listener.
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.apf_btn_commit, "method 'onClick'");
    commitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ProblemFeedbackActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ltTvTitle = null;
    target.apfEtFeedBackContent = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // classes.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    commitButtonView.setOnClickListener(null);
    commitButtonView = null;
  }

  private View backButtonView;

  private View commitButtonView;
}
