/*
 * Connects PrivacyAndProtocolActivity's title and WebView fields, and its back-arrow handler, to
 * views in the source view, and clears them on unbind. ButterKnife.bind runs this before
 * configureWebView, so the WebView field is already set when the settings are applied.
 */
package com.evdeza.rlqb.biz.common;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class PrivacyAndProtocolActivity_ViewBinding implements Unbinder {
    private PrivacyAndProtocolActivity target;

    private View backView;

    public PrivacyAndProtocolActivity_ViewBinding(final PrivacyAndProtocolActivity target, View source) {
        this.target = target;

        View view;
        target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.apap_webView, "field 'webView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
        backView = view;
        // The target is captured as final so this listener can call the activity's onClick, which
        // finishes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        PrivacyAndProtocolActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Set to null first, so a second unbind throws before touching the fields again.
        this.target = null;

        target.ltTvTitle = null;
        target.webView = null;

        // Detaching the listener drops the captured activity reference held by the back view.
        backView.setOnClickListener(null);
        backView = null;
    }
}
