/*
 * Fills GuideActivity's pager, dot and back-button fields by id from a source view, and clears
 * them again on unbind. Every lookup is required, so a layout lacking any of the five ids fails
 * here, before initPager can touch a null field. The target reference is the only state. unbind
 * nulls it before clearing the fields, so a second unbind throws IllegalStateException instead of
 * clearing twice.
 */
package com.evdeza.rlqb.biz.common;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
        target.point1 = Utils.findRequiredViewAsType(source, R.id.point1, "field 'point1'", ImageView.class);
        target.point2 = Utils.findRequiredViewAsType(source, R.id.point2, "field 'point2'", ImageView.class);
        target.point3 = Utils.findRequiredViewAsType(source, R.id.point3, "field 'point3'", ImageView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    }

    @Override
    public void unbind() {
        GuideActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.point1 = null;
        target.point2 = null;
        target.point3 = null;
        target.btnBack = null;
    }
}
