/*
 * Sends the verification-code request through the shared API service and keeps its subscription,
 * so the presenter can cancel it.
 */
package com.evdeza.rlqb.biz.common.callback;

import io.reactivex.Observable;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.common.contract.VerifyContract;

import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

public class CodeRequest implements VerifyContract.Model {

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Disposes every pending send. A send made after this is disposed the moment it is added.
     */
    @Override
    public void execute() {
        disposables.dispose();
    }

    public void sendCode(Map<String, Object> params, RequestHelper.ResultCallback<Object> callback) {
        Observable call = RetrofitClient.getApiService()
                .sendVerifyCode(params);
        disposables.add(RequestHelper.subscribeNormal(call, callback));
    }
}
