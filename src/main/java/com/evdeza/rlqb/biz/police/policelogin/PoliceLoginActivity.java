/*
 * Drives the police login screen, which offers password login and SMS-code login, a visitor entry,
 * and a switch to the ordinary login screen. Clicks reach onClick, which reads the inputs and
 * hands them to a PoliceLoginPresenter. A separate VerifyPresenter sends SMS codes while a
 * countdown timer runs on the get-code button. The presenter answers through showCaptcha,
 * showToast, navigateToUpdatePwd and onLoginSuccess. onCreate must bind views before creating the
 * presenters, and onDestroy detaches both so that late network results find no view.
 */
package com.evdeza.rlqb.biz.police.policelogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.common.contract.VerifyContract;
import com.evdeza.rlqb.biz.common.presenter.VerifyPresenter;
import com.evdeza.rlqb.biz.home.HomeActivity;
import com.evdeza.rlqb.biz.login.LoginActivity;
import com.evdeza.rlqb.biz.police.PoliceHomeActivity;
import com.evdeza.rlqb.biz.police.mine.PoliceUpdatePwdActivity;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.view.VerifyCodeButtonTimer;

public class PoliceLoginActivity extends AppCompatActivity implements VerifyContract.VerifyView, PoliceLoginContract.PoliceLoginView {
    @BindView(R.id.al_et_policeNo)
    EditText alEtPoliceNo;
    @BindView(R.id.al_et_pwd)
    EditText alEtPwd;
    @BindView(R.id.apl_iv_verifyImg)
    ImageView aplIvVerifyImg;
    @BindView(R.id.al_et_code)
    EditText alEtCode;
    @BindView(R.id.al_tv_changeLoginType)
    TextView alTvChangeLoginType;
    @BindView(R.id.al_tv_phoneAreacode)
    TextView alTvPhoneAreacode;
    @BindView(R.id.al_et_phone)
    EditText alEtPhone;
    @BindView(R.id.al_et_smsCaptcha)
    EditText alEtSmsCaptcha;
    @BindView(R.id.al_btn_getCaptcha)
    Button alBtnGetCaptcha;
    @BindView(R.id.al_tv_changeLoginyk)
    TextView alTvChangeLoginyk;
    /**
     * Selects which input group is visible and which presenter login call a tap on the login area
     * makes; it starts at 1, so the first login tap takes the password path.
     */
    private int loginType = 1;//0短信登录  1 密码登录
    private PoliceLoginContract.Presenter presenter;
    private VerifyCodeButtonTimer countDownTimer;
    private VerifyContract.Presenter smsPresenter;

