/*
 * Both methods build an Observable from the Retrofit API service and pass it, with the caller's
 * callback, to RequestHelper.subscribeNormal. The Disposable that comes back is kept so execute
 * can cancel it.
 */
package com.evdeza.rlqb.biz.common.callback;

import io.reactivex.Observable;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.messagereport.bean.UploadFileBean;

import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import okhttp3.MultipartBody;

/**
 * Sends file uploads and file deletes. Every subscription goes into one CompositeDisposable.
 */
public class RequestImpl implements RequestApi {

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Cancels all pending uploads and deletes. Anything sent after this is disposed as soon as it
     * is added.
     */
    @Override
    public void execute() {
        disposables.dispose();
    }

    /**
     * Sends all the parts in one request, together with the type string.
     */
    @Override
    public void uploadFiles(List<MultipartBody.Part> parts, String type, RequestHelper.ResultCallback<List<UploadFileBean>> callback) {
        Observable call = RetrofitClient.getApiService()
                .uploadFiles(parts, type);
        disposables.add(RequestHelper.subscribeNormal(call, callback));
    }

    /**
     * The params go to the service unchanged.
     */
    @Override
    public void deleteFile(Map<String, Object> params, RequestHelper.ResultCallback<Object> callback) {
        Observable call = RetrofitClient.getApiService()
                .deleteFile(params);
        disposables.add(RequestHelper.subscribeNormal(call, callback));
    }
}
