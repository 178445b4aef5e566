package com.evdeza.rlqb.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends Activity implements WxLoginContract.WxLoginView, IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setView must run before the others here: it stores this activity as the view and creates
        // the listener that detachView later calls.
        WxLoginManager.getInstance().setView(this);
        WxLoginManager.getInstance().attach(this, this.getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WxLoginManager.getInstance().handleIntent(intent, this);
    }

    @Override
    public void dismiss() {
        finish();
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // detachView clears the view and resets the singleton, so the next login starts with a
        // new manager.
        WxLoginManager.getInstance().detachView();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }


    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {

    }

    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        // Responses go to the manager, which decides the message and when to dismiss.
        WxLoginManager.getInstance().onResponse(resp);
    }

}
