/*
 * ButterKnife binding: the constructor fills the activity's two view fields and routes back-view
 * clicks to onClick. unbind clears those fields and removes the listener.
 */
package com.evdeza.rlqb.biz.task;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

/**
 * Binds PoiListActivity's title, list and back button.
 */
public class PoiListActivity_ViewBinding implements Unbinder {
    private PoiListActivity target;

    private View viewBack;

    public PoiListActivity_ViewBinding(final PoiListActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException naming the field when the view is missing or is of another
        // type.
        target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
        target.aplRvList = Utils.findRequiredViewAsType(source, R.id.apl_rv_list, "field 'aplRvList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
        viewBack = view;
        // The debouncing listener drops a second click that arrives before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        PoiListActivity target = this.target;
        // A second unbind throws, because the first one set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ltTvTitle = null;
        target.aplRvList = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
