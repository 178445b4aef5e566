/*
 * Receives the WeChat SDK callback inside this activity and runs the whole authorization exchange
 * here. On launch or on a new intent it hands the intent to the SDK, which calls onReq or onResp.
 * On a successful auth response it fills the access-token URL with the app id, secret and returned
 * code, and requests a token through RetrofitClient's API service. It then fills the user-info URL
 * with the token and openid and fetches the profile. Other response codes only show a toast, and
 * the activity finishes after every request or response it gets.
 */
package com.evdeza.rlqb.wxapi;

import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.wxapi.bean.WxAccessBean;
import com.evdeza.rlqb.wxapi.bean.WxInfoBean;

import java.net.URLEncoder;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivityTT extends Activity implements IWXAPIEventHandler {

    // 第三方app和微信通信的openapi接口
    private IWXAPI wxApi;
    private com.tencent.mm.opensdk.modelbase.BaseResp baseResp = null;
    private String appId = "YOUR_WECHAT_APP_ID";
    private String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
    private String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
    private String appSecret = "YOUR_WECHAT_APP_SECRET";


    private io.reactivex.disposables.CompositeDisposable disposables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object must exist before either handleIntent call, since onNewIntent uses this
        // same field.
        wxApi = WXAPIFactory.createWXAPI(this, appId, false);
        // The launch intent is passed to the SDK so that the callback which started this activity
        // reaches onReq or onResp.
        wxApi.handleIntent(getIntent(), this);
        disposables = new io.reactivex.disposables.CompositeDisposable();

    }

    /**
     * Each placeholder is replaced by its URL-encoded value. The result is written back into the
     * field as well as returned.
     */
    private String buildAccessTokenUrl(String code) {
        accessTokenUrl = accessTokenUrl.replace("APPID", urlEncode(appId));
        accessTokenUrl = accessTokenUrl.replace("SECRET", urlEncode(appSecret));
        accessTokenUrl = accessTokenUrl.replace("CODE", urlEncode(code));
        return accessTokenUrl;
    }

    /**
     * This works the same way as buildAccessTokenUrl: the token and openid are encoded,
     * substituted, stored in the field and returned.
     */
    private String buildUserInfoUrl(String accessToken, String openId) {
        userInfoUrl = userInfoUrl.replace("ACCESS_TOKEN", urlEncode(accessToken));
        userInfoUrl = userInfoUrl.replace("OPENID", urlEncode(openId));
        return userInfoUrl;
    }

    /**
     * URLEncoder turns spaces into plus signs and escapes reserved characters as UTF-8 percent
     * codes. If encoding throws, the raw string is returned as it was.
     */
    private String urlEncode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception ignored) {
        }
        return str;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent rather than the one that first launched
        // the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        finish();
    }


    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
        // Requests from WeChat are not handled. The activity simply closes.
        finish();
    }

    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        // The error code picks the outcome. Codes -4 and -2 and any unlisted code show a toast,
        // and only 0 starts the token request.
        switch (resp.errCode) {
            case -4:
                Toast.makeText(this, "发送被拒绝", Toast.LENGTH_LONG).show();
                break;
            case -2:
                Toast.makeText(this, "发送取消", Toast.LENGTH_LONG).show();
                break;
            case 0:
                // The code comes from the response cast to SendAuth.Resp; this cast is only
                // done in case 0.
                String code = ((com.tencent.mm.opensdk.modelmsg.SendAuth.Resp) resp).code;
                String url = buildAccessTokenUrl(code);
                // The token request runs through the shared scheduler transformer. It is still
                // subscribed when finish runs below, and its callbacks use this activity's fields.
                RetrofitClient.getApiService().getAccessToken(url)
                        .compose(RetrofitClient.getSchedulerTransformer().transformer())
                        .subscribe(new Consumer() {
                            // A null bean is ignored. Otherwise the token and openid from it are
                            // used to fetch the user profile.
                            public void onAccessToken(WxAccessBean wxAccessBean) throws Exception {
                                if (wxAccessBean != null) {
                                    String access_token = wxAccessBean.getAccess_token();
                                    String openid = wxAccessBean.getOpenid();
                                    String userInfoUrl = buildUserInfoUrl(access_token, openid);
                                    fetchUserInfo(userInfoUrl);

                                }
                            }

                            @Override
                            public void accept(Object o) throws Exception {
                                // The untyped Consumer callback passes on to the typed handler by
                                // casting; any other type throws ClassCastException.
                                onAccessToken((WxAccessBean) o);
                            }
                        }, new Consumer() {
                            public void onAccessTokenError(Throwable throwable) throws Exception {
                            }

                            @Override
                            public void accept(Object o) throws Exception {
                                onAccessTokenError((Throwable) o);
                            }
                        });

                break;
            default:
                Toast.makeText(this, "发送返回", Toast.LENGTH_LONG).show();
                break;
        }
        // finish runs after every branch, including case 0, where the network calls have only been
        // started.
        finish();

    }


    /**
     * This is the second network step, reached only from a successful token response. It uses the
     * same transformer and the same cast-in-accept pattern as the token request.
     */
    private void fetchUserInfo(String userInfoUrl) {
        RetrofitClient.getApiService().fetchWxInfo(userInfoUrl)
                .compose(RetrofitClient.getSchedulerTransformer().transformer())
                .subscribe(new Consumer() {
                    public void onUserInfo(WxInfoBean wxInfoBean) throws Exception {
                        if (wxInfoBean != null) {
                            String openid = wxInfoBean.getOpenid();
                            String nickname = wxInfoBean.getNickname();
                            String unionid = wxInfoBean.getUnionid();
                            // The unionid is shown in a long toast, using the outer activity as
                            // the context.
                            Toast.makeText(WXEntryActivityTT.this, unionid, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void accept(Object o) throws Exception {
                        onUserInfo((WxInfoBean) o);
                    }
                }, new Consumer() {
                    public void onUserInfoError(Throwable throwable) throws Exception {

                    }

                    @Override
                    public void accept(Object o) throws Exception {
                        onUserInfoError((Throwable) o);
                    }
                });
    }


}