    @OnClick({R.id.apl_iv_verifyImg, R.id.al_tv_changeLoginType, R.id.al_btn_getCaptcha, R.id.al_tv_changeLoginyk,
            R.id.police_login_ly, R.id.change_normal_login_ly})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apl_iv_verifyImg:
                //验证码 更新
                presenter.refreshCaptcha();
                break;
            case R.id.al_tv_changeLoginType:
                //登录切换
                if (loginType == 0) {
                    //从短信登录切换到密码登录
                    loginType = 1;
                    // The link text names the mode a tap will switch to, not the current one.
                    alTvChangeLoginType.setText("短信登录");

                    alEtPoliceNo.setVisibility(View.VISIBLE);
                    alEtPwd.setVisibility(View.VISIBLE);
                    alEtCode.setVisibility(View.VISIBLE);
                    aplIvVerifyImg.setVisibility(View.VISIBLE);

                    // INVISIBLE rather than GONE keeps the hidden group's space in the layout, so
                    // the screen does not reflow when the modes swap.
                    alTvPhoneAreacode.setVisibility(View.INVISIBLE);
                    alEtPhone.setVisibility(View.INVISIBLE);
                    alEtSmsCaptcha.setVisibility(View.INVISIBLE);
                    alBtnGetCaptcha.setVisibility(View.INVISIBLE);
                } else {
                    //从密码登录切换到短信登录
                    loginType = 0;
                    alTvChangeLoginType.setText("密码登录");

                    alEtPoliceNo.setVisibility(View.INVISIBLE);
                    alEtPwd.setVisibility(View.INVISIBLE);
                    alEtCode.setVisibility(View.INVISIBLE);
                    aplIvVerifyImg.setVisibility(View.INVISIBLE);

                    alTvPhoneAreacode.setVisibility(View.VISIBLE);
                    alEtPhone.setVisibility(View.VISIBLE);
                    alEtSmsCaptcha.setVisibility(View.VISIBLE);
                    alBtnGetCaptcha.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.al_btn_getCaptcha:
                //发送短信验证码
                sendSmsCode();
                break;
            case R.id.al_tv_changeLoginyk:
                //游客登录
                presenter.clearUserInfo();
                // The visitor path clears the stored user fields first, so the home screen starts
                // with no logged-in identity; this activity is not finished and stays on the back
                // stack.
                Intent intent = new Intent(PoliceLoginActivity.this, HomeActivity.class);
                startActivity(intent);
                break;
            case R.id.police_login_ly:
                //警员登录
                if (loginType == 1) {
                    //密码登录
                    String policeNo = alEtPoliceNo.getText().toString().trim();
                    String pwd = alEtPwd.getText().toString().trim();

                    // The trimmed password is sent as hex of its bytes in the platform default
                    // charset with lowercase digits, for example "ab" becomes "6162". An empty
                    // password stays empty, so the presenter's empty check still catches it.
                    pwd = org.apache.commons.codec.binary.Hex.encodeHexString(pwd.getBytes(), true);
                    String verifyCode = alEtCode.getText().toString().trim();
                    presenter.loginByPassword(policeNo, pwd, verifyCode);
                } else {
                    //短信登录
                    String phone = alEtPhone.getText().toString().trim();
                    String smsCaptcha = alEtSmsCaptcha.getText().toString().trim();
                    presenter.loginByPhone(phone, smsCaptcha);
                }
                break;
            case R.id.change_normal_login_ly:
                //普通用户登录
                Intent nor = new Intent(PoliceLoginActivity.this, LoginActivity.class);
                // CLEAR_TASK with NEW_TASK removes every activity in the current task before the
                // normal login screen starts, and finish ends this one explicitly as well.
                nor.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(nor);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        // Checks run before the timer starts: an empty number and a number rejected by
        // ErrorHandler each show a toast and send nothing.
        String phone = alEtPhone.getText().toString().trim();
        if (org.apache.commons.lang3.StringUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        if (!ErrorHandler.isPhoneNumber(phone)) {
            Toast.makeText(this, "请输入有效手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        // The countdown starts before the request is made, so it runs even if sending fails.
        countDownTimer.start();
        smsPresenter.sendCode("login", phone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_login);
        ButterKnife.bind(this);
        // Views are bound before the presenter is created, because attachView asks for the host
        // context to build its loading dialog and refreshCaptcha can call showCaptcha on the bound
        // image view.
        presenter = new PoliceLoginPresenter();
        presenter.attachView(this);
        // The first captcha is requested at once, because its id is what a later password login
        // sends along with the typed code.
        presenter.refreshCaptcha();

        smsPresenter = new VerifyPresenter();
        smsPresenter.attachView(this);
        // The timer covers 60000 ms in 1000 ms steps, which is 60 ticks, and it needs the bound
        // get-code button, so it is created after binding.
        countDownTimer = new VerifyCodeButtonTimer(this, alBtnGetCaptcha, 60000L, 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching nulls the presenter's view and disposes its pending requests, so callbacks
        // arriving after this do not touch the destroyed screen.
        presenter.detachView();
        smsPresenter.detachView();
        countDownTimer.cancel();
    }

    /**========================================MVP相关代码======================================*/

    @Override
    public void showCaptcha(Bitmap bitmap) {
        //更新验证码
        aplIvVerifyImg.setImageBitmap(bitmap);
        // The typed code belongs to the old image, so it is cleared whenever a new captcha
        // arrives.
        alEtCode.setText("");
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override//短信发送成功回调
    public void showCodeSent(String phone, String msg) {
        Toast.makeText(this, "发送成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void navigateToUpdatePwd(String policeNo) {
        Intent intent = new Intent(this, PoliceUpdatePwdActivity.class);
        intent.putExtra("policeNo", policeNo);
        intent.putExtra("type", "changeOriginPwd");
        // Request code 1 is the one onActivityResult checks; the police number and a type marker
        // go along as extras for the next screen to read.
        startActivityForResult(intent, 1);
    }

    @Override
    public Context getContext() {
        // Both context getters return the activity itself.
        return this;
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }

    @Override
    public void onLoginSuccess() {
        Toast.makeText(this, "登录成功！", Toast.LENGTH_SHORT).show();
        // Finishing after starting the home screen removes the login screen from the back stack.
        Intent intent = new Intent(PoliceLoginActivity.this, PoliceHomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the update-password screen logs in; a cancelled or failed
        // change leaves the user on this screen.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //初次登录，修改成功，登录
            onLoginSuccess();
        }
    }
}
