/*
 * Model behind the account presenters. Each method builds a Retrofit call from the shared
 * ApiService, subscribes it through RequestHelper.subscribeNormal so the envelope is unwrapped and
 * tokens are refreshed, and keeps the Disposable. The owner calls execute when finished, to cancel
 * everything still running.
 */
package com.evdeza.rlqb.biz.accountsecurity;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.login.bean.UserBean;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Phone change, account removal and user info requests, all held in one CompositeDisposable.
 */
public class AccountSecurityModelImpl implements AccountSecurityContract.AccountSecurityModel {

    /**
     * One container for all three requests, so a single dispose cancels them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * After execute, any new call is disposed as soon as it is added.
     */
    @Override
    public void execute() {
        disposables.dispose();
    }

    @Override
    public void updatePhone(Map<String, Object> params, RequestHelper.ResultCallback<Object> callback) {
        // Raw Observable: it is passed to subscribeNormal unchecked and typed by the callback's
        // parameter.
        Observable call = RetrofitClient.getApiService().updatePhone(params);
        disposables.add(RequestHelper.subscribeNormal(call, callback));
    }

    @Override
    public void deleteAccount(Map<String, Object> params, RequestHelper.ResultCallback<Object> callback) {
        // deleteAccount maps to the logoff endpoint.
        Observable call = RetrofitClient.getApiService().logoff(params);
        disposables.add(RequestHelper.subscribeNormal(call, callback));
    }

    @Override
    public void getUserInfo(RequestHelper.ResultCallback<UserBean> callback) {
        Observable call = RetrofitClient.getApiService().getUserInfo();
        disposables.add(RequestHelper.subscribeNormal(call, callback));
    }
}
