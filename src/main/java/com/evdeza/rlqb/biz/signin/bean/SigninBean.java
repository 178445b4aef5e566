/*
 * Plain data holder for one sign-in record: four text fields (creation time, id, sign date, user
 * id), read and written only through getters and setters, with no parsing or checks.
 */
package com.evdeza.rlqb.biz.signin.bean;

import androidx.annotation.Keep;

@Keep
public class SigninBean {

    /**
     * createDate : 创建时间
     * id : id
     * signDate : 签到日期
     * userId : 用户ID
     */

    private String createDate;
    private String id;
    private String signDate;
    private String userId;

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public String getSignDate() {
        return signDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
