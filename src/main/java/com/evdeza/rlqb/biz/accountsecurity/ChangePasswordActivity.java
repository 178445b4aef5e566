/*
 * Lets the user change their password by entering the old password, a new one and a confirmation,
 * checking them on the device and then sending the old and new passwords through RetrofitClient
 * and RequestHelper. onCreate binds the views, creates the loading dialog and the disposable
 * container, and then wires each ToggleButton to show or mask the text of its EditText. A commit
 * click runs the checks in a fixed order and calls changePassword only when all of them pass. A
 * successful request closes the screen, and a failed one leaves it open. onDestroy disposes the
 * request subscription.
 */
package com.evdeza.rlqb.biz.accountsecurity;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;

/**
 * 修改密码
 */

public class ChangePasswordActivity extends AppCompatActivity {

    /**
     * Filled in by ButterKnife.bind in onCreate through the generated
     * ChangePasswordActivity_ViewBinding, so these fields are null before that call.
     */
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.acpw_et_oldPwd)
    EditText acpwEtOldPwd;
    @BindView(R.id.acpw_tb_showOldPwd)
    ToggleButton acpwTbShowOldPwd;
    @BindView(R.id.acpw_et_password)
    EditText acpwEtPassword;
    @BindView(R.id.acpw_tb_showPassword)
    ToggleButton acpwTbShowPassword;
    @BindView(R.id.acpw_et_confirmPassword)
    EditText acpwEtConfirmPassword;
    @BindView(R.id.acpw_tb_showConfirmPassword)
    ToggleButton acpwTbShowConfirmPassword;
    private LoadingDialog loadingDialog;
    /**
     * Created in onCreate, before any click can reach changePassword and add to it.
     */
    private CompositeDisposable disposables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Must follow setContentView so the views exist, and must come before the next lines,
        // which use ltTvTitle and the toggle fields.
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        disposables = new CompositeDisposable();
        ltTvTitle.setText("修改密码");
        setupPasswordToggles();
    }

    private void setupPasswordToggles() {
        setupPasswordToggle(acpwTbShowOldPwd, acpwEtOldPwd);
        setupPasswordToggle(acpwTbShowPassword, acpwEtPassword);
        setupPasswordToggle(acpwTbShowConfirmPassword, acpwEtConfirmPassword);
    }

    /**
     * Applies the same logic to each toggle and field pair. For example, checking
     * acpwTbShowPassword sets the ic_hide_password icon and shows the new password as plain text,
     * and unchecking it sets ic_show_password and masks the text with dots again.
     */
    private void setupPasswordToggle(ToggleButton toggleButton, EditText editText) {
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 通过判断圆点是否显示来控制切换
                TransformationMethod method;
                if (isChecked) {
                    toggleButton.setBackgroundResource(R.drawable.ic_hide_password);
                    // 显示
                    method = HideReturnsTransformationMethod.getInstance();
                } else {
                    toggleButton.setBackgroundResource(R.drawable.ic_show_password);
                    method = PasswordTransformationMethod.getInstance();
                }
                editText.setTransformationMethod(method);
                //光标移动到文本框最后
                editText.setSelection(editText.getText().length());
            }
        });
    }


    /**
     * Shows the dialog before the request is sent, and both callbacks dismiss it. Any new exit
     * path must dismiss it too, or the dialog stays on screen. The subscription is passed to
     * disposables.add, and onDestroy disposes disposables.
     */
    private void changePassword(String oldPwd, String pwd) {
        loadingDialog.show();
        // The server reads the keys "newPass" and "oldPass", and the values are the trimmed
        // strings taken in onClick.
        Map<String, Object> param = new HashMap<>();
        param.put("newPass", pwd);
        param.put("oldPass", oldPwd);
        // Uses a raw Observable, so onSuccess receives the result as an Object and does not read
        // it.
        Observable call = RetrofitClient.getApiService().changePassword(param);
        disposables.add(RequestHelper.subscribeNormal(call, new RequestHelper.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                loadingDialog.dismiss();
                Toast.makeText(ChangePasswordActivity.this, "密码修改成功", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onError(Throwable t) {
                loadingDialog.dismiss();
                // The screen stays open with the fields unchanged, so the user can correct the
                // input and submit again.
                ErrorHandler.showError(t, ChangePasswordActivity.this);
            }
        }));
    }


    @OnClick({R.id.acpw_btn_commit, R.id.lt_iv_back})
    public void onClick(View view) {
        // Each failed check assigns a toast, and that toast is shown once after the chain of
        // checks.
        Toast toast;
        switch (view.getId()) {
            case R.id.acpw_btn_commit:
                // All three inputs are trimmed, so a field holding only spaces counts as empty,
                // and leading or trailing spaces are not part of the password that is sent.
                String oldPwd = acpwEtOldPwd.getText().toString().trim();
                String pwd = acpwEtPassword.getText().toString().trim();
                String pwd2 = acpwEtConfirmPassword.getText().toString().trim();

                String msg;
                // The checks run in this order: old password, new password, confirmation, whether
                // the new password and confirmation match, and then strength. For example, old
                // "abc", new "x1" and confirm "x2" fail the match check and show "请确认密码一致！".
                if (StringUtils.isEmpty(oldPwd)) {
                    toast = Toast.makeText(this, "请输入原密码！", Toast.LENGTH_LONG);
                } else if (StringUtils.isEmpty(pwd)) {
                    toast = Toast.makeText(this, "请输入密码！", Toast.LENGTH_LONG);
                } else if (StringUtils.isEmpty(pwd2)) {
                    toast = Toast.makeText(this, "请确认密码！", Toast.LENGTH_LONG);
                } else if (pwd.equals(pwd2)) {
                    // The value "0" lets the request go ahead, and any other string returned by
                    // checkPassword is shown to the user unchanged as the toast text.
                    msg = ErrorHandler.checkPassword(pwd);
                    if ("0".equals(msg)) {
                        changePassword(oldPwd, pwd);
                        // The return is required because toast is never assigned on this path, and
                        // it stops toast.show() from running.
                        return;
                    }
                    toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText(this, "请确认密码一致！", Toast.LENGTH_LONG);
                }
                toast.show();
                break;
            case R.id.lt_iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the disposables.add call in changePassword.
        disposables.dispose();
    }

}
