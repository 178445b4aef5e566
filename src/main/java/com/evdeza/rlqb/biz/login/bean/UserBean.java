/*
 * Read-only user record that is filled only by parsing and has no setters, so a changed profile
 * means a new instance from the server. Every code and flag is a String, so callers compare text
 * such as "1", "2" or "police", never numbers.
 */
package com.evdeza.rlqb.biz.login.bean;

import androidx.annotation.Keep;

/**
 * The user as user/login, user/reg, user/refreshToken and user/userInfo return it. Field names
 * are the JSON keys.
 */
@Keep
public class UserBean {

    private String id;
    private String token;
    private String refreshToken;
    private String nickName;
    private String name;
    private String phone;
    private String avatar;
    // "1" 男, "0" 女
    private String sex;
    private String idCard;
    // 区县编码
    private String districtCode;
    // 用户号码
    private String userCode;
    // 角色类别, "police" for police officers
    private String type;
    // 警察角色: the role names, e.g. police, policeQB, policeQBS, SWRY_PCSLD
    private String extra;
    // only tested for being empty: empty means the info must be completed
    private String password;
    // with no id: "2" third-party account not bound yet, "4" user does not exist
    private String status;
    private String openId;
    // bound QQ account, empty when unbound
    private String qqid;
    // bound WeChat account, empty when unbound
    private String wxid;
    // 积分
    private Integer score;

    /**
     * Each getter returns the raw parsed value, which is null for any key the response left out.
     */
    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getNickName() {
        return nickName;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    public String getPassword() {
        return password;
    }

    public String getStatus() {
        return status;
    }

    public String getOpenId() {
        return openId;
    }

    public String getQqid() {
        return qqid;
    }

    public String getWxid() {
        return wxid;
    }

    public Integer getScore() {
        return score;
    }
}
