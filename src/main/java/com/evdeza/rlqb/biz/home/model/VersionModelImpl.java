/*
 * Sends the version-check request through RetrofitClient and keeps each returned subscription in
 * one CompositeDisposable, so that execute cancels all of them at once.
 */
package com.evdeza.rlqb.biz.home.model;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.RequestHelper.ResultCallback;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.common.launcher.bean.CheckVersionBean;
import com.evdeza.rlqb.biz.home.contract.VersionContract;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;

public class VersionModelImpl implements VersionContract.VersionModel {

    /**
     * RxJava disposes anything added to a disposed CompositeDisposable right away, so an instance
     * is finished after execute; the presenter makes a new one on each attach.
     */
    private CompositeDisposable disposables;

    public VersionModelImpl() {
        disposables = new CompositeDisposable();
    }

    @Override
    public void requestVersion(Map<String, Object> params, ResultCallback<CheckVersionBean> callback) {
        disposables.add(RequestHelper.subscribeNormal(RetrofitClient.getApiService().checkVersion(params), callback));
    }

    /**
     * The presenter calls this from detachView, so pending requests are disposed whenever the view
     * is dropped.
     */
    @Override
    public void execute() {
        disposables.dispose();
    }
}
