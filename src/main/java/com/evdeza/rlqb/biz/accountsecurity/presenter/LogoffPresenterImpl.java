/*
 * Deletes the user's account after phone verification. logoff sends the phone and code through a
 * model created in attachView. On success it wipes the locally stored user fields and then reports
 * success to the view. Both callbacks check the shared view field for null, so a reply after
 * detachView only writes the log line. attachView must come first because logoff uses both view
 * and model without checks.
 */
package com.evdeza.rlqb.biz.accountsecurity.presenter;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.accountsecurity.AccountSecurityContract;
import com.evdeza.rlqb.biz.accountsecurity.AccountSecurityModelImpl;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.Logger;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class LogoffPresenterImpl implements AccountSecurityContract.LogoffPresenter {

    private AccountSecurityContract.LogoffView view;
    private AccountSecurityContract.AccountSecurityModel model;


    @Override
    public void attachView(AccountSecurityContract.LogoffView view) {
        this.view = view;
        model = new AccountSecurityModelImpl();
    }

    @Override
    public void detachView() {
        view = null;
        model.execute();
    }

    // 清除用户信息
    private void clearUserData() {
        // Each key is overwritten with null rather than removed. Every write reads the view's
        // context, so this may only run while a view is attached, which the success callback
        // checks.
        PreferenceUtils.putString(view.getContext(), "user_token", null);
        PreferenceUtils.putString(view.getContext(), "user_id", null);
        PreferenceUtils.putString(view.getContext(), "user_nick_name", null);
        PreferenceUtils.putString(view.getContext(), "user_phone", null);
        PreferenceUtils.putString(view.getContext(), "user_avatar", null);
        PreferenceUtils.putString(view.getContext(), "user_gender", null);
        PreferenceUtils.putString(view.getContext(), "user_refresh_token", null);
        PreferenceUtils.putString(view.getContext(), "role_type", null);
        PreferenceUtils.putString(view.getContext(), "police_role", null);
        PreferenceUtils.putString(view.getContext(), "user_login_type", null);
        PreferenceUtils.putString(view.getContext(), "user_district", null);
        PreferenceUtils.putString(view.getContext(), "user_name", null);
    }

    /**
     * The request map uses the same "phone" and "phoneCode" keys as the bind-phone request, with
     * code sent as phoneCode.
     */
    @Override
    public void logoff(String phone, String code) {
        view.showLoading(true);
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phoneCode", code);
        model.deleteAccount(params, new RequestHelper.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Logged before the view check, so it is written even when the view has already
                // been detached.
                Logger.info("Logoff");
                if (view != null) {
                    view.showLoading(false);
                    // Stored data is cleared before onLogoffSuccess, so whatever the view does in
                    // response already finds no token or user id saved.
                    clearUserData();
                    view.onLogoffSuccess();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (view != null) {
                    view.showLoading(false);
                    ErrorHandler.showError(throwable, view.getContext());
                }
            }
        });
    }
}
