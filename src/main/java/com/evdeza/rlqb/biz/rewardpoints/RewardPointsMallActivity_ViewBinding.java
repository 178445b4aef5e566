/*
 * Attaches RewardPointsMallActivity's fields to its layout. The WebView, title and progress bar
 * are looked up by id. The back icon and back text are each looked up, cast into their fields and
 * given a debounced listener that passes the clicked view to onClick. Those two views are kept in
 * backView and backTextView so that unbind can detach their listeners after clearing the target's
 * fields. unbind throws if called twice.
 */
package com.evdeza.rlqb.biz.rewardpoints;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class RewardPointsMallActivity_ViewBinding implements Unbinder {
  private RewardPointsMallActivity target;

  private View backView;

  private View backTextView;

  public RewardPointsMallActivity_ViewBinding(final RewardPointsMallActivity target,
      View source) {
    this.target = target;

    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.arpm_webView, "field 'webview'", WebView.class);
    // The back icon is both a field and a click source, so the lookup's description names both,
    // and an error for a missing id reports both.
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "field 'ltIvBack' and method 'onClick'");
    target.ltIvBack = Utils.castView(view, R.id.lt_iv_back, "field 'ltIvBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view on lets onClick tell the icon from the text by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_tv_back, "field 'ltTvBack' and method 'onClick'");
    target.ltTvBack = Utils.castView(view, R.id.lt_tv_back, "field 'ltTvBack'", TextView.class);
    backTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RewardPointsMallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.ltIvBack = null;
    target.ltTvBack = null;
    target.ltTvTitle = null;
    target.progressBar = null;

    backView.setOnClickListener(null);
    backView = null;
    backTextView.setOnClickListener(null);
    backTextView = null;
  }
}
