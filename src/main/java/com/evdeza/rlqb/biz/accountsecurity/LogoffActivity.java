/*
 * Deletes the account. It pre-fills the stored phone number and requests an SMS code through its
 * own VerifyPresenter, with a one-minute countdown. After local checks it passes phone and code to
 * LogoffPresenterImpl. That presenter drives the progress dialog through showLoading and calls
 * onLogoffSuccess on success. Both presenters are detached in onDestroy.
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
import com.evdeza.rlqb.biz.accountsecurity.presenter.LogoffPresenterImpl;
import com.evdeza.rlqb.biz.common.contract.VerifyContract;
import com.evdeza.rlqb.biz.common.presenter.VerifyPresenter;
import com.evdeza.rlqb.biz.login.LoginActivity;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.LoadingDialog;
import com.evdeza.rlqb.view.VerifyCodeTextTimer;

import org.apache.commons.lang3.StringUtils;

/**
 * 注销账号: the user confirms with the phone number and an SMS code, and the account is deleted.
 * Afterwards the login screen replaces the whole task.
 */
public class LogoffActivity extends AppCompatActivity implements AccountSecurityContract.LogoffView, VerifyContract.VerifyView {

    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.alo_et_phone)
    EditText aloEtPhone;
    @BindView(R.id.alo_et_captcha)
    EditText aloEtCaptcha;
    @BindView(R.id.alo_btn_getCaptcha)
    TextView aloBtnGetCaptcha;

    private LoadingDialog loadingDialog;
    private VerifyCodeTextTimer captchaTimer;
    /**
     * Owns the delete request, so this screen keeps no disposables of its own.
     */
    private AccountSecurityContract.LogoffPresenter presenter;
    private VerifyContract.Presenter smsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logoff);
        ButterKnife.bind(this);
        ltTvTitle.setText("注销账号");
        // Pre-filled from the phone stored at login; the field stays editable, and the edited
        // value is the one sent.
        aloEtPhone.setText(PreferenceUtils.getString(this, "user_phone"));
        loadingDialog = new LoadingDialog(this);
        // The same one-minute countdown with one-second ticks as the forgot-password screen uses.
        captchaTimer = new VerifyCodeTextTimer(this, aloBtnGetCaptcha, 60000, 1000);
        presenter = new LogoffPresenterImpl();
        presenter.attachView(this);
        smsPresenter = new VerifyPresenter();
        smsPresenter.attachView(this);
    }

    @OnClick({R.id.lt_iv_back, R.id.alo_btn_getCaptcha, R.id.alo_btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lt_iv_back:
                finish();
                break;
            case R.id.alo_btn_getCaptcha:
                sendCaptcha();
                break;
            case R.id.alo_btn_commit:
                confirmLogoff();
                break;
        }
    }

    private void sendCaptcha() {
        String phone = aloEtPhone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        if (!ErrorHandler.isPhoneNumber(phone)) {
            Toast.makeText(this, "请输入有效手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        captchaTimer.start();
        smsPresenter.sendCode("login", phone);
    }

    private void confirmLogoff() {
        String phone = aloEtPhone.getText().toString().trim();
        String code = aloEtCaptcha.getText().toString().trim();
        // Only emptiness is checked before the delete request; the format check runs only when a
        // code is sent.
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
            return;
        }
        // The presenter reports progress through showLoading and success through onLogoffSuccess.
        presenter.logoff(phone, code);
    }

    @Override
    public void showLoading(boolean show) {
        // Called by the presenter around the request, to show and then hide the dialog.
        if (show) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * The presenter has already cleared the stored user. The login screen replaces the task, so
     * Back cannot return to screens of the deleted account.
     */
    @Override
    public void onLogoffSuccess() {
        Toast.makeText(this, "注销成功", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showCodeSent(String code, String msg) {
        // The returned code is not read; only a success toast is shown.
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
        // Cancelling the countdown and detaching both presenters cleans up everything this screen
        // started.
        captchaTimer.cancel();
        presenter.detachView();
        smsPresenter.detachView();
    }
}
