/*
 * Wires a SlideImageActivity to its layout. The constructor looks up the image pager and title
 * view into the activity's fields, and routes clicks on both the back icon and the back text to
 * its onClick. unbind undoes all of it. Both click listeners are debouncing listeners, so taps in
 * quick succession are ignored.
 */
package com.evdeza.rlqb.biz.common;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class SlideImageActivity_ViewBinding implements Unbinder {
  private SlideImageActivity target;

  /**
   * Kept so unbind can take the listener off the same view it was set on.
   */
  private View ivBackView;

  private View tvBackView;

  public SlideImageActivity_ViewBinding(SlideImageActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view has another type; the quoted name
    // appears in that error.
    target.vpImages = Utils.findRequiredViewAsType(source, R.id.asi_vp_images, "field 'vpImages'", ViewPager.class);
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_tv_back, "method 'onClick'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SlideImageActivity target = this.target;
    // A second unbind throws instead of clearing again, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpImages = null;
    target.ltTvTitle = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
