/*
 * Holds the parsed WeChat user-info response, with field names matching its JSON keys; callers can
 * read back only the openid, nickname and unionid.
 */
package com.evdeza.rlqb.wxapi.bean;

import java.util.List;

/**
 * 微信 sns/userinfo 的返回
 */
public class WxInfoBean {

    private String openid;
    private String nickname;
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private List<String> privilege;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUnionid() {
        return unionid;
    }
}
