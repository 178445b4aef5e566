/*
 * Sends a verification code for a phone number through a CodeRequest tied to the attached view.
 * Success goes to the view, and errors are shown through ErrorHandler with the view's context.
 */
package com.evdeza.rlqb.biz.common.presenter;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.common.callback.CodeRequest;
import com.evdeza.rlqb.biz.common.contract.VerifyContract;
import com.evdeza.rlqb.util.ErrorHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * codeRequest exists only between attach and detachView. Calling sendCode outside that span
 * throws NullPointerException.
 */
public class VerifyPresenter implements VerifyContract.Presenter {

    private VerifyContract.VerifyView view;
    private CodeRequest codeRequest;

    /**
     * Pending sends are cancelled before the view is dropped. The null checks in the callbacks
     * cover any reply that still arrives.
     */
    @Override
    public void detachView() {
        codeRequest.execute();
        codeRequest = null;
        view = null;
    }

    @Override
    public void attachView(VerifyContract.VerifyView view) {
        this.view = view;
        codeRequest = new CodeRequest();
    }

    @Override
    public void sendCode(String type, String phoneNumber) {
        // The request carries just the phone number and the code type.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phoneNumber);
        params.put("type", type);

        codeRequest.sendCode(params, new RequestHelper.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (view != null){
                    // The reply body is not read. The view gets empty strings for both the code
                    // and the message.
                    view.showCodeSent("", "");
                }
            }

            @Override
            public void onError(Throwable e) {
                if(view != null){
                    ErrorHandler.showError(e, view.getContext());
                }
            }
        });
    }
}
