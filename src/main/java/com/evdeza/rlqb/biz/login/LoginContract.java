/*
 * Declares the three roles of the login screen. The model fetches an image captcha and submits a
 * login, returning results through callbacks. The presenter drives the view to show the captcha
 * bitmap, toasts and progress, and to choose the next screen: bind phone, complete info or
 * register prompt. The activity feeds the presenter user actions and activity results.
 */
package com.evdeza.rlqb.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.common.ActivityCallbacks;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.biz.login.bean.UserPostBean;
import com.evdeza.rlqb.biz.police.bean.ImageCaptchaBean;

/**
 * 用户登录契约类
 */
public class LoginContract {

    public interface LoginModel extends ActivityCallbacks.Callback{
        void getImageCaptcha(RequestHelper.ResultCallback<ImageCaptchaBean> callback);
        void login(UserPostBean user, RequestHelper.ResultCallback<UserBean> callback);
    }

    public interface LoginView extends ActivityCallbacks.ProgressView {
        /**
         * 显示图形验证码
         */
        void showCaptchaImage(Bitmap bitmap);

        void showLoginSuccess(UserPostBean user);

        void showToast(String msg);

        void navigateToBindPhone(String openId, String loginType, String accessToken);

        void navigateToCompleteInfo(String districtCode, String password);

        /**
         * RegisterActivity fills its phone and SMS code fields from intent extras with these two
         * names.
         */
        void showRegisterPrompt(String phone, String phoneCode);

        void onLoginSuccess();

        Activity getActivity();
    }

    /**
     * The activity forwards onActivityResult to the presenter. clearUser blanks the stored user
     * (the guest entry); detachView is where the presenter lets go of its view.
     */
    public interface LoginPresenter extends ActivityCallbacks.BasePresenter<LoginView> {

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void performLogin(UserPostBean user);

        void startQqLogin();

        void loadCaptcha();

        void clearUser();
    }
}
