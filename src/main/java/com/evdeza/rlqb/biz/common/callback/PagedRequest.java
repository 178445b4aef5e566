/*
 * Like a list loader, but it returns the Disposable so the caller can cancel the request, as
 * PagingList does.
 */
package com.evdeza.rlqb.biz.common.callback;

import com.evdeza.rlqb.api.refrofit.RequestHelper;

import java.util.Map;

import io.reactivex.disposables.Disposable;

public interface PagedRequest<T> {
    Disposable request(Map<String, Object> params, RequestHelper.ResultCallback<T> callback);
}
