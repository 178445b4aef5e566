/*
 * Fills ChangePhoneActivity's view fields from the inflated layout and routes clicks on four views
 * to the activity's single onClick method, which switches on the view id. unbind clears those
 * fields and removes each listener.
 */
package com.evdeza.rlqb.biz.accountsecurity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
    private ChangePhoneActivity target;

    /**
     * Each view that has a click listener is kept so that unbind can set its listener back to
     * null.
     */
    private View captchaView;
    private View titleView;
    private View commitView;
    private View backView;

    public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
        this.target = target;

        View view;
        target.acpEtPhone = Utils.findRequiredViewAsType(source, R.id.acp_et_phone, "field 'acpEtPhone'", EditText.class);
        target.acpEtCaptcha = Utils.findRequiredViewAsType(source, R.id.acp_et_captcha, "field 'acpEtCaptcha'", EditText.class);
        // A single lookup serves both the field and the click handler, and castView then checks
        // that the view is a TextView before it is stored.
        view = Utils.findRequiredView(source, R.id.acp_btn_getCaptcha, "field 'acpBtnGetCaptcha' and method 'onClick'");
        target.acpBtnGetCaptcha = Utils.castView(view, R.id.acp_btn_getCaptcha, "field 'acpBtnGetCaptcha'", TextView.class);
        captchaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The title gets a listener as well because its id appears in the activity's @OnClick
        // list, even though onClick takes no action for it.
        view = Utils.findRequiredView(source, R.id.lt_tv_title, "field 'ltTvTitle' and method 'onClick'");
        target.ltTvTitle = Utils.castView(view, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Only clicks are bound for the commit button and the back icon, so the activity has no
        // fields for them.
        view = Utils.findRequiredView(source, R.id.acp_btn_commit, "method 'onClick'");
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        ChangePhoneActivity target = this.target;
        // A second call to unbind throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's view fields are null, so the activity must not touch them
        // once unbind has run.
        target.acpEtPhone = null;
        target.acpEtCaptcha = null;
        target.acpBtnGetCaptcha = null;
        target.ltTvTitle = null;

        captchaView.setOnClickListener(null);
        captchaView = null;
        titleView.setOnClickListener(null);
        titleView = null;
        commitView.setOnClickListener(null);
        commitView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
