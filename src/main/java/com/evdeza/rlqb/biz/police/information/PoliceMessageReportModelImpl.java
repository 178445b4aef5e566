/*
 * Runs the two report-details requests through RetrofitClient's API service and RequestHelper.
 * Each subscription is kept in one CompositeDisposable so that execute can cancel them all
 * together.
 */
package com.evdeza.rlqb.biz.police.information;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.police.bean.PoliceRecordDetailsBean;

import java.util.Map;

public class PoliceMessageReportModelImpl implements PoliceMessageReportContract.Model {
    /**
     * Once disposed, RxJava disposes anything added afterwards at once, so this model cannot be
     * reused after execute; attachView creates a new one.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void execute() {
        // Called from the presenter's detachView after the view has been dropped.
        this.disposables.dispose();
    }

    @Override
    public void loadDetails(Map<String, Object> requestMap, RequestHelper.ResultCallback<PoliceRecordDetailsBean> callback) {
        Observable call = RetrofitClient.getApiService().queryPoliceRecordDetails(requestMap);
        this.disposables.add(RequestHelper.subscribeNormal(call, callback));
    }

    @Override
    public void submitApproval(Map<String, Object> requestMap, RequestHelper.ResultCallback<Object> callback) {
        // Same flow as loadDetails; the result body is handed to the callback as a plain Object.
        Observable call = RetrofitClient.getApiService().submitPoliceRecordApproval(requestMap);
        this.disposables.add(RequestHelper.subscribeNormal(call, callback));
    }
}
