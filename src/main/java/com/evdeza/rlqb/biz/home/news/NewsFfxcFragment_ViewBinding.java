/*
 * Connects NewsFfxcFragment to its layout. The constructor looks up the recycler view and the
 * swipe-refresh layout by id in source and stores them in the fragment's fields, and unbind clears
 * those fields so the fragment stops referencing the views.
 */
package com.evdeza.rlqb.biz.home.news;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class NewsFfxcFragment_ViewBinding implements Unbinder {

    private NewsFfxcFragment target;

    public NewsFfxcFragment_ViewBinding(NewsFfxcFragment target, View source) {
        this.target = target;
        target.newsRvList = Utils.findRequiredViewAsType(source, R.id.news_rv_list, "field 'newsRvList'", RecyclerView.class);
        target.newsSrlFresh = Utils.findRequiredViewAsType(source, R.id.news_srl_fresh, "field 'newsSrlFresh'",
                SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        NewsFfxcFragment target = this.target;
        if (target == null) {
            // target is nulled on the first unbind, so any later call ends here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.newsRvList = null;
        target.newsSrlFresh = null;
    }
}
