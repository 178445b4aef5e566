package com.evdeza.rlqb.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.a.a.f.e;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends Activity implements WxLoginContract.WxLoginView, e {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setView must run before the others here: it stores this activity as the view and creates
        // the listener that onLoadStart later calls.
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
        // onLoadStart clears the view and resets the singleton, so the next login starts with a
        // new manager.
        WxLoginManager.getInstance().onLoadStart();
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public Intent getIntent2() {
        return null;
    }


    @Override
    public void a(com.tencent.a.a.b.a_2 req) {

    }

    @Override
    public void a(com.tencent.a.a.b.b_2 resp) {
        // Responses go to the manager, which decides the message and when to dismiss.
        WxLoginManager.getInstance().onResponse(resp);
    }

}
