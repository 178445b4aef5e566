/*
 * Connects AboutAppActivity's annotated fields and its onClick method to the inflated layout. The
 * constructor looks up the four required views and the seven clickable ones, and gives each click
 * target a debouncing listener that forwards to the activity's single onClick, which switches on
 * the view id. unbind() reverses all of this and can run only once.
 */
package com.evdeza.rlqb.biz.home;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class AboutAppActivity_ViewBinding implements Unbinder {
    private AboutAppActivity target;

    /**
     * The click views are kept so unbind can remove their listeners later.
     */
    private View backView;

    private View versionUpdateView;

    private View scoreView;

    private View clearCacheView;

    private View logoffView;

    private View privacyView;

    private View protocolView;

    public AboutAppActivity_ViewBinding(final AboutAppActivity target, View source) {
        this.target = target;

        View view;
        // A missing or wrongly typed view makes the lookup fail at bind time, with the field name
        // in the message.
        target.abaTvAppVersion = Utils.findRequiredViewAsType(source, R.id.aba_tv_appVersion, "field 'abaTvAppVersion'", TextView.class);
        target.aaaTvUpdateTip = Utils.findRequiredViewAsType(source, R.id.aaa_tv_updateTip, "field 'aaaTvUpdateTip'", TextView.class);
        target.abaGpLogoff = Utils.findRequiredViewAsType(source, R.id.aba_gp_logoff, "field 'abaGpLogoff'", Group.class);
        target.aaaTvCacheSize = Utils.findRequiredViewAsType(source, R.id.aaa_tv_cacheSize, "field 'aaaTvCacheSize'", TextView.class);
        view = Utils.findRequiredView(source, R.id.aaa_iv_back, "method 'onClick'");
        backView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous click has
        // finished being posted, so double taps do not fire twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All seven listeners call the same method, so adding a target here needs a
                // matching case in onClick.
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.aba_tv_score, "method 'onClick'");
        scoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.aba_tv_versionUpdate, "method 'onClick'");
        versionUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.aba_tv_clearCache, "method 'onClick'");
        clearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.aba_tv_logoff, "method 'onClick'");
        logoffView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.aba_tv_privacy, "method 'onClick'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.aba_tv_protocol, "method 'onClick'");
        protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        AboutAppActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes any later unbind call fail.
        this.target = null;

        target.abaTvAppVersion = null;
        target.aaaTvUpdateTip = null;
        target.abaGpLogoff = null;
        target.aaaTvCacheSize = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold the activity.
        backView.setOnClickListener(null);
        backView = null;
        scoreView.setOnClickListener(null);
        scoreView = null;
        versionUpdateView.setOnClickListener(null);
        versionUpdateView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        logoffView.setOnClickListener(null);
        logoffView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
    }
}
