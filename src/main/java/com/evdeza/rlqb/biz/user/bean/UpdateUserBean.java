/*
 * Has getters only, so all four values come from deserialization; @Keep keeps the field names
 * matching the response.
 */
package com.evdeza.rlqb.biz.user.bean;

import androidx.annotation.Keep;

/**
 * The user record that user/updateUserInfo returns after a change. Callers store the field they
 * changed back into preferences.
 */
@Keep
public class UpdateUserBean {

    private String nickName;
    private String sex;
    private String idCard;
    /**
     * Server-relative path.
     */
    private String avatar;

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getAvatar() {
        return avatar;
    }
}
