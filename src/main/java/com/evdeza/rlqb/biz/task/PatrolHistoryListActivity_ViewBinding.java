/*
 * Binds PatrolHistoryListActivity's title, list and refresh-layout fields, plus its back-button
 * click, to views under a source root, and clears them in unbind. The lookups fail during
 * construction if a required view is missing or has the wrong type.
 */
package com.evdeza.rlqb.biz.task;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class PatrolHistoryListActivity_ViewBinding implements Unbinder {
    private PatrolHistoryListActivity target;

    /**
     * Kept only so that unbind can detach the listener later.
     */
    private View viewBack;

    public PatrolHistoryListActivity_ViewBinding(final PatrolHistoryListActivity target, View source) {
        this.target = target;

        View view;
        target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
        target.aphaRvList = Utils.findRequiredViewAsType(source, R.id.apha_rv_list, "field 'aphaRvList'", RecyclerView.class);
        target.aphaSrlFresh = Utils.findRequiredViewAsType(source, R.id.apha_srl_fresh, "field 'aphaSrlFresh'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
        viewBack = view;
        // Clicks are debounced and then reach the activity's onClick, which finishes the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        PatrolHistoryListActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ltTvTitle = null;
        target.aphaRvList = null;
        target.aphaSrlFresh = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
