/*
 * Groups the interfaces of the WeChat login flow: a presenter, the view that the entry activity
 * implements, a callback that receives the login payload, and a listener that releases requests.
 */
package com.evdeza.rlqb.wxapi;

import android.app.Activity;

import com.evdeza.rlqb.biz.common.ActivityCallbacks;
import com.evdeza.rlqb.biz.login.bean.UserPostBean;

/**
 * 微信登录
 */
public class WxLoginContract {

    /**
     * 业务类
     */
    public interface WxLoginPresenter extends ActivityCallbacks.BasePresenter {
    }

    /**
     * VIEW
     */
    public interface WxLoginView extends ActivityCallbacks.ContextHost {

        /**
         * The manager uses this to set a newly arrived intent on the hosting activity.
         */
        Activity getActivity();

        /**
         * UI tips
         */
        void showToast(String msg);

        /**
         * The manager calls this after it handles an intent or response. WXEntryActivity finishes
         * itself here.
         */
        void dismiss();
    }

    /**
     * 回调 - 跳转到其他业务
     */
    public interface WxLoginCallback extends ActivityCallbacks.ContextHost {

        /**
         * Called from onResponse only when the error code is 0. The bean carries the login type
         * and the auth code.
         */
        void onLogin(UserPostBean userPostBean);
    }

    /**
     * 回调 - 释放监听
     */
    public interface WxLoginListener extends ActivityCallbacks.Callback {
    }
}
