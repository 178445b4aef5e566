/*
 * Handles login by password plus image captcha or by SMS code. It also offers third-party login,
 * guest entry, a switch to police login, and links to the user agreement and privacy pages. Clicks
 * are checked and then turned into a UserPostBean for the LoginContract presenter. The presenter
 * answers through the LoginView methods here: captcha image, loading state, routes to phone
 * binding, info completion or registration, and success. The agreement checkbox must be ticked
 * before SMS codes, login or a mode switch. loginMode starts at 1 for password login, and the
 * isLoginInvalid extra decides whether success opens home or only closes this screen.
 */
package com.evdeza.rlqb.biz.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.accountsecurity.CompleteInfoActivity;
import com.evdeza.rlqb.biz.accountsecurity.ForgetPasswordActivity;
import com.evdeza.rlqb.biz.common.PrivacyAndProtocolActivity;
import com.evdeza.rlqb.biz.common.contract.VerifyContract;
import com.evdeza.rlqb.biz.common.presenter.VerifyPresenter;
import com.evdeza.rlqb.biz.home.HomeActivity;
import com.evdeza.rlqb.biz.login.bean.District;
import com.evdeza.rlqb.biz.login.bean.UserPostBean;
import com.evdeza.rlqb.biz.police.policelogin.PoliceLoginActivity;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.JsonUtils;
import com.evdeza.rlqb.util.PermissionManager;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.LoadingDialog;
import com.evdeza.rlqb.view.VerifyCodeButtonTimer;
import com.evdeza.rlqb.view.dialog.AlertDialogs;
import com.evdeza.rlqb.wxapi.WxLoginContract;
import com.evdeza.rlqb.wxapi.WxLoginManager;

import java.util.List;
import org.apache.commons.lang3.StringUtils;

