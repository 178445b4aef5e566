/*
 * Checks the registration form in a fixed order and stops with a toast at the first problem, then
 * sends the fields through a RegisterModelImpl made in attachView. A response with an id saves
 * nine user fields to preferences and tells the view; an error hides loading and shows the
 * message. detachView nulls the view and disposes the model, and both callbacks return early once
 * the view is gone.
 */
package com.evdeza.rlqb.biz.login;

import android.text.TextUtils;
import android.widget.Toast;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.biz.login.bean.UserBean;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenterImpl implements RegisterContract.RegisterPresenter {
    private RegisterContract.RegisterModel model;
    private RegisterContract.RegisterView view;


    @Override
    public void detachView() {
        view = null;
        model.execute();
    }


    @Override
    public void attachView(RegisterContract.RegisterView view) {
        model = new RegisterModelImpl();
        this.view = view;
    }

    @Override
    public void register(String phone, String password, String confirmPassword, String code, String referrer, String districtCode, String industryId) {
        // Checks run top to bottom and only the first failure is shown; for example, an empty
        // phone with mismatched passwords toasts only the phone message. The view must be
        // attached, since each toast uses its context.
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(view.getContext(), "请输入手机号！", Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isEmpty(password)) {
            Toast.makeText(view.getContext(), "请输入密码！", Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isEmpty(confirmPassword)) {
            Toast.makeText(view.getContext(), "请确认密码！", Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isEmpty(code)) {
            Toast.makeText(view.getContext(), "请输入验证码！", Toast.LENGTH_LONG).show();
            return;
        }
        if (!password.equals(confirmPassword)) {
            Toast.makeText(view.getContext(), "请确认密码一致！", Toast.LENGTH_LONG).show();
            return;
        }
        // checkPassword returns "0" for an accepted password, and any other string is shown as the
        // message. It runs after the match check, so a mismatch is reported first.
        String msg = ErrorHandler.checkPassword(password);
        if (!"0".equals(msg)) {
            Toast.makeText(view.getContext(), msg, Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isEmpty(districtCode)) {
            Toast.makeText(view.getContext(), "请选择所属区域！", Toast.LENGTH_LONG).show();
            return;
        }
        // Loading is shown only after every check passes, so a failed check leaves the form as it
        // was.
        view.showLoading(true);
        Map<String, Object> params = new HashMap<>();
        // The referrer is not checked above, so an empty or null value is sent unchanged as
        // username.
        params.put("phone", phone);
        params.put("districtCode", districtCode);
        params.put("password", password);
        // The referrer goes out as username.
        params.put("username", referrer);
        params.put("code", code);
        // industryId is sent only when it is not empty.
        if (StringUtils.isNotEmpty(industryId)) {
            params.put("industryId", industryId);
        }
        model.register(params, new RequestHelper.ResultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                if (view == null) return;
                view.showLoading(false);
                // Nine keys are stored, fewer than LoginPresenterImpl.saveUser writes: role_type,
                // police_role and user_id_card are not set. A response without an id only hides
                // loading.
                if (!TextUtils.isEmpty(data.getId())) {//注册成功
                    PreferenceUtils.putString(view.getContext(), "user_token", data.getToken());
                    PreferenceUtils.putString(view.getContext(), "user_id", data.getId());
                    PreferenceUtils.putString(view.getContext(), "user_nick_name", data.getNickName());
                    PreferenceUtils.putString(view.getContext(), "user_phone", data.getPhone());
                    PreferenceUtils.putString(view.getContext(), "user_avatar", data.getAvatar());
                    PreferenceUtils.putString(view.getContext(), "user_gender", data.getSex());
                    PreferenceUtils.putString(view.getContext(), "user_refresh_token", data.getRefreshToken());
                    PreferenceUtils.putString(view.getContext(), "user_district", data.getDistrictCode());
                    PreferenceUtils.putString(view.getContext(), "user_code", data.getUserCode());
                    Toast.makeText(view.getContext(), "注册成功", Toast.LENGTH_LONG).show();
                    view.onRegisterSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view == null) return;
                view.showLoading(false);
                ErrorHandler.showError(e, view.getContext());
            }
        });
    }
}
