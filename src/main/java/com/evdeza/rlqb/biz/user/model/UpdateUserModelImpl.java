package com.evdeza.rlqb.biz.user.model;

import a.a.l;
import a.a.b.a_2;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.user.bean.UpdateUserBean;
import com.evdeza.rlqb.biz.user.contract.UpdateUserContract;

import java.util.HashMap;

public class UpdateUserModelImpl implements UpdateUserContract.UpdateUserModel {
    /**
     * Every subscription from subscribeNormal is passed to disposables, and execute() disposes
     * disposables.
     */
    private a_2 disposables;

    public UpdateUserModelImpl() {
        this.disposables = new a_2();
    }

    @Override
    public void execute() {
        this.disposables.dispose();
    }

    @Override
    public void updateUser(HashMap<String, Object> params, RequestHelper.ResultCallback<UpdateUserBean> callback) {
        l flowable = RetrofitClient.getApiService().updateUser(params);
        disposables.a(RequestHelper.subscribeNormal(flowable, callback));
    }
}
