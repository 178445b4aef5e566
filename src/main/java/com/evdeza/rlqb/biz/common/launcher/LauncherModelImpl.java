package com.evdeza.rlqb.biz.common.launcher;

import io.reactivex.Observable;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.common.launcher.bean.CheckVersionBean;
import com.evdeza.rlqb.biz.login.bean.UserBean;

import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Version check and token refresh requests, all held in one CompositeDisposable.
 */
public class LauncherModelImpl implements LauncherContract.Model {

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * After execute, any new call is disposed as soon as it is added, so this instance serves no
     * further requests.
     */
    @Override
    public void execute() {
        disposables.dispose();
    }

    @Override
    public void refreshToken(String refreshToken, RequestHelper.ResultCallback<UserBean> callback) {
        Observable call = RetrofitClient.getApiService()
                .refreshToken(refreshToken);
        disposables.add(RequestHelper.subscribeNormal(call, callback));
    }

    @Override
    public void checkVersion(Map<String, Object> params, RequestHelper.ResultCallback<CheckVersionBean> callback) {
        Observable call = RetrofitClient.getApiService()
                .checkVersion(params);
        disposables.add(RequestHelper.subscribeNormal(call, callback));
    }
}