public class LoginActivity extends AppCompatActivity implements VerifyContract.VerifyView,
        LoginContract.LoginView, WxLoginContract.WxLoginCallback {

    @BindView(R.id.al_et_phone)
    EditText alEtPhone;
    @BindView(R.id.al_et_imgCaptcha)
    EditText alEtImgCaptcha;
    @BindView(R.id.al_iv_captcha)
    ImageView alIvCaptcha;
    @BindView(R.id.al_et_smsCaptcha)
    EditText alEtSmsCaptcha;
    @BindView(R.id.al_btn_getCaptcha)
    Button alBtnGetCaptcha;
    @BindView(R.id.al_tv_changeLoginType)
    TextView alTvChangeLoginType;
    @BindView(R.id.al_tv_changeLoginyk)
    TextView alTvChangeLoginyk;
    @BindView(R.id.fw)
    TextView fw;
    @BindView(R.id.ys)
    TextView ys;

    @BindView(R.id.check)
    CheckBox check;
    private LoginContract.LoginPresenter loginPresenter;
    /**
     * Read from the "isLoginInvalid" extra; when true, a successful login only finishes this
     * screen and returns to whatever lies below it.
     */
    private boolean loginInvalid;

    /**
     * 区县列表
     */
    private List<District> districts;
    private int loginMode = 1;  // 0 短信验证码, 1 密码登录

    private VerifyCodeButtonTimer captchaTimer;
    private LoadingDialog loadingDialog;
    private VerifyContract.Presenter sendCodePresenter;

    /**
     * Every id listed here has exactly one case in the switch below.
     */
    @OnClick({R.id.al_btn_getCaptcha, R.id.al_iv_captcha,
            R.id.al_tv_changeLoginType, R.id.al_btn_login,
            R.id.al_iv_weChat, R.id.al_tv_pwd, R.id.al_tv_register,
            R.id.al_iv_qq, R.id.al_tv_changeLoginyk,R.id.fw,R.id.ys,
            R.id.change_police_login_ly})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.change_police_login_ly:
                intent = new Intent(LoginActivity.this, PoliceLoginActivity.class);
                // Clearing the task and finishing leaves the police login screen alone in the
                // task.
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.al_btn_getCaptcha:
                // An unticked agreement box stops the handler before any phone check or code
                // request.
                if(!check.isChecked()){
                    Toast.makeText(this, "请先同意隐私政策和服务协议", Toast.LENGTH_LONG).show();
                    return;
                }
                sendSmsCode();
                break;
            // Requests a fresh captcha image; showCaptchaImage then displays it and clears the
            // typed answer.
            case R.id.al_iv_captcha:
                loginPresenter.loadCaptcha();
                break;
            case R.id.al_btn_login:
                if(check.isChecked()) {
                    // Inputs are trimmed, so a field holding only spaces counts as empty.
                    String phone = alEtPhone.getText().toString().trim();
                    String codeOrPwd = alEtSmsCaptcha.getText().toString().trim();
                    String captcha = alEtImgCaptcha.getText().toString().trim();
                    // Checks run in order. In password mode with a phone but no image captcha,
                    // only the captcha prompt appears and the password is not checked. In SMS mode
                    // the image captcha is skipped, and the shared field is checked as a code.
                    if (StringUtils.isEmpty(phone)) {
                        Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
                        return;
                    } else if (loginMode == 1 && StringUtils.isEmpty(captcha)) {
                        Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
                        return;
                    } else if (StringUtils.isEmpty(codeOrPwd)) {
                        Toast.makeText(this, loginMode == 0 ? "请输入验证码" : "请输入密码", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        UserPostBean bean;
                        // Password mode sends phone, password, image captcha and
                        // "phonePasswordLogin". SMS mode sends phone, code and "phoneCodeLogin"
                        // with no image captcha.
                        if (loginMode == 1) {
                            bean = new UserPostBean();
                            bean.setPhone(phone);
                            bean.setPassword(codeOrPwd);
                            bean.setImageCaptcha(captcha);
                            bean.setLoginType("phonePasswordLogin");
                        } else {
                            bean = new UserPostBean();
                            bean.setPhone(phone);
                            bean.setCode(codeOrPwd);
                            bean.setLoginType("phoneCodeLogin");
                        }
                        loginPresenter.performLogin(bean);
                    }
                }else{
                    Toast.makeText(this, "请先同意隐私政策和服务协议", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case R.id.al_iv_qq:
                // The login is left to the presenter; results from other activities reach it
                // through onActivityResult.
                loginPresenter.startQqLogin();
                break;
            case R.id.al_iv_weChat:
                // The callback is set on the singleton before register, so it is already in place
                // when registration starts.
                WxLoginManager.getInstance().setCallback(this);
                WxLoginManager.getInstance().register(this);
                break;
            case R.id.al_tv_changeLoginType:
                // Toggles loginMode between 0 and 1. Going to password mode hides the SMS button
                // and shows the image captcha views. Going to SMS mode reverses this and makes the
                // field numeric. Both ways clear the shared field, so a typed password is never
                // kept as a code, and the label names the other mode.
                if(check.isChecked()) {
                    if (loginMode == 0) {
                        loginMode = 1;
                        alTvChangeLoginType.setText("短信登录");
                        alBtnGetCaptcha.setVisibility(View.GONE);
                        alEtSmsCaptcha.setHint("请输入密码");
                        alEtSmsCaptcha.setText("");
                        alIvCaptcha.setVisibility(View.VISIBLE);
                        alEtImgCaptcha.setVisibility(View.VISIBLE);
                        alEtSmsCaptcha.setInputType(129);
                    } else {
                        loginMode = 0;
                        alEtSmsCaptcha.setText("");
                        alIvCaptcha.setVisibility(View.GONE);
                        alEtImgCaptcha.setVisibility(View.GONE);
                        alTvChangeLoginType.setText("密码登录");
                        alBtnGetCaptcha.setVisibility(View.VISIBLE);
                        alEtSmsCaptcha.setHint("请输入验证码");
                        alEtSmsCaptcha.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                }else{
                    Toast.makeText(this, "请先同意隐私政策和服务协议", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case R.id.al_tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.al_tv_pwd:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.al_tv_changeLoginyk:
                // Guest entry: blanks the stored user and opens home without finishing this
                // screen, which stays on the back stack.
                loginPresenter.clearUser();
                startActivity(new Intent(this, HomeActivity.class));
                break;
            case R.id.fw:
                intent = new Intent(this, PrivacyAndProtocolActivity.class);
                // The "type" extra tells PrivacyAndProtocolActivity which page to show: "yhxy" for
                // the fw link and "yszc" for the ys link.
                intent.putExtra("type", "yhxy");
                startActivity(intent);
                break;
            case R.id.ys:
                intent = new Intent(this, PrivacyAndProtocolActivity.class);
                intent.putExtra("type", "yszc");
                startActivity(intent);
                break;
        }
    }

    /**
     * Same checks as the login button's phone check, plus ErrorHandler.isPhoneNumber. The button
     * countdown starts as the code request for purpose "login" is issued.
     */
    private void sendSmsCode() {
        String phone = alEtPhone.getText().toString().trim();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the presenter first, whatever its request code, and only then to
        // the superclass.
        loginPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showCaptchaImage(Bitmap bitmap) {
        alIvCaptcha.setImageBitmap(bitmap);
        // The old answer is cleared because it was typed for the previous image.
        alEtImgCaptcha.setText("");
    }

    @Override
    public void showLoginSuccess(UserPostBean userPostBean) {
        // This and onLogin both send the bean back into performLogin, the same entry point the
        // login button uses.
        loginPresenter.performLogin(userPostBean);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showCodeSent(String code, String phone) {
        Toast.makeText(this, "发送成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void navigateToBindPhone(String openId, String loginType, String accessToken) {
        // 跳转绑定手机界面
        Intent intent = new Intent(this, BindPhoneActivity.class);
        // These keys match the ones BindPhoneActivity.onCreate reads. This screen is not finished,
        // so back returns here.
        intent.putExtra("openId", openId);
        intent.putExtra("loginType", loginType);
        intent.putExtra("accessToken", accessToken);
        startActivity(intent);
    }

    @Override
    public void showLoading(boolean isLoad) {
        if (isLoad) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onLogin(UserPostBean t) {
        loginPresenter.performLogin(t);
    }

    @Override
    public void navigateToCompleteInfo(String districtCode, String password) {
        Intent intent = new Intent(this, CompleteInfoActivity.class);
        intent.putExtra("districtCode", districtCode);
        intent.putExtra("password", password);
        startActivity(intent);
        // Finishing here removes the login screen once the user is sent on to complete their info.
        finish();
    }

    @Override
    public void showRegisterPrompt(String phone, String phoneCode) {

        // Cancel only closes the dialog. Confirm opens RegisterActivity with the phone and code
        // already entered, passed as extras.
        AlertDialogs.showAlertDialog(this, "",
                "用户不存在，是否前往注册？", "取消", "确定", false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("phoneCode", phoneCode);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Intent getLaunchIntent() {
        // The presenter gets the real launch intent here, unlike BindPhoneActivity, which returns
        // null.
        return getIntent();
    }

    @Override
    public void onLoginSuccess() {
        Toast.makeText(this, "登录成功！", Toast.LENGTH_SHORT).show();
        // Example: opened with isLoginInvalid true, success skips HomeActivity and only finishes,
        // so the user is back on the screen that opened login.
        if (!loginInvalid) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Called before ButterKnife.bind, right after the layout is set.
        ErrorHandler.setStatusBarTransparent(this);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        // The countdown is bound to the SMS button and built with 60000 and 1000; sendSmsCode
        // starts it.
        captchaTimer = new VerifyCodeButtonTimer(this, alBtnGetCaptcha, 60000, 1000);
        // 加载区县列表
        String districtJson = PreferenceUtils.getString(LoginActivity.this, "districts");
        districts = JsonUtils.fromJson(districtJson, new TypeToken<List<District>>() {
        }.getType());
        // Defaults to false, so a plain launch opens home after a successful login.
        loginInvalid = getIntent().getBooleanExtra("isLoginInvalid", false);
        loginPresenter = new LoginPresenterImpl();
        alTvChangeLoginType.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The view must be attached before loadCaptcha, because the presenter answers through
        // this view. This is the same call made when the captcha image is tapped, issued once at
        // startup.
        loginPresenter.attachView(this);
        loginPresenter.loadCaptcha();
        // A separate presenter handles SMS codes, attached to this same activity as its
        // VerifyView.
        sendCodePresenter = new VerifyPresenter();
        sendCodePresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters are detached, matching the attachView calls made in onCreate.
        loginPresenter.detachView();
        sendCodePresenter.detachView();
        captchaTimer.cancel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the PermissionManager singleton after the superclass has
        // handled them.
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
