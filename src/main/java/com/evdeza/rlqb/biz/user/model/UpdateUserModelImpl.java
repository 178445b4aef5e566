/*
 * Sends the user update through the shared Retrofit API service and keeps its subscription in a
 * CompositeDisposable, so execute() cancels an update that is still pending.
 */
package com.evdeza.rlqb.biz.user.model;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.user.bean.UpdateUserBean;
import com.evdeza.rlqb.biz.user.contract.UpdateUserContract;

import java.util.HashMap;

public class UpdateUserModelImpl implements UpdateUserContract.UpdateUserModel {
    private CompositeDisposable disposables;

    public UpdateUserModelImpl() {
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void execute() {
        // Single-use: once disposed, the composite disposes any later request straight away.
        this.disposables.dispose();
    }

    @Override
    public void updateUser(HashMap<String, Object> params, RequestHelper.ResultCallback<UpdateUserBean> callback) {
        Observable call = RetrofitClient.getApiService().updateUser(params);
        // The map goes to the API service unchanged.
        disposables.add(RequestHelper.subscribeNormal(call, callback));
    }
}
