package com.evdeza.rlqb.biz.user.model;

import a.a.l;
import a.a.b.a_2;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.user.bean.ReferencesBean;
import com.evdeza.rlqb.biz.user.contract.QrCodeContract;

import java.util.Map;

public class QrCodeModelImpl implements QrCodeContract.QrCodeModel {
    private a_2 disposables;

    public QrCodeModelImpl() {
        this.disposables = new a_2();
    }

    @Override
    public void execute() {
        this.disposables.dispose();
    }

    @Override
    public void fetchQrCode(Map<String, Object> params, RequestHelper.ResultCallback<ReferencesBean> callback) {
        // Called again every 28000 ms by the presenter's refresh timer for as long as that timer
        // runs.
        l flowable = RetrofitClient.getApiService().getQrCodeInfo(params);
        disposables.a(RequestHelper.subscribeNormal(flowable, callback));
    }

    @Override
    public void bindCode(Map<String, Object> params, RequestHelper.ResultCallback<ReferencesBean> callback) {
        // params carry type, userId and the scanned codeInfo, as built in
        // QrCodePresenterImpl.bindCode.
        l flowable = RetrofitClient.getApiService().bindQrCodeInfo(params);
        disposables.a(RequestHelper.subscribeNormal(flowable, callback));
    }
}
