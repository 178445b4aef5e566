package com.evdeza.rlqb.biz.common.launcher;

import android.content.Intent;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.common.ActivityCallbacks;
import com.evdeza.rlqb.biz.common.launcher.bean.CheckVersionBean;
import com.evdeza.rlqb.biz.login.bean.UserBean;

import java.util.Map;

/**
 * Roles for the splash flow. The view navigates and shows the update prompt, the presenter starts
 * and resumes the flow, and the model refreshes the token and fetches the version.
 */
public class LauncherContract {

    public interface LauncherView extends ActivityCallbacks.ContextHost {
        void showUpdateDialog(CheckVersionBean versionBean);

        void navigateTo(Class<?> clazz);

        void navigateToCompleteInfo(String districtCode, String password);

        /**
         * LauncherActivity starts the intent and finishes itself, as it does for the other
         * navigation calls.
         */
        void launchIntent(Intent intent);
    }

    public interface Presenter extends ActivityCallbacks.BasePresenter<LauncherView> {
        void start();

        /**
         * Resumes the flow after an optional update is put off.
         */
        void proceed();
    }

    public interface Model extends ActivityCallbacks.Callback {
        void refreshToken(String refreshToken, RequestHelper.ResultCallback<UserBean> callback);

        void checkVersion(Map<String, Object> params, RequestHelper.ResultCallback<CheckVersionBean> callback);
    }
}
