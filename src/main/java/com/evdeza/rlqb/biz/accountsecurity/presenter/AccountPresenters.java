/*
 * Changes the bound phone number. attachView stores the view and creates a fresh account-security
 * model. updatePhone sends the new phone and its verification code through that model; on success
 * it tells the view and saves the phone locally. attachView must run before updatePhone, because
 * both fields are only set there and updatePhone uses them unchecked. detachView drops the view,
 * so later callbacks do nothing, and then calls execute on the model.
 */
package com.evdeza.rlqb.biz.accountsecurity.presenter;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.accountsecurity.AccountSecurityContract;
import com.evdeza.rlqb.biz.accountsecurity.AccountSecurityModelImpl;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountPresenters {

    public static class BindPhonePresenterImpl implements AccountSecurityContract.PhoneVerifyPresenter {

        private AccountSecurityContract.PhoneVerifyView view;
        private AccountSecurityContract.AccountSecurityModel model;


        @Override
        public void attachView(AccountSecurityContract.PhoneVerifyView view) {
            this.view = view;
            model = new AccountSecurityModelImpl();
        }

        @Override
        public void detachView() {
            view = null;
            model.execute();
        }

        @Override
        public void updatePhone(final String phone, String phoneCode) {
            view.setLoadingVisible(true);
            final Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("phoneCode", phoneCode);
            // The phone is captured as final so the callback can store the value that was actually
            // sent.
            model.updatePhone(params, new RequestHelper.ResultCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    if (view != null) {
                        view.setLoadingVisible(false);
                        view.onPhoneChanged();
                        // Saved only while a view is still attached, so a reply that arrives after
                        // detachView leaves the stored phone unchanged.
                        PreferenceUtils.putString(view.getContext(), "user_phone", phone);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (view != null) {
                        view.setLoadingVisible(false);
                        ErrorHandler.showError(throwable, view.getContext());
                    }
                }
            });
        }
    }
}
