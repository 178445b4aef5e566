/*
 * Declares the model, view and presenter interfaces for registration. The presenter checks the
 * form, builds a parameter map for RegisterModel.register, and reports back through showLoading
 * and onRegisterSuccess.
 */
package com.evdeza.rlqb.biz.login;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.common.BaseContract;
import com.evdeza.rlqb.biz.login.bean.UserBean;

import java.util.Map;

public class RegisterContract {


    public interface RegisterModel extends BaseContract.Callback {

        /**
         * The result comes back through the onSuccess or onError of call.
         */
        void register(Map<String, Object> option, RequestHelper.ResultCallback<UserBean> call);

    }

    public interface RegisterView extends BaseContract.ContextHost {

        void showLoading(boolean show);

        void onRegisterSuccess();
    }

    public interface RegisterPresenter extends BaseContract.BasePresenter<RegisterView> {
        /**
         * code is the SMS verification code; referrer goes out as username. industryId is optional.
         */
        void register(String phone, String password, String confirmPassword, String code, String referrer, String districtCode, String industryId);
    }
}
