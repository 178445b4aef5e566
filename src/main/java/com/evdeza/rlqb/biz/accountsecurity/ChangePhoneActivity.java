/*
 * Lets the user change their phone number with an SMS code, and the activity acts as the view for
 * two presenters that are attached in onCreate. A code request checks the phone number, starts a
 * 60-second countdown on the get-code button and asks VerifyPresenter to send the code. Submitting
 * checks only that both fields are filled and then passes the phone number and code to
 * BindPhonePresenterImpl. The loading dialog and the success toast are driven through the view
 * callbacks setLoadingVisible and onPhoneChanged.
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
import com.evdeza.rlqb.biz.accountsecurity.presenter.AccountPresenters;
import com.evdeza.rlqb.biz.common.contract.VerifyContract;
import com.evdeza.rlqb.biz.common.presenter.VerifyPresenter;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.view.LoadingDialog;
import com.evdeza.rlqb.view.VerifyCodeTextTimer;
import org.apache.commons.lang3.StringUtils;

/**
 * 修改手机号
 */

public class ChangePhoneActivity extends AppCompatActivity implements AccountSecurityContract.PhoneVerifyView, VerifyContract.VerifyView {

    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.acp_et_phone)
    EditText acpEtPhone;
    @BindView(R.id.acp_et_captcha)
    EditText acpEtCaptcha;
    @BindView(R.id.acp_btn_getCaptcha)
    TextView acpBtnGetCaptcha;

    private LoadingDialog loadingDialog;
    private VerifyCodeTextTimer countdownTimer;
    /**
     * Declared through the PhoneVerifyPresenter interface, while onCreate assigns a
     * BindPhonePresenterImpl to it.
     */
    private AccountSecurityContract.PhoneVerifyPresenter changePhonePresenter;
    private VerifyContract.Presenter captchaPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        ltTvTitle.setText("修改手机");
        loadingDialog = new LoadingDialog(this);
        captchaPresenter = new VerifyPresenter();
        // Both presenters are attached in onCreate, so they have this activity as their view
        // before any click can use them.
        captchaPresenter.attachView(this);
        // Total time of 60000 ms with a tick every 1000 ms, so the countdown shown on
        // acpBtnGetCaptcha takes 60 one-second steps.
        countdownTimer = new VerifyCodeTextTimer(this, acpBtnGetCaptcha, 60000L, 1000L);
        changePhonePresenter = new AccountPresenters.BindPhonePresenterImpl();
        changePhonePresenter.attachView(this);
    }

    private void submitPhoneChange(){
        String phone = acpEtPhone.getText().toString().trim();
        String code = acpEtCaptcha.getText().toString().trim();
        // Only checks for empty input here, and the phone-number format check is done only in
        // requestCaptcha.
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
        } else if (StringUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
        } else {
            changePhonePresenter.updatePhone(phone, code);
        }
    }

    @Override
    public void showCodeSent(String phone, String code) {
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // true shows the loading dialog and false dismisses it.
        if (visible){
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public Context getContext() {
        // Hands the activity itself to the presenters as their Context.
        return this;
    }

    @Override
    public Intent getLaunchIntent() {
        return null;
    }

    @Override
    public void onPhoneChanged() {
        // Shows a toast and does not close the screen.
        Toast.makeText(ChangePhoneActivity.this, "修改成功", Toast.LENGTH_LONG).show();
    }

    private void requestCaptcha(){
        String phone = acpEtPhone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
        } else if (!ErrorHandler.isPhoneNumber(phone)) {
            Toast.makeText(this, "请输入有效手机号码", Toast.LENGTH_LONG).show();
        } else {
            countdownTimer.start();
            // Passes the first argument "login" to sendCode unchanged.
            captchaPresenter.sendCode("login", phone);
        }
    }

    /**
     * lt_tv_title is listed here but has no case in the switch, so clicks on the title do nothing.
     */
    @OnClick({R.id.acp_btn_commit, R.id.acp_btn_getCaptcha, R.id.lt_iv_back, R.id.lt_tv_title})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.acp_btn_commit:
                submitPhoneChange();
                break;
            case R.id.acp_btn_getCaptcha:
                requestCaptcha();
                break;
            case R.id.lt_iv_back:
                finish();
                break;
        }
    }

}
