package com.evdeza.rlqb.wxapi;

/**
 * MVP - WxLogin - Manager-模型层：释放请求订阅
 */
public class WxRequestManager implements WxLoginContract.WxLoginListener {

    private io.reactivex.disposables.CompositeDisposable disposables;

    WxRequestManager() {
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void execute() {
        // Called from detachView; disposes the held subscriptions, then clears them.
        if (disposables != null) {
            disposables.dispose();
            disposables.clear();
        }
    }
}
