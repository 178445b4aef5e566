/*
 * Defines the three roles of the police login screen: a Model that issues captcha and login
 * requests and reports through result callbacks, a view that the presenter updates, and a
 * Presenter that validates input and connects the two. The Presenter's password login takes no
 * captcha id, because the presenter keeps the id from its latest captcha itself and passes it to
 * the Model as verifyId.
 */
package com.evdeza.rlqb.biz.police.policelogin;

import android.content.Context;
import android.graphics.Bitmap;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.common.ActivityCallbacks;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.biz.police.bean.ImageCaptchaBean;

public class PoliceLoginContract {

    //Model 逻辑处理层，网络请求等相关操作。
    public interface Model extends ActivityCallbacks.Callback {
        void getCaptcha(RequestHelper.ResultCallback<ImageCaptchaBean> callback);

        void loginByPhone(String phone, String smsCaptcha, RequestHelper.ResultCallback<UserBean> callback);

        /**
         * verifyId pairs verifyCode with the captcha image the user saw.
         */
        void loginByPassword(String account, String password, String verifyCode, String verifyId, RequestHelper.ResultCallback<UserBean> callback);
    }

    //View 视图控制层 主要负责视图更新相关操作。
    public interface PoliceLoginView extends ActivityCallbacks.ContextHost {
        void showCaptcha(Bitmap bitmap);

        void showToast(String text);

        void navigateToUpdatePwd(String policeNo);

        void onLoginSuccess();

        Context getHostContext();
    }

    //Model与View间的桥梁，相当于一个传送门，连接两者，不能省略。
    public interface Presenter extends ActivityCallbacks.BasePresenter<PoliceLoginView> {
        void loginByPhone(String phone, String smsCaptcha);

        void loginByPassword(String account, String pwd, String verifyCode);

        void refreshCaptcha();

        void clearUserInfo();
    }
}
