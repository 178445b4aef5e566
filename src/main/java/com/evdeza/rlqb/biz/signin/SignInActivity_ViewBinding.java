package com.evdeza.rlqb.biz.signin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.view.calendarfunction.CalendarRecycleView;

/**
 * Wires SignInActivity's fields and click handling to the views of a given root. Each field is
 * looked up by id, and the left, right and back views all route clicks to target.onClick. The
 * constructor fills the fields; unbind clears them and removes the listeners, and can run only
 * once.
 */
public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  private View viewLeft;

  private View viewRight;

  private View viewBack;

  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view is not the
    // expected type, so layout changes must keep these ids and types.
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    target.rlSignK = Utils.findRequiredViewAsType(source, R.id.rl_sign_k, "field 'rlSignK'", TextView.class);
    target.signJf = Utils.findRequiredViewAsType(source, R.id.sign_jf, "field 'signJf'", TextView.class);
    target.rcList = Utils.findRequiredViewAsType(source, R.id.rc_list, "field 'rcList'", RecyclerView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", CalendarRecycleView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
    viewLeft = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before doClick forwards the view
    // to the activity's switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back view has no field, so viewBack is the only reference kept to detach its listener in
    // unbind.
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignInActivity target = this.target;
    // A second call finds target already null and throws, since the first call cleared the
    // bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltTvTitle = null;
    target.rlSignK = null;
    target.signJf = null;
    target.rcList = null;
    target.tvDate = null;
    target.recycleView = null;
    target.left = null;
    target.right = null;

    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
