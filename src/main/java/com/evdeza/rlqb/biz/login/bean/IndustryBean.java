/*
 * Read-only id and name pair filled from the response; field names must stay as the JSON keys.
 */
package com.evdeza.rlqb.biz.login.bean;

import androidx.annotation.Keep;

/**
 * 行业 under "公交分局", as user/industry returns it.
 */
@Keep
public class IndustryBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
