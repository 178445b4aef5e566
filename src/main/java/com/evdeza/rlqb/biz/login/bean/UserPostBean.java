/*
 * Mutable holder that the login screen fills one field at a time before the request is built.
 * Every field starts null and stays null unless set, so which fields mean anything depends on
 * loginType. There is no validation: every setter accepts any value, including null or empty text.
 */
package com.evdeza.rlqb.biz.login.bean;

/**
 * Login input collected on the screen. loginType selects which of the other fields are sent.
 */
public class UserPostBean {

    private String phone;
    private String password;
    // answer to the image captcha
    private String imageCaptcha;
    // id of that captcha
    private String imageCaptchaId;
    // SMS code, or the WeChat authorization code
    private String code;
    // phonePasswordLogin, phoneCodeLogin, wechatLogin or qqLogin
    private String loginType;
    // QQ access token
    private String accessToken;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImageCaptcha() {
        return imageCaptcha;
    }

    public void setImageCaptcha(String imageCaptcha) {
        this.imageCaptcha = imageCaptcha;
    }

    public String getImageCaptchaId() {
        return imageCaptchaId;
    }

    public void setImageCaptchaId(String imageCaptchaId) {
        this.imageCaptchaId = imageCaptchaId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        // Changing the type does not clear fields set for another type, so earlier values stay in
        // the bean and are still readable through the getters.
        this.loginType = loginType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
