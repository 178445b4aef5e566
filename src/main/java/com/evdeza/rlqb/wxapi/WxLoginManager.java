/*
 * A process-wide singleton that drives WeChat login. register creates an API object and sends an
 * auth request. Later the entry activity calls setView and then attach, which creates a second API
 * object and passes the launch intent on, so the SDK reports to onResponse. On success, onResponse
 * builds a UserPostBean with the auth code and hands it to the registered callback. Other error
 * codes show a toast on the view. detachView clears the view, releases the listener and drops the
 * instance, so a callback set before that does not carry over to the next getInstance.
 */
package com.evdeza.rlqb.wxapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.common.ActivityCallbacks;
import com.evdeza.rlqb.biz.login.bean.UserPostBean;

/**
 * MVP - WxLogin - Manager-业务层：处理微信登录回调
 */
public class WxLoginManager implements WxLoginContract.WxLoginPresenter {

    // 第三方app和微信通信的openapi接口
    private IWXAPI wxApi;
    private String appId = "YOUR_WECHAT_APP_ID";
    private String appSecret = "YOUR_WECHAT_APP_SECRET";
    private String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
    private String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";


    private static WxLoginManager instance;
    private WxLoginContract.WxLoginView view;
    private WxLoginContract.WxLoginListener listener;
    private WxLoginContract.WxLoginCallback callback;
    private IWXAPI authApi;


    /**
     * The instance is created lazily. The second null check inside the lock ensures that two
     * threads passing the first check together build only one manager.
     */
    public static WxLoginManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new WxLoginManager();
                }
            }
        }
        return instance;
    }


    @Override
    public void detachView() {
        view = null;
        // setView must have run first, since it is the only place the listener is created.
        listener.execute();
        instance = null;
    }

    /**
     * 注册微信
     */
    public void register(Context context) {
        //创建微信api
        authApi = WXAPIFactory.createWXAPI(context, appId, true);
        //将该app注册到微信
        authApi.registerApp(appId);
        final com.tencent.mm.opensdk.modelmsg.SendAuth.Req req = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req();
        // The request asks for the user-info scope.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        authApi.sendReq(req);

    }

    /**
     * 将接收到的intent传递给handler进行处理
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // The intent is set on the activity first so its getIntent matches the intent being
        // handled. wxApi exists only after attach has run.
        view.getActivity().setIntent(intent);
        wxApi.handleIntent(intent, handler);
        view.dismiss();
    }

    public void onResponse(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        switch (resp.errCode) {
            case -4:
                view.showToast("发送被拒绝");
                break;
            case -2:
                view.showToast("发送取消");
                break;
            case 0:
                // The cast assumes the response answers the SendAuth request sent by register.
                String code = ((com.tencent.mm.opensdk.modelmsg.SendAuth.Resp) resp).code;
                UserPostBean postBean = new UserPostBean();
                postBean.setLoginType("wechatLogin");
                postBean.setCode(code);
                // The callback is optional. With none set, the code is dropped.
                if(callback != null){
                    callback.onLogin(postBean);
                }
                // If the view is already gone, the method returns here rather than calling dismiss
                // on null.
                if(view == null){
                    return;
                }
                break;
            default:
                // This branch and the two above it need a view that is not null, since they call
                // it directly.
                view.showToast("发送返回");
                break;
        }
        // Every branch that reaches this line closes the entry activity.
        view.dismiss();

    }

    @Override
    public void attachView(ActivityCallbacks.ContextHost host) {
        // The host must implement WxLoginView, or the cast throws ClassCastException.
        setView((WxLoginContract.WxLoginView) host);
    }

    public void attach(WXEntryActivity wxEntryActivity, Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
        wxApi = WXAPIFactory.createWXAPI(wxEntryActivity, appId, false);
        wxApi.handleIntent(intent, iwxapiEventHandler);
    }

    public void setView(WxLoginContract.WxLoginView view) {
        this.view = view;
        // Each call also replaces the listener with a new WxRequestManager, so detachView releases
        // only the latest one.
        listener = new WxRequestManager();
    }

    public void setCallback(WxLoginContract.WxLoginCallback callback) {
        this.callback = callback;
    }


}
