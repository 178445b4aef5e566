/*
 * Wires PlayVideoActivity's player, title, title-bar and spinner fields, plus its back-arrow
 * click, to views found by id in the source view, and undoes both on unbind. The back view is kept
 * in a field so unbind can detach its listener. The target reference guards against unbinding
 * twice.
 */
package com.evdeza.rlqb.biz.common;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.evdeza.rlqb.R;

public class PlayVideoActivity_ViewBinding implements Unbinder {
    private PlayVideoActivity target;

    private View backView;

    public PlayVideoActivity_ViewBinding(final PlayVideoActivity target, View source) {
        this.target = target;

        View view;
        target.apvPlayer = Utils.findRequiredViewAsType(source, R.id.apv_player, "field 'apvPlayer'", PlayerView.class);
        target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
        target.ltClTitle = Utils.findRequiredViewAsType(source, R.id.apv_title, "field 'ltClTitle'", ConstraintLayout.class);
        target.apvPbLoading = Utils.findRequiredViewAsType(source, R.id.apv_pb_loading, "field 'apvPbLoading'", ProgressBar.class);
        // The description names the method bound to this view and appears in the error raised when
        // the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
        backView = view;
        // The listener forwards to the activity's onClick, which finishes it; the debouncing base
        // class drops clicks that arrive too close together.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        PlayVideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call throws rather than clearing the
        // fields again.
        this.target = null;

        target.apvPlayer = null;
        target.ltTvTitle = null;
        target.ltClTitle = null;
        target.apvPbLoading = null;

        // Removing the listener lets the back view stop holding the activity through the captured
        // target.
        backView.setOnClickListener(null);
        backView = null;
    }
}
