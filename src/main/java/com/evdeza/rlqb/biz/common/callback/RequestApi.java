package com.evdeza.rlqb.biz.common.callback;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.common.ActivityCallbacks;
import com.evdeza.rlqb.biz.messagereport.bean.UploadFileBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Model for uploading files and deleting an uploaded one. uploadFiles yields the stored file
 * records.
 */
public interface RequestApi extends ActivityCallbacks.Callback {

    void uploadFiles(List<MultipartBody.Part> files, String type, RequestHelper.ResultCallback<List<UploadFileBean>> callback);

    /**
     * The delete result is untyped and comes back as Object.
     */
    void deleteFile(Map<String, Object> params, RequestHelper.ResultCallback<Object> callback);
}
