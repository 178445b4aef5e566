/*
 * Connects MineFragment to its inflated layout. The constructor looks up each required view by ID,
 * stores it in the fragment's fields and routes clicks on the avatar, sign-in area and edit-info
 * text to MineFragment.onClick. It keeps those three views so that unbind can remove their
 * listeners, and unbind also nulls every field it set. MineFragment creates it through
 * ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 */
package com.evdeza.rlqb.biz.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View fmIvHeadView;

  private View fmClSignInView;

  private View fmTvEditInfoView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that names the field and method when the ID is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.fm_iv_head, "field 'fmIvHead' and method 'onClick'");
    target.fmIvHead = Utils.castView(view, R.id.fm_iv_head, "field 'fmIvHead'", ImageView.class);
    fmIvHeadView = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, so a double tap does
    // not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fmTvUserCode = Utils.findRequiredViewAsType(source, R.id.fm_tv_userCode, "field 'fmTvUserCode'", TextView.class);
    target.fmRvItems = Utils.findRequiredViewAsType(source, R.id.fm_rv_items, "field 'fmRvItems'", RecyclerView.class);
    target.fmTvSignIn = Utils.findRequiredViewAsType(source, R.id.fm_tv_signIn, "field 'fmTvSignIn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fm_cl_signIn, "field 'fmClSignIn' and method 'onClick'");
    target.fmClSignIn = Utils.castView(view, R.id.fm_cl_signIn, "field 'fmClSignIn'", ConstraintLayout.class);
    fmClSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fmTvUserGrade = Utils.findRequiredViewAsType(source, R.id.fm_tv_userGrade, "field 'fmTvUserGrade'", TextView.class);
    // fm_tv_editInfo has no field in the fragment; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.fm_tv_editInfo, "method 'onClick'");
    fmTvEditInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fmIvHead = null;
    target.fmTvUserCode = null;
    target.fmRvItems = null;
    target.fmTvSignIn = null;
    target.fmClSignIn = null;
    target.fmTvUserGrade = null;

    fmIvHeadView.setOnClickListener(null);
    fmIvHeadView = null;
    fmClSignInView.setOnClickListener(null);
    fmClSignInView = null;
    fmTvEditInfoView.setOnClickListener(null);
    fmTvEditInfoView = null;
  }
}
