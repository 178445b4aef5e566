/*
 * Builds and starts the network requests for police login: fetching an image captcha, logging in
 * by phone and SMS code, and logging in by police number, password and captcha. Each request's
 * subscription goes into one CompositeDisposable, so execute can cancel all pending requests
 * together.
 */
package com.evdeza.rlqb.biz.police.policelogin;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.biz.police.bean.ImageCaptchaBean;

import java.util.HashMap;
import java.util.Map;

public class PoliceLoginModel implements PoliceLoginContract.Model {

    private CompositeDisposable compositeDisposable;

    PoliceLoginModel() {
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Reached through the presenter's detachView, after the view has been dropped.
     */
    @Override
    public void execute() {
        // After dispose the container stays disposed and disposes anything added to it later, so
        // this model serves no further requests; attachView makes a fresh one.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
        }
    }

    @Override
    public void getCaptcha(RequestHelper.ResultCallback<ImageCaptchaBean> callback) {
        Observable call = RetrofitClient.getApiService().fetchPoliceCaptcha();
        compositeDisposable.add(RequestHelper.subscribeRaw(call, callback));
    }

    @Override
    public void loginByPhone(String phone, String smsCaptcha, RequestHelper.ResultCallback<UserBean> callback) {
        // The phone request and the password request go to the same login endpoint, and the
        // loginType entry tells the server which credentials the map carries.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("phone", phone);
        dataMap.put("phoneCode", smsCaptcha);
        dataMap.put("loginType", "policePhoneLogin");
        Observable call = RetrofitClient.getApiService().login(dataMap);
        compositeDisposable.add(RequestHelper.subscribeNormal(call, callback));
    }

    @Override
    public void loginByPassword(String policeNo, String password, String verifyCode, String verifyId, RequestHelper.ResultCallback<UserBean> callback) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("policeNo", policeNo);
        dataMap.put("password", password);
        dataMap.put("loginType", "policeLogin");//调用该接口的登录类型，
        // codeId is the captcha id from the presenter and is null until a captcha response has
        // arrived.
        dataMap.put("codeId", verifyId);
        dataMap.put("code", verifyCode);
        Observable call = RetrofitClient.getApiService().login(dataMap);
        compositeDisposable.add(RequestHelper.subscribeNormal(call, callback));
    }
}
