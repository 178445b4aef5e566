/*
 * Groups the view, presenter and model interfaces of the account screens as nested types. Views
 * extend the shared ActivityCallbacks roles for context and progress, and presenters bind to their
 * view through BasePresenter. The model exposes the three requests with RequestHelper callbacks,
 * so presenters reach the network only through it.
 */
package com.evdeza.rlqb.biz.accountsecurity;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.common.ActivityCallbacks;
import com.evdeza.rlqb.biz.login.bean.UserBean;

import java.util.Map;

/**
 * Roles for the account screens: changing the phone, logging off, and reading the user's info.
 */
public class AccountSecurityContract {

    public interface PhoneVerifyView extends ActivityCallbacks.ContextHost {

        void setLoadingVisible(boolean visible);

        /**
         * Called once the phone number has been changed.
         */
        void onPhoneChanged();
    }

    public interface PhoneVerifyPresenter extends ActivityCallbacks.BasePresenter<PhoneVerifyView> {

        void updatePhone(String phone, String phoneCode);
    }

    /**
     * ProgressView supplies showLoading, which the logoff screen uses for its dialog.
     */
    public interface LogoffView extends ActivityCallbacks.ProgressView {

        void onLogoffSuccess();
    }

    public interface LogoffPresenter extends ActivityCallbacks.BasePresenter<LogoffView> {

        void logoff(String phone, String code);
    }

    /**
     * Extends Callback for execute, which in the implementation cancels every pending request.
     */
    public interface AccountSecurityModel extends ActivityCallbacks.Callback {

        void updatePhone(Map<String, Object> params, RequestHelper.ResultCallback<Object> callback);

        /**
         * The implementation sends this to the logoff endpoint of ApiService.
         */
        void deleteAccount(Map<String, Object> params, RequestHelper.ResultCallback<Object> callback);

        /**
         * The only request here whose callback receives a typed result, UserBean, instead of
         * Object.
         */
        void getUserInfo(RequestHelper.ResultCallback<UserBean> callback);
    }
}
