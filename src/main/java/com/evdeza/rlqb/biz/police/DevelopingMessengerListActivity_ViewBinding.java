/*
 * Assigns the title, list and refresh layout views to the activity's fields and routes taps on the
 * back icon to onClick through a debouncing listener. unbind nulls those fields, removes the
 * listener and clears the target; calling it twice throws.
 */
package com.evdeza.rlqb.biz.police;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class DevelopingMessengerListActivity_ViewBinding implements Unbinder {
    private DevelopingMessengerListActivity target;

    private View backView;

    public DevelopingMessengerListActivity_ViewBinding(final DevelopingMessengerListActivity target, View source) {
        this.target = target;

        View view;
        target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
        target.adiolRvList = Utils.findRequiredViewAsType(source, R.id.adiol_rv_list, "field 'adiolRvList'", RecyclerView.class);
        target.adiolSrlFresh = Utils.findRequiredViewAsType(source, R.id.adiol_srl_fresh, "field 'adiolSrlFresh'", SwipeRefreshLayout.class);

        view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the no-argument handler, so the tapped view is not passed on.
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        DevelopingMessengerListActivity target = this.target;
        // target is null only after an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ltTvTitle = null;
        target.adiolRvList = null;
        target.adiolSrlFresh = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
