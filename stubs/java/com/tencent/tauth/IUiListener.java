/*
 * Stand-in for the QQ open SDK (Tencent open_sdk, not served), interface
 * com.tencent.tauth.IUiListener: the result of a login or an open API call.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
