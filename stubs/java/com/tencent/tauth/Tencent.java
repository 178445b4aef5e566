/*
 * Stand-in for the QQ open SDK (Tencent open_sdk, not served), class com.tencent.tauth.Tencent. It
 * answers as on a device without QQ: login reports ERROR_QQ_NOT_INSTALL (-20) to the listener, and
 * no QQ result ever comes back to onActivityResultData. The token setters work as in the SDK.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private static Tencent instance;

    private final String appId;
    private final QQToken qqToken;

    private Tencent(String appId) {
        this.appId = appId;
        this.qqToken = new QQToken(appId);
    }

    /** One instance per app id, as in the SDK. */
    public static synchronized Tencent createInstance(String appId, Context context) {
        // The context is not used here, unlike the SDK, which needs it to set up the instance.
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new Tencent(appId);
        }
        return instance;
    }

    /** QQ is not installed: the listener gets onError, after this call returns, on the main thread. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-20, "未安装QQ", null));
            }
        });
        return -1;
    }

    public boolean isSessionValid() {
        return qqToken.isSessionValid();
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    /** Without QQ no login result comes back, so nothing is handled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
