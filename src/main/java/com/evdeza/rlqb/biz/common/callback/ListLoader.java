/*
 * A callback-style contract for loading a list from a map of request parameters.
 */
package com.evdeza.rlqb.biz.common.callback;

import com.evdeza.rlqb.api.refrofit.RequestHelper;

import java.util.Map;

public interface ListLoader<T> {
    void getList(Map<String, Object> params, RequestHelper.ResultCallback<T> callback);
}
