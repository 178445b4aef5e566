package com.evdeza.rlqb.biz.login;

import a.a.l;
import a.a.b.a_2;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.login.bean.UserBean;

import java.util.Map;

/**
 * Sends registration requests and holds their subscriptions. execute() disposes the container, and
 * RegisterPresenterImpl calls it from onLoadStart.
 */
public class RegisterModelImpl implements RegisterContract.RegisterModel {
    private a_2 disposables = new a_2();

    @Override
    public void execute() {
        disposables.dispose();
    }

    @Override
    public void register(Map<String, Object> option, RequestHelper.ResultCallback<UserBean> call) {
        l observable = RetrofitClient.getApiService().register(option);
        disposables.a(RequestHelper.subscribeNormal(observable, call));
    }
}
