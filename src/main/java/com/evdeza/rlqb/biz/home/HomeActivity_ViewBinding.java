/*
 * Connects HomeActivity's two view fields to the views with those ids in the given root, and
 * clears them again on unbind. Each lookup throws when the view is missing or of another type, and
 * unbind may run once, since a second call throws.
 */
package com.evdeza.rlqb.biz.home;

import android.view.View;

import butterknife.Unbinder;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.view.FragmentViewPager;
import com.evdeza.rlqb.view.MyBottomNavigationView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.ahBnvBottomTab = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ah_bnv_bottomTab, "field 'ahBnvBottomTab'", MyBottomNavigationView.class);
    target.ahVpFragment = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ah_vp_fragment, "field 'ahVpFragment'", FragmentViewPager.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ahBnvBottomTab = null;
    target.ahVpFragment = null;
  }
}
