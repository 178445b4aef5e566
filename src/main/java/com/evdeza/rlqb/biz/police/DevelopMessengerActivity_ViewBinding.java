/*
 * Connects the activity's annotated fields and click handler to views in the inflated layout. The
 * constructor looks up each required view, assigns it to the target's field and routes clicks on
 * five views to target.onClick through debouncing listeners. It keeps those views so unbind can
 * detach the listeners, null the fields and drop the target; a second unbind throws.
 */
package com.evdeza.rlqb.biz.police;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class DevelopMessengerActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private DevelopMessengerActivity target;

    /**
     * Kept only so unbind can remove the listeners set in the constructor.
     */
    private View taskView;
    private View developView;
    private View backView;
    private View qrCodeView;
    private View scanView;

    public DevelopMessengerActivity_ViewBinding(final DevelopMessengerActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another type makes the lookup throw, naming the field in the
        // message.
        target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
        target.adioEtMessengerCode = Utils.findRequiredViewAsType(source, R.id.adio_et_messengerCode, "field 'adioEtMessengerCode'", EditText.class);

        // The task label is both a bound field and a click source, so it is found once and cast
        // before its listener is attached.
        view = Utils.findRequiredView(source, R.id.lt_tv_task, "field 'ltTvTask' and method 'onClick'");
        target.ltTvTask = Utils.castView(view, R.id.lt_tv_task, "field 'ltTvTask'", TextView.class);
        taskView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so one double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.adio_btn_develop, "method 'onClick'");
        developView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.adio_iv_qrCode, "method 'onClick'");
        qrCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.adio_iv_scan, "method 'onClick'");
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DevelopMessengerActivity target = this.target;
        // Guards against a second unbind, which would otherwise find the views already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ltTvTitle = null;
        target.adioEtMessengerCode = null;
        target.ltTvTask = null;

        taskView.setOnClickListener(null);
        taskView = null;
        developView.setOnClickListener(null);
        developView = null;
        backView.setOnClickListener(null);
        backView = null;
        qrCodeView.setOnClickListener(null);
        qrCodeView = null;
        scanView.setOnClickListener(null);
        scanView = null;
    }
}
