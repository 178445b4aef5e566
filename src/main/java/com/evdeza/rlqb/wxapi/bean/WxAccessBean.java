/*
 * Holds the parsed WeChat OAuth access-token response; the field names equal its JSON keys, and
 * only the token and openid are read back.
 */
package com.evdeza.rlqb.wxapi.bean;

/**
 * 微信 sns/oauth2/access_token 的返回
 */
public class WxAccessBean {

    private String access_token;
    private int expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
