/*
 * Issues the sign-in list and sign-in requests through the shared API service, keeping every
 * resulting subscription in one CompositeDisposable.
 */
package com.evdeza.rlqb.biz.signin;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.signin.bean.SigninBean;
import com.evdeza.rlqb.biz.signin.bean.SigninListBean;

import java.util.Map;

/**
 * 签到业务处理实现
 */

public class SignInModelImpl implements SignInContract.SignInModel {

    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void execute() {
        // Disposing cancels all pending requests, and a disposed CompositeDisposable also disposes
        // anything added later, so this model cannot start new requests afterwards.
        disposables.dispose();
    }

    @Override
    public void loadSignInList(Map<String, Object> map, RequestHelper.ResultCallback<SigninListBean> resultCallback) {
        Observable call = RetrofitClient.getApiService().getSignInList(map);
        // subscribeNormal subscribes the call with resultCallback; storing the subscription it
        // returns lets execute cancel it.
        disposables.add(RequestHelper.subscribeNormal(call, resultCallback));
    }

    @Override
    public void signIn(Map<String, Object> map, RequestHelper.ResultCallback<SigninBean> resultCallback) {
        Observable call = RetrofitClient.getApiService().signIn(map);
        disposables.add(RequestHelper.subscribeNormal(call, resultCallback));
    }
}
