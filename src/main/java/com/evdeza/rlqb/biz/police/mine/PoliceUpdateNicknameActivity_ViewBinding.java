/*
 * Connects the nickname layout to PoliceUpdateNicknameActivity. The constructor assigns three
 * views to the activity's fields and gives the back and commit views listeners that forward to its
 * onClick. unbind clears all of these once and throws if it is called a second time.
 */
package com.evdeza.rlqb.biz.police.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class PoliceUpdateNicknameActivity_ViewBinding implements Unbinder {
  private PoliceUpdateNicknameActivity target;

  private View ltIvBackView;

  /**
   * Kept so that unbind can remove the commit listener.
   */
  private View apcnTvCommitView;

  public PoliceUpdateNicknameActivity_ViewBinding(final PoliceUpdateNicknameActivity target,
      View source) {
    this.target = target;

    View view;
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.acnEtNickname = Utils.findRequiredViewAsType(source, R.id.apcn_et_nickname, "field 'acnEtNickname'", EditText.class);
    target.acnTvMaxLength = Utils.findRequiredViewAsType(source, R.id.apcn_tv_maxLength, "field 'acnTvMaxLength'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    ltIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.apcn_tv_commit, "method 'onClick'");
    apcnTvCommitView = view;
    // Debouncing filters rapid repeated taps on commit, so a fast double tap is less likely to
    // send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PoliceUpdateNicknameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding views after unbinding.
    target.ltTvTitle = null;
    target.acnEtNickname = null;
    target.acnTvMaxLength = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    ltIvBackView.setOnClickListener(null);
    ltIvBackView = null;
    apcnTvCommitView.setOnClickListener(null);
    apcnTvCommitView = null;
  }
}
