/*
 * Builds login requests for the API service and keeps every subscription it starts in one
 * CompositeDisposable. login turns a UserPostBean into a parameter map chosen by its login type,
 * and loginWithParams sends a map the caller made without changing it. getImageCaptcha fetches a
 * captcha image. Each method adds its Disposable to the container, so execute can cancel whatever
 * is still running.
 */
package com.evdeza.rlqb.biz.login;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.biz.login.bean.UserPostBean;
import com.evdeza.rlqb.biz.police.bean.ImageCaptchaBean;

import java.util.HashMap;
import java.util.Map;

public class LoginModelImpl implements LoginContract.LoginModel {
    //订阅管理器
    private CompositeDisposable disposables = new CompositeDisposable();

    LoginModelImpl() {

    }


    @Override
    public void execute() {
        // Runs dispose() and then clear() on the subscription container. LoginPresenterImpl calls this
        // from detachView after it clears its view.
        if (disposables != null) {
            // A disposed CompositeDisposable disposes anything added to it afterwards at once, so
            // this model cannot start new requests after this call. LoginPresenterImpl.attachView
            // builds a fresh one.
            disposables.dispose();
            disposables.clear();
        }
    }

    @Override
    public void getImageCaptcha(RequestHelper.ResultCallback<ImageCaptchaBean> call) {
        Observable observable = RetrofitClient.getApiService().getImageCaptcha();
        disposables.add(RequestHelper.subscribeRaw(observable, call));
    }

    @Override
    public void login(final UserPostBean bean, RequestHelper.ResultCallback<UserBean> callback) {
        Map<String, Object> params = new HashMap<>();
        // getLoginType must be non-null, because equals is called on it. An unknown type adds no
        // credentials to the map, so only loginType is sent; for example "emailLogin" yields
        // {loginType=emailLogin}.
        if (bean.getLoginType().equals("phonePasswordLogin")) {
            params.put("phone", bean.getPhone());
            params.put("password", bean.getPassword());
            params.put("code", bean.getImageCaptcha());
            params.put("codeId", bean.getImageCaptchaId());
        } else if (bean.getLoginType().equals("phoneCodeLogin")) {
            params.put("phone", bean.getPhone());
            params.put("phoneCode", bean.getCode());
        } else if (bean.getLoginType().equals("wechatLogin")) {
            params.put("code", bean.getCode());
        } else if (bean.getLoginType().equals("qqLogin")) {
            params.put("accessToken", bean.getAccessToken());
        }
        params.put("loginType", bean.getLoginType());
        Observable observable = RetrofitClient.getApiService().login(params);
        disposables.add(RequestHelper.subscribeNormal(observable, callback));
    }

    public void loginWithParams(Map<String, Object> parms, RequestHelper.ResultCallback<UserBean> callback) {
        // Unlike login, this adds no loginType, so the map goes out exactly as the caller built
        // it.
        Observable observable = RetrofitClient.getApiService().login(parms);
        disposables.add(RequestHelper.subscribeNormal(observable, callback));
    }


}
