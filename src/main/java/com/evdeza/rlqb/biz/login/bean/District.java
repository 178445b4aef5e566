package com.evdeza.rlqb.biz.login.bean;

import androidx.annotation.Keep;

import com.evdeza.rlqb.biz.common.launcher.bean.CheckVersionBean;

/**
 * 区县: one entry of the "districts" list stored at start, read under the name that the profile
 * screens use.
 */
@Keep
public class District extends CheckVersionBean.DistrictsBean {
}
