/*
 * Connects NewsDetailsActivity's fields to views found under the given source view and sends
 * clicks on both back controls to its onClick. unbind undoes this by clearing the fields and the
 * click listeners, and it refuses to run twice.
 */
package com.evdeza.rlqb.biz.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class NewsDetailsActivity_ViewBinding implements Unbinder {
    private NewsDetailsActivity target;

    private View ivBackView;
    private View tvBackView;

    public NewsDetailsActivity_ViewBinding(final NewsDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is missing from the layout,
        // naming the field and the method that needed it.
        view = Utils.findRequiredView(source, R.id.lt_iv_back, "field 'ltIvBack' and method 'onClick'");
        target.ltIvBack = Utils.castView(view, R.id.lt_iv_back, "field 'ltIvBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener ignores rapid repeat clicks and passes the rest to
        // target.onClick, which finishes the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lt_tv_back, "field 'ltTvBack' and method 'onClick'");
        target.ltTvBack = Utils.castView(view, R.id.lt_tv_back, "field 'ltTvBack'", TextView.class);
        tvBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.andWvWebView = Utils.findRequiredViewAsType(source, R.id.and_wv_webView, "field 'andWvWebView'", WebView.class);
        target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        NewsDetailsActivity target = this.target;
        // A null target means unbind already ran; clearing target first makes any second call fail
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ltIvBack = null;
        target.ltTvBack = null;
        target.andWvWebView = null;
        target.ltTvTitle = null;

        // Listeners are removed so the views no longer keep a reference to the activity through
        // the anonymous classes that captured target.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvBackView.setOnClickListener(null);
        tvBackView = null;
    }
}
