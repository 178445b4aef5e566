/*
 * Finds the bar and the pager by id in the given root view and assigns them to the activity's
 * fields. It fails at once if either id is missing or the view has another type. unbind works
 * once, and a second call throws.
 */
package com.evdeza.rlqb.biz.police;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.view.FragmentViewPager;
import com.evdeza.rlqb.view.MyBottomNavigationView;

/**
 * Binds the bottom tab bar and the pager of PoliceHomeActivity by view id. unbind nulls both
 * fields again.
 */
public class PoliceHomeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private PoliceHomeActivity target;

  public PoliceHomeActivity_ViewBinding(PoliceHomeActivity target, View source) {
    this.target = target;

    target.aphBnvBottomTab = Utils.findRequiredViewAsType(source, R.id.aph_bnv_bottomTab, "field 'aphBnvBottomTab'", MyBottomNavigationView.class);
    target.aphVpFragment = Utils.findRequiredViewAsType(source, R.id.aph_vp_fragment, "field 'aphVpFragment'", FragmentViewPager.class);
  }

  @Override
  public void unbind() {
    PoliceHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aphBnvBottomTab = null;
    target.aphVpFragment = null;
  }
}
