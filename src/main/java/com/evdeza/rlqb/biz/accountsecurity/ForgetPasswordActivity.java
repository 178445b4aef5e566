/*
 * Resets a forgotten password. Its own VerifyPresenter sends the SMS code while a one-minute timer
 * runs on the get-code button. The commit path validates the inputs, posts phone, code and new
 * password through RequestHelper, and closes the screen on success. passwordsAccepted is
 * package-visible and also used by CompleteInfoActivity, so its checks and messages apply to both
 * screens. onDestroy stops the timer, detaches the presenter and cancels any pending request.
 */
package com.evdeza.rlqb.biz.accountsecurity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.common.contract.VerifyContract;
import com.evdeza.rlqb.biz.common.presenter.VerifyPresenter;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.view.LoadingDialog;
import com.evdeza.rlqb.view.VerifyCodeTextTimer;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 忘记密码: sets a new password with the phone number and an SMS code. The user is not logged
 * in here, and the request carries no token.
 */
public class ForgetPasswordActivity extends AppCompatActivity implements VerifyContract.VerifyView {

    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.afp_et_phone)
    EditText afpEtPhone;
    @BindView(R.id.afp_et_captcha)
    EditText afpEtCaptcha;
    @BindView(R.id.afp_btn_getCaptcha)
    TextView afpBtnGetCaptcha;
    @BindView(R.id.afp_et_password)
    EditText afpEtPassword;
    @BindView(R.id.afp_et_confirmPwd)
    EditText afpEtConfirmPwd;

    private LoadingDialog loadingDialog;
    private VerifyCodeTextTimer captchaTimer;
    /**
     * Handles only the code request and reports back through showCodeSent, getContext and
     * getLaunchIntent.
     */
    private VerifyContract.Presenter smsPresenter;
    private CompositeDisposable disposables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        ltTvTitle.setText("忘记密码");
        loadingDialog = new LoadingDialog(this);
        disposables = new CompositeDisposable();
        // 60000 ms in total with a 1000 ms tick, so the button counts down 60 steps of one second.
        captchaTimer = new VerifyCodeTextTimer(this, afpBtnGetCaptcha, 60000, 1000);
        smsPresenter = new VerifyPresenter();
        // Attached after binding, so the views exist before the presenter can call back.
        smsPresenter.attachView(this);
    }

    @OnClick({R.id.lt_iv_back, R.id.afp_btn_getCaptcha, R.id.afp_btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lt_iv_back:
                finish();
                break;
            case R.id.afp_btn_getCaptcha:
                sendCaptcha();
                break;
            case R.id.afp_btn_commit:
                resetPassword();
                break;
        }
    }

    private void sendCaptcha() {
        String phone = afpEtPhone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        // The format is checked only when a code is requested; commit checks the phone for
        // emptiness alone.
        if (!ErrorHandler.isPhoneNumber(phone)) {
            Toast.makeText(this, "请输入有效手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        // The countdown starts as the request is made, before any reply arrives.
        captchaTimer.start();
        smsPresenter.sendCode("login", phone);
    }

    /**
     * Checks run in order and stop at the first failure with a toast, as on the registration
     * screen: phone, code, password, confirmation, match, password rule.
     */
    private void resetPassword() {
        String phone = afpEtPhone.getText().toString().trim();
        String code = afpEtCaptcha.getText().toString().trim();
        String password = afpEtPassword.getText().toString().trim();
        String confirmPwd = afpEtConfirmPwd.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
            return;
        }
        if (!passwordsAccepted(this, password, confirmPwd)) {
            return;
        }
        // The dialog is shown only after validation, so rejected input never leaves it open.
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phoneCode", code);
        params.put("password", password);
        Observable call = RetrofitClient.getApiService().forgetPassword(params);
        disposables.add(RequestHelper.subscribeNormal(call, new RequestHelper.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // Dismissed on both paths so that the dialog never outlives the request.
                loadingDialog.dismiss();
                Toast.makeText(ForgetPasswordActivity.this, "密码重置成功", Toast.LENGTH_LONG).show();
                // finish returns to the previous activity in the task.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ErrorHandler.showError(e, ForgetPasswordActivity.this);
            }
        }));
    }

    /**
     * The new-password checks of this screen and CompleteInfoActivity, in order: password,
     * confirmation, match, password rule. The first failure is toasted and gives false.
     */
    static boolean passwordsAccepted(Context context, String password, String confirmPwd) {
        // Each branch sets msg, and only the rule check can yield "0". For example, password "a"
        // with confirmation "b" stops at the match message without reaching the rule.
        String msg;
        if (StringUtils.isEmpty(password)) {
            msg = "请输入密码！";
        } else if (StringUtils.isEmpty(confirmPwd)) {
            msg = "请确认密码！";
        } else if (!password.equals(confirmPwd)) {
            msg = "请确认密码一致！";
        } else {
            // "0" means the password is accepted; any other value is the message to show.
            msg = ErrorHandler.checkPassword(password);
        }
        // With "0" on the left, the comparison cannot throw whatever msg holds.
        if (!"0".equals(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void showCodeSent(String code, String msg) {
        // code and msg are not read, so every successful send shows the same toast.
        Toast.makeText(this, "发送成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps its ticks from updating a button of a destroyed screen.
        captchaTimer.cancel();
        smsPresenter.detachView();
        // Cancels a pending reset so its callback cannot reach the dismissed dialog.
        disposables.dispose();
    }
}
