/*
 * Runs the QR code's two requests through the shared Retrofit API service: one fetches code
 * content and one binds scanned content. Each subscription is kept in one CompositeDisposable, so
 * execute() can cancel every pending request at once.
 */
package com.evdeza.rlqb.biz.user.model;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.user.bean.ReferencesBean;
import com.evdeza.rlqb.biz.user.contract.QrCodeContract;

import java.util.Map;

public class QrCodeModelImpl implements QrCodeContract.QrCodeModel {
    private CompositeDisposable disposables;

    public QrCodeModelImpl() {
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void execute() {
        // Once disposed, the composite also disposes anything added later, so this instance can't
        // start new requests; the presenter builds a fresh one in attachView.
        this.disposables.dispose();
    }

    @Override
    public void fetchQrCode(Map<String, Object> params, RequestHelper.ResultCallback<ReferencesBean> callback) {
        Observable call = RetrofitClient.getApiService().getQrCodeInfo(params);
        disposables.add(RequestHelper.subscribeNormal(call, callback));
    }

    @Override
    public void bindCode(Map<String, Object> params, RequestHelper.ResultCallback<ReferencesBean> callback) {
        Observable call = RetrofitClient.getApiService().scanQrcode(params);
        disposables.add(RequestHelper.subscribeNormal(call, callback));
    }
}
