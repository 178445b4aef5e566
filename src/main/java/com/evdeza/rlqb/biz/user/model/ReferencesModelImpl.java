/*
 * Sends the three reference requests through the shared Retrofit API service and passes each map
 * through unchanged. Each Observable goes to RequestHelper.subscribeNormal along with the
 * callback, and the subscription it returns is tracked in one CompositeDisposable.
 */
package com.evdeza.rlqb.biz.user.model;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.user.bean.ReferencesBean;
import com.evdeza.rlqb.biz.user.contract.ReferencesContract;

import java.util.Map;

public class ReferencesModelImpl implements ReferencesContract.ReferencesModel{
    /**
     * Grows by one entry per request and is never cleared in between; execute() disposes it as a
     * whole.
     */
    private CompositeDisposable disposables;

    public ReferencesModelImpl() {
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void execute() {
        // ReferencesPresenterImpl.detachView calls this right after it clears its view, so
        // callbacks arriving later skip all view updates.
        this.disposables.dispose();
    }

    @Override
    public void queryByMessengerId(Map<String, Object> map, RequestHelper.ResultCallback<ReferencesBean> callback) {
        // Looks the record up by messengerId, which ReferencesPresenterImpl.loadReferences fills
        // from the stored user id.
        Observable call = RetrofitClient.getApiService().queryReferences(map);
        disposables.add(RequestHelper.subscribeNormal(call, callback));
    }

    @Override
    public void queryByUsername(Map<String, Object> map, RequestHelper.ResultCallback<ReferencesBean> callback) {
        Observable call = RetrofitClient.getApiService().queryReferencesByUsername(map);
        disposables.add(RequestHelper.subscribeNormal(call, callback));
    }

    @Override
    public void updateStatus(Map<String, Object> map, RequestHelper.ResultCallback<Object> callback) {
        Observable call = RetrofitClient.getApiService().updateReferencesStatus(map);
        disposables.add(RequestHelper.subscribeNormal(call, callback));
    }
}
