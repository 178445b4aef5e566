/*
 * Drives the reference screen. attachView reads the stored user id and builds one loading dialog,
 * and loadReferences fetches the record for that user as messenger. searchByUsername looks up a
 * reference by username, and updateStatus changes the status and then reloads. referenceId, the id
 * of the last record shown, is carried into the next search. Every request shows the dialog and
 * dismisses it when the request ends.
 */
package com.evdeza.rlqb.biz.user.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.user.bean.ReferencesBean;
import com.evdeza.rlqb.biz.user.contract.ReferencesContract;
import com.evdeza.rlqb.biz.user.model.ReferencesModelImpl;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class ReferencesPresenterImpl implements ReferencesContract.ReferencesPresenter {
    private ReferencesContract.ReferencesView view;
    private ReferencesContract.ReferencesModel model;
    private LoadingDialog loadingDialog;
    private String userId;
    /**
     * Starts as "" so the first search sends an empty applyId; each successful load or search
     * replaces it, and a missing id is stored as "".
     */
    private String referenceId = "";

    @Override
    public void detachView() {
        this.view = null;
        // There is no timer here, so clearing the view and disposing requests is the whole
        // teardown.
        this.model.execute();
    }

    @Override
    public void attachView(ReferencesContract.ReferencesView view) {
        this.view = view;
        this.model = new ReferencesModelImpl();
        // Read once per attach and used as messengerId by every loadReferences call.
        this.userId = PreferenceUtils.getString(view.getContext(), "user_id");
        // One dialog is shared by every request, with one show and one dismiss per request.
        this.loadingDialog = new LoadingDialog(view.getContext());
    }

    @Override
    public void searchByUsername(String policeId) {
        // Null or empty input stops here with a toast, before any dialog or request.
        if (TextUtils.isEmpty(policeId)){
            Toast.makeText(view.getContext(), "请填写推荐人警号~", Toast.LENGTH_LONG).show();
            return;
        }
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("username",policeId);
        map.put("applyId", referenceId);
        model.queryByUsername(map, new RequestHelper.ResultCallback<ReferencesBean>(){

            @Override
            public void onSuccess(ReferencesBean result) {
                loadingDialog.dismiss();
                if (view != null){
                    String id = result.getId();
                    // A blank id becomes "" rather than null, so the next search sends an empty
                    // applyId instead of a null one.
                    referenceId = TextUtils.isEmpty(id) ? "" : id;
                    view.showReferences(result);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                loadingDialog.dismiss();
                if (view != null){
                    ErrorHandler.showError(throwable, view.getContext());
                }
            }
        });
    }

    @Override
    public void loadReferences() {
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("messengerId", userId);
        model.queryByMessengerId(map, new RequestHelper.ResultCallback<ReferencesBean>(){

            @Override
            public void onSuccess(ReferencesBean result) {
                loadingDialog.dismiss();
                if (view != null){
                    String id = result.getId();
                    // Same bookkeeping as a search, so a later search carries this record's id.
                    referenceId = TextUtils.isEmpty(id) ? "" : id;
                    view.showReferences(result);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                loadingDialog.dismiss();
                if (view != null){
                    ErrorHandler.showError(throwable, view.getContext());
                }
            }
        });
    }

    @Override
    public void updateStatus(String status) {
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        model.updateStatus(map, new RequestHelper.ResultCallback<Object>(){

            @Override
            public void onSuccess(Object result) {
                loadingDialog.dismiss();
                // On success the record is fetched again rather than changed locally, so the view
                // shows the server's state; this reload shows the dialog again.
                loadReferences();
            }

            @Override
            public void onError(Throwable throwable) {
                loadingDialog.dismiss();
                if (view != null){
                    ErrorHandler.showError(throwable, view.getContext());
                }
            }
        });
    }
}
