/*
 * Binds a phone number to a third-party login and then signs the user in. The openId, loginType
 * and accessToken arrive as intent extras, which LoginActivity.navigateToBindPhone sets. The user
 * asks for an SMS code through VerifyPresenter and submits the bind through
 * LoginModelImpl.loginWithParams. On success every UserBean field goes into preferences. The user
 * is then sent to HomeActivity when both password and district code are present, or to
 * CompleteInfoActivity otherwise. onCreate must run first, because the click handlers use the
 * fields it fills.
 */
package com.evdeza.rlqb.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.accountsecurity.CompleteInfoActivity;
import com.evdeza.rlqb.biz.common.contract.VerifyContract;
import com.evdeza.rlqb.biz.common.presenter.VerifyPresenter;
import com.evdeza.rlqb.biz.home.HomeActivity;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.LoadingDialog;
import com.evdeza.rlqb.view.VerifyCodeTextTimer;

import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;

public class BindPhoneActivity extends AppCompatActivity implements VerifyContract.VerifyView {

    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.abp_et_phone)
    EditText abpEtPhone;
    @BindView(R.id.abp_et_captcha)
    EditText abpEtCaptcha;
    @BindView(R.id.abp_btn_getCaptcha)
    TextView abpBtnGetCaptcha;
    @BindView(R.id.abp_btn_login)
    Button abpBtnLogin;
    private VerifyCodeTextTimer captchaTimer;
    private LoadingDialog loadingDialog;
    /**
     * Copied from the launching intent in onCreate and sent unchanged in the bind request; each is
     * null if its extra was not supplied.
     */
    private String openId, loginType, accessToken;
    private LoginModelImpl bindApi;
    private VerifyContract.Presenter sendCodePresenter;

    /**
     * Writes each UserBean field under its own preference key. A key written earlier is
     * overwritten even when the new value is null or empty, so no field from a previous session
     * survives.
     */
    private void saveUserInfo(UserBean userBean){
        PreferenceUtils.putString(this,"user_token",userBean.getToken());
        PreferenceUtils.putString(this,"user_id",userBean.getId());
        PreferenceUtils.putString(this,"user_nick_name",userBean.getNickName());
        PreferenceUtils.putString(this,"user_phone",userBean.getPhone());
        PreferenceUtils.putString(this,"user_avatar",userBean.getAvatar());
        PreferenceUtils.putString(this,"user_gender",userBean.getSex());
        PreferenceUtils.putString(this,"user_refresh_token",userBean.getRefreshToken());
        PreferenceUtils.putString(this,"user_district",userBean.getDistrictCode());//区县编码
        PreferenceUtils.putString(this,"user_code",userBean.getUserCode());//用户号码
        PreferenceUtils.putString(this,"role_type",userBean.getType());//角色类别
        PreferenceUtils.putString(this,"police_role",userBean.getExtra());//警察角色
        PreferenceUtils.putString(this,"user_id_card",userBean.getIdCard());//身份证号
    }

    /**
     * The ids listed here must match the three views wired in BindPhoneActivity_ViewBinding; the
     * switch then picks the action by the clicked view's id.
     */
    @OnClick({R.id.abp_btn_getCaptcha, R.id.abp_btn_login,R.id.lt_iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lt_iv_back:
                finish();
                break;
            case R.id.abp_btn_getCaptcha:
                sendSmsCode();
                break;
            case R.id.abp_btn_login:
                login();
                break;
        }
    }

    /**
     * Checks run in order, so an empty field shows only the first toast. The countdown starts and
     * a code is requested for purpose "login" only when the phone passes both
     * ErrorHandler.isPhoneNumber and the empty check.
     */
    private void sendSmsCode() {
        String phone = abpEtPhone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        if (!ErrorHandler.isPhoneNumber(phone)) {
            Toast.makeText(this, "请输入有效手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        captchaTimer.start();
        sendCodePresenter.sendCode("login", phone);
    }

    /**
     * Only the phone is required here. An empty captcha is still sent as phoneCode, so the
     * server's reply decides whether the bind succeeds.
     */
    private void login() {
        String captcha = abpEtCaptcha.getText().toString();
        String phone = abpEtPhone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
            return;
        }
        // 构建请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("loginType", loginType);
        params.put("phone", phone);
        params.put("phoneCode", captcha);
        params.put("openId", openId);
        // The accessToken key is added only for loginType "qqLogin" with a non-empty token; for
        // any other type the map has no such key at all.
        if (loginType.equals("qqLogin") && StringUtils.isNotEmpty(accessToken)) {
            params.put("accessToken", accessToken);
        }
        // 发起请求
        loadingDialog.show();
        bindApi.loginWithParams(params, new RequestHelper.ResultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean t) {
                loadingDialog.dismiss();
                saveUserInfo(t);
                // Example: password "x" with an empty district code fails this test, so
                // CompleteInfoActivity opens with both values as extras for the user to finish.
                if (StringUtils.isNotEmpty(t.getPassword()) && StringUtils.isNotEmpty(t.getDistrictCode())) {
                    Intent intent = new Intent(BindPhoneActivity.this, HomeActivity.class);
                    // NEW_TASK | CLEAR_TASK empties the task, so pressing back from home cannot
                    // return to the login screens.
                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BindPhoneActivity.this, CompleteInfoActivity.class);
                    intent.putExtra("districtCode", t.getDistrictCode());
                    intent.putExtra("password", t.getPassword());
                    startActivity(intent);
                }
                // Runs after either branch, so this screen never stays under the next one.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ErrorHandler.showError(e, BindPhoneActivity.this);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        ltTvTitle.setText("绑定手机");
        openId = getIntent().getStringExtra("openId");
        loginType = getIntent().getStringExtra("loginType");
        accessToken = getIntent().getStringExtra("accessToken");
        bindApi = new LoginModelImpl();
        loadingDialog = new LoadingDialog(this);
        sendCodePresenter = new VerifyPresenter();
        sendCodePresenter.attachView(this);
        // The countdown is bound to the get-captcha text view and built with 60000 and 1000;
        // sendSmsCode starts it.
        captchaTimer = new VerifyCodeTextTimer(this, abpBtnGetCaptcha, 60000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here so the countdown stops driving abpBtnGetCaptcha after the screen is gone.
        captchaTimer.cancel();

        bindApi.execute();

        captchaTimer = null;
    }

    /**
     * Left empty, so a sent code brings no confirmation here, unlike LoginActivity's toast.
     */
    @Override
    public void showCodeSent(String code, String phone) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Intent getLaunchIntent() {
        return null;
    }
}
