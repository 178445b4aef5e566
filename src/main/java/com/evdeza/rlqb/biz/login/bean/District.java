package com.evdeza.rlqb.biz.login.bean;

import androidx.annotation.Keep;

/**
 * 区县: one entry of the "districts" list stored at start (CheckVersionBean.DistrictsBean has the
 * same keys).
 */
@Keep
public class District {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
