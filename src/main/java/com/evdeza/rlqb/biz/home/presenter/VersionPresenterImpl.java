/*
 * Checks whether a newer app version exists. checkVersion sends the installed version code and
 * name through the model. For a manual check the callback hands the whole result to the view; for
 * an automatic one it shows either the update-available state or the latest state. detachView
 * clears the view and disposes the model's pending requests.
 */
package com.evdeza.rlqb.biz.home.presenter;

import com.evdeza.rlqb.api.refrofit.RequestHelper.ResultCallback;
import com.evdeza.rlqb.biz.common.launcher.bean.CheckVersionBean;
import com.evdeza.rlqb.biz.home.contract.VersionContract.VersionModel;
import com.evdeza.rlqb.biz.home.contract.VersionContract.VersionPresenter;
import com.evdeza.rlqb.biz.home.contract.VersionContract.VersionView;
import com.evdeza.rlqb.biz.home.model.VersionModelImpl;
import com.evdeza.rlqb.util.ErrorHandler;

import java.util.HashMap;
import java.util.Map;

public class VersionPresenterImpl implements VersionPresenter {

    private VersionView view;
    private VersionModel model;

    @Override
    public void detachView() {
        view = null;
        model.execute();
    }

    @Override
    public void attachView(VersionView view) {
        // A new model is made on every attach. checkVersion and detachView need attachView to
        // have run first.
        this.view = view;
        model = new VersionModelImpl();
    }

    @Override
    public void checkVersion(boolean isManual) {
        model.requestVersion(buildParams(), new ResultCallback<CheckVersionBean>() {
            @Override
            public void onSuccess(CheckVersionBean info) {
                // a manual check hands the result straight to the view
                if (isManual) {
                    if (view != null) {
                        view.showUpdate(info);
                    }
                } else {
                    // isManual is captured by the anonymous callback, so each request keeps the
                    // flag it was started with.
                    handleVersion(info);
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    private void handleVersion(CheckVersionBean info) {
        // Does nothing once detachView has cleared the view.
        if (view != null) {
            // Both branches pass false as the hidden argument.
            if (info.isIsUpdate()) {
                view.showUpdateAvailable(false);
            } else {
                view.showLatest(false);
            }
        }
    }

    private Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        // Reads the context from the view, so checkVersion must be called while a view is
        // attached.
        params.put("code", ErrorHandler.getVersionCode(view.getContext()));
        params.put("name", ErrorHandler.getVersionName(view.getContext()));
        return params;
    }
}
