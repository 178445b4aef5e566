/*
 * Wires PatrolDetailActivity's annotated fields and its back-button handler to views under a given
 * root, and undoes that in unbind. The constructor looks up each required id and fails if a view
 * is missing or of the wrong type. unbind may succeed only once per instance.
 */
package com.evdeza.rlqb.biz.task;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.evdeza.rlqb.R;

public class PatrolDetailActivity_ViewBinding implements Unbinder {
    private PatrolDetailActivity target;

    /**
     * Kept so that unbind can remove the click listener it installed.
     */
    private View viewBack;

    public PatrolDetailActivity_ViewBinding(final PatrolDetailActivity target, View source) {
        this.target = target;

        View view;
        target.apdMvMap = Utils.findRequiredViewAsType(source, R.id.apd_mv_map, "field 'apdMvMap'", MapView.class);
        target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
        target.apdTvMileage = Utils.findRequiredViewAsType(source, R.id.apd_tv_mileage, "field 'apdTvMileage'", TextView.class);
        target.apdTvSpeed = Utils.findRequiredViewAsType(source, R.id.apd_tv_speed, "field 'apdTvSpeed'", TextView.class);
        target.apdTvDuration = Utils.findRequiredViewAsType(source, R.id.apd_tv_duration, "field 'apdTvDuration'", TextView.class);
        // The back view is looked up only to attach the listener; the activity has no field for
        // it.
        view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
        viewBack = view;
        // The debouncing listener drops rapid repeat clicks before calling the activity's onClick,
        // which finishes the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        PatrolDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of nulling the fields again.
        this.target = null;

        target.apdMvMap = null;
        target.ltTvTitle = null;
        target.apdTvMileage = null;
        target.apdTvSpeed = null;
        target.apdTvDuration = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
