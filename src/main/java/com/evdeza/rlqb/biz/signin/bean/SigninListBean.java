/*
 * Holds a user's sign-in history: a list of sign-in entries plus a text flag for whether today is
 * already signed. The nested entry type repeats the fields of a single sign-in record, each stored
 * and returned as a String with no conversion.
 */
package com.evdeza.rlqb.biz.signin.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SigninListBean {

    /**
     * todaySign 今天是否签到
     */

    private List<SignDetailsBean> signDetails;
    /**
     * Stored as a String rather than a boolean, so callers must compare its text; its possible
     * values are not fixed by this class.
     */
    private String todaySign;

    /**
     * Returns the list exactly as set, or null if it was never set.
     */
    public List<SignDetailsBean> getSignDetails() {
        return signDetails;
    }

    public String getTodaySign() {
        return todaySign;
    }

    public void setSignDetails(List<SignDetailsBean> signDetails) {
        this.signDetails = signDetails;
    }

    public void setTodaySign(String todaySign) {
        this.todaySign = todaySign;
    }

    @Keep
    public static class SignDetailsBean {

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
}
