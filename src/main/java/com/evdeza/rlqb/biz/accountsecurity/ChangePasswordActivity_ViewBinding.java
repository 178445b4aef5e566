package com.evdeza.rlqb.biz.accountsecurity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    private ChangePasswordActivity target;

    /**
     * Kept only so that unbind can remove the click listeners it set.
     */
    private View backView;
    private View commitView;

    public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or has the wrong type, and the quoted
        // text names the field in that error.
        target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
        target.acpwEtOldPwd = Utils.findRequiredViewAsType(source, R.id.acpw_et_oldPwd, "field 'acpwEtOldPwd'", EditText.class);
        target.acpwTbShowOldPwd = Utils.findRequiredViewAsType(source, R.id.acpw_tb_showOldPwd, "field 'acpwTbShowOldPwd'", ToggleButton.class);
        target.acpwEtPassword = Utils.findRequiredViewAsType(source, R.id.acpw_et_password, "field 'acpwEtPassword'", EditText.class);
        target.acpwTbShowPassword = Utils.findRequiredViewAsType(source, R.id.acpw_tb_showPassword, "field 'acpwTbShowPassword'", ToggleButton.class);
        target.acpwEtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.acpw_et_confirmPassword, "field 'acpwEtConfirmPassword'", EditText.class);
        target.acpwTbShowConfirmPassword = Utils.findRequiredViewAsType(source, R.id.acpw_tb_showConfirmPassword, "field 'acpwTbShowConfirmPassword'", ToggleButton.class);
        view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
        backView = view;
        // DebouncingOnClickListener drops a click that arrives while one is still being handled,
        // so a fast double tap does not reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.acpw_btn_commit, "method 'onClick'");
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        ChangePasswordActivity target = this.target;
        // A second call to unbind throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's view fields are null, so the activity must not touch them
        // once unbind has run.
        target.ltTvTitle = null;
        target.acpwEtOldPwd = null;
        target.acpwTbShowOldPwd = null;
        target.acpwEtPassword = null;
        target.acpwTbShowPassword = null;
        target.acpwEtConfirmPassword = null;
        target.acpwTbShowConfirmPassword = null;

        backView.setOnClickListener(null);
        backView = null;
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
