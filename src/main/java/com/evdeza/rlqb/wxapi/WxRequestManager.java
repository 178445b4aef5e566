package com.evdeza.rlqb.wxapi;

/**
 * MVP - WxLogin - Manager-模型层：释放请求订阅
 */
public class WxRequestManager implements WxLoginContract.WxLoginListener {

    private a.a.b.a_2 disposables;

    WxRequestManager() {
        disposables = new a.a.b.a_2();
    }

    @Override
    public void execute() {
        // Called from onLoadStart; disposes the held subscriptions, then calls b on them.
        if (disposables != null) {
            disposables.dispose();
            disposables.b();
        }
    }
}
