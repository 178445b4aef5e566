/*
 * Runs the launch-screen decision chain. start() sends the installed version code and name to the
 * model, caches the returned district list in preferences, then either asks the view to show an
 * update dialog or routes straight on. Routing sends a first launch to the guide screen, a missing
 * stored token to login, and otherwise refreshes the token. The refreshed user then goes to
 * profile completion, the police home or the normal home. attachView must run before start() or
 * proceed(), because it creates the model; detachView clears the view so later callbacks that
 * check it skip UI work.
 */
package com.evdeza.rlqb.biz.common.launcher;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.evdeza.rlqb.MyApplication;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.common.GuideActivity;
import com.evdeza.rlqb.biz.common.launcher.bean.CheckVersionBean;
import com.evdeza.rlqb.biz.home.HomeActivity;
import com.evdeza.rlqb.biz.login.LoginActivity;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.biz.police.PoliceHomeActivity;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.JsonUtils;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.util.HashMap;
import org.apache.commons.lang3.StringUtils;

public class LauncherPresenterImpl implements LauncherContract.Presenter {

    /**
     * Created in attachView, so every request path depends on attachView having run first.
     */
    private LauncherContract.Model model;
    /**
     * Null after detachView; the error callbacks and onUserChecked test it before touching the UI.
     */
    private LauncherContract.LauncherView view;

    @Override
    public void detachView() {
        // Cleared before model.execute() so that any result arriving afterwards finds no view.
        this.view = null;
        model.execute();
    }

    @Override
    public void attachView(LauncherContract.LauncherView view) {
        // A new model is built on every attach, so a re-attached presenter does not reuse the
        // previous model.
        this.model = new LauncherModelImpl();
        this.view = view;
    }

    @Override
    public void start() {
        HashMap<String, Object> param = new HashMap<>();
        // The server gets the running build's version code and name under the keys "code" and
        // "name".
        param.put("code", ErrorHandler.getVersionCode(view.getContext()));
        param.put("name", ErrorHandler.getVersionName(view.getContext()));

        model.checkVersion(param, new RequestHelper.ResultCallback<CheckVersionBean>() {

            @Override
            public void onSuccess(CheckVersionBean result) {
                onVersionChecked(result);
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    ErrorHandler.showError(e, view.getContext());
                }
            }
        });
    }

    private void onVersionChecked(CheckVersionBean bean) {
        // The districts are serialized and stored under "districts" whether or not an update is
        // offered.
        String json = JsonUtils.toJson(bean.getDistricts());
        Log.e("json", "" + bean.getVersionCode());
        PreferenceUtils.putString(view.getContext(), "districts", json);
        // When an update exists, routing waits for the view, which can resume it through
        // proceed().
        if (bean.isIsUpdate()) {
            view.showUpdateDialog(bean);
        } else {
            routeToStartPage();
        }
    }

    @Override
    public void proceed() {
        // Resumes the same routing as an up-to-date check, without a second version request.
        routeToStartPage();
    }

    private void routeToStartPage() {
        if (isFirstLaunch()) {
            //指引界面
            view.navigateTo(GuideActivity.class);
        } else {
            //检验登录
            String token = PreferenceUtils.getString(view.getContext(), "user_token");
            // The first-launch flag is only written on this path; the guide branch above leaves it
            // unchanged.
            PreferenceUtils.putBoolean(view.getContext(), "share_is_first", false);
            if (!StringUtils.isEmpty(token)) {
                //获取token
                refreshUserToken();
            } else {
                //登录界面
                view.navigateTo(LoginActivity.class);
            }
        }
    }

    /**
     * 判断是否第一次启动
     */
    private boolean isFirstLaunch() {
        // A missing key counts as a first launch, so a fresh install always shows the guide first.
        return PreferenceUtils.getBoolean(view.getContext(), "share_is_first", true);
    }

    public void refreshUserToken() {

        // The stored refresh token is sent as-is; a failed request shows a toast and falls back to
        // login.
        String refreshToken = PreferenceUtils.getString(MyApplication.getContext(), "user_refresh_token");
        model.refreshToken(refreshToken, new RequestHelper.ResultCallback<UserBean>() {

            @Override
            public void onSuccess(UserBean result) {
                onUserChecked(result);
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    Toast.makeText(view.getContext(), "用户校验失败", Toast.LENGTH_LONG).show();
                    view.navigateTo(LoginActivity.class);
                }
            }
        });
    }

    private void onUserChecked(UserBean bean) {
        if (view == null) {
            return;
        }
        // A response without a token is treated as invalid and sends the user to login.
        if (StringUtils.isNotEmpty(bean.getToken())) {
            String loginType = PreferenceUtils.getString(MyApplication.getContext(), "user_login_type");

            PreferenceUtils.putString(MyApplication.getContext(), "user_token", bean.getToken());

            // && binds tighter than ||, so this reads (not a police login AND no district) OR no
            // password. A police login with no district but a password continues on, while any
            // user with an empty password is sent to complete their info.
            if (!"policeLogin".equals(loginType) && StringUtils.isEmpty(bean.getDistrictCode())
                    || StringUtils.isEmpty(bean.getPassword())) {
                view.navigateToCompleteInfo(bean.getDistrictCode(), bean.getPassword());
            } else {

                // Only a type of exactly "police" takes the police route; anything else opens
                // HomeActivity with showHint false.
                if (StringUtils.isNotEmpty(bean.getType()) && bean.getType().equals("police")) {
                    routePoliceRole(bean.getExtra());
                } else {
                    Intent intent = new Intent(view.getContext(), HomeActivity.class);
                    intent.putExtra("showHint", false);
                    view.launchIntent(intent);
                }
            }
        } else {
            view.navigateTo(LoginActivity.class);
        }
    }

    /**
     * The role flags use substring matching, so "policeQBS" also sets isPolice and isQB. The
     * writes overwrite each other in order and the last one wins: for "policeQBS" the stored role
     * ends as "policeQBS". A lone "SWRY_PCSLD" stores "PCSLD", and null or empty roles store "".
     * The police home opens in every case.
     */
    private void routePoliceRole(String roles) {
        if (StringUtils.isNotEmpty(roles)) {
            boolean isPolice = roles.contains("police");
            boolean isQB = roles.contains("policeQB");
            boolean isQbs = roles.contains("policeQBS");
            boolean isPCSLD = roles.contains("SWRY_PCSLD");

            if (isPolice) {
                PreferenceUtils.putString(view.getContext(), "police_role", "police");
            }
            if (isQB) {
                PreferenceUtils.putString(view.getContext(), "police_role", "policeQB");
            }
            if (isQbs) {
                PreferenceUtils.putString(view.getContext(), "police_role", "policeQBS");
            }

            if (isPCSLD && !isQB && !isQbs) {
                PreferenceUtils.putString(view.getContext(), "police_role", "PCSLD");
            }
        } else {
            PreferenceUtils.putString(view.getContext(), "police_role", "");
        }


        view.navigateTo(PoliceHomeActivity.class);
    }
}
