/*
 * Starts every request through RequestHelper.subscribeNormal and adds its subscription to one
 * CompositeDisposable; each result reaches the caller's callback. An instance serves only until
 * cancelAll. After that, RxJava's CompositeDisposable disposes anything added later at once, so
 * later requests end right away.
 */
package com.evdeza.rlqb.biz.messagereport.model;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.messagereport.bean.RecordDetailsBean;
import com.evdeza.rlqb.biz.messagereport.contract.MessageReportContract;

import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Runs the report form's requests and collects their subscriptions so cancelAll() can end them
 * together.
 */
public class ReportModelImpl implements MessageReportContract.ReportModel {

    /**
     * Shared by all three request methods; it tracks only the subscriptions added here.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void loadDetails(Map<String, Object> params, RequestHelper.ResultCallback<RecordDetailsBean> callback) {
        disposables.add(RequestHelper.subscribeNormal(RetrofitClient.getApiService().fetchEventDetail(params), callback));
    }

    @Override
    public void reportEvent(Map<String, Object> params, List<String> fileIds, RequestHelper.ResultCallback<Object> callback) {
        disposables.add(RequestHelper.subscribeNormal(RetrofitClient.getApiService().reportEvent(params, fileIds), callback));
    }

    @Override
    public void updateEvent(Map<String, Object> params, List<String> fileIds, RequestHelper.ResultCallback<Object> callback) {
        disposables.add(RequestHelper.subscribeNormal(RetrofitClient.getApiService().updateEvent(params, fileIds), callback));
    }

    /**
     * Ends every request; this instance serves no further calls.
     */
    @Override
    public void cancelAll() {
        disposables.dispose();
    }
}
