/*
 * Forwards a registration map to the API service and ties the request's subscription to a
 * container the presenter can cancel.
 */
package com.evdeza.rlqb.biz.login;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.login.bean.UserBean;

import java.util.Map;

/**
 * Sends registration requests and holds their subscriptions. execute() disposes the container, and
 * RegisterPresenterImpl calls it from detachView.
 */
public class RegisterModelImpl implements RegisterContract.RegisterModel {
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void execute() {
        // Only dispose runs here. After it, any Disposable added is disposed at once, which is why
        // RegisterPresenterImpl.attachView makes a new model.
        disposables.dispose();
    }

    @Override
    public void register(Map<String, Object> option, RequestHelper.ResultCallback<UserBean> call) {
        Observable observable = RetrofitClient.getApiService().register(option);
        disposables.add(RequestHelper.subscribeNormal(observable, call));
    }
}
