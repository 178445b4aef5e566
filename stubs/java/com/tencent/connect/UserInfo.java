/*
 * Stand-in for the QQ open SDK (Tencent open_sdk, not served), class com.tencent.connect.UserInfo.
 * The SDK asks QQ's open API servers for the user's profile; none can be reached here, so the
 * listener gets ERROR_NETWORK_UNAVAILABLE (-10), after the call returns, on the main thread.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    /**
     * Context and token are ignored here, while the SDK keeps the token for its request.
     */
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-10, "网络不可用", null));
            }
        });
    }
}
