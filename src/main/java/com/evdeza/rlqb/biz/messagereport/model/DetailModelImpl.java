/*
 * Thin adapter from DetailModel to the shared API service: each call starts one event-detail
 * request and sends its result to the callback. The returned subscription is not kept, so nothing
 * here can cancel it.
 */
package com.evdeza.rlqb.biz.messagereport.model;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.messagereport.bean.RecordDetailsBean;
import com.evdeza.rlqb.biz.messagereport.contract.DetailContract;

import java.util.Map;

/**
 * Loads one report for the read-only details screen.
 */
public class DetailModelImpl implements DetailContract.DetailModel {

    @Override
    public void loadDetails(Map<String, Object> params, RequestHelper.ResultCallback<RecordDetailsBean> callback) {
        RequestHelper.subscribeNormal(RetrofitClient.getApiService().fetchEventDetail(params), callback);
    }
}
