/*
 * Validates login input, starts login and captcha requests through a PoliceLoginModel, and turns
 * the results into view calls and stored preferences. attachView must come first, since it creates
 * the model and the loading dialog that every other method uses. refreshCaptcha records the
 * captcha id that loginByPassword later sends. A successful login writes the user's fields and
 * police role to preferences through saveUserInfo. detachView drops the view and cancels pending
 * requests, and callbacks check the view for null before using it.
 */
package com.evdeza.rlqb.biz.police.policelogin;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.exception.ApiException;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.biz.police.bean.ImageCaptchaBean;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.LoadingDialog;

public class PoliceLoginPresenter implements PoliceLoginContract.Presenter {

    private PoliceLoginContract.Model model;
    private PoliceLoginContract.PoliceLoginView view;
    private LoadingDialog loadingDialog;
    /**
     * Id of the most recent captcha response; it is null until the first one arrives and is
     * replaced on every refresh, even when the image cannot be shown.
     */
    private String captchaId;

    @Override
    public void detachView() {
        // The view is dropped before the requests are cancelled, so a callback racing with this
        // sees null and skips its view work.
        view = null;
        model.execute();
    }

    @Override
    public void attachView(PoliceLoginContract.PoliceLoginView view) {
        this.view = view;
        // A new model and dialog are made on each attach, so calling this again replaces them.
        model = new PoliceLoginModel();
        loadingDialog = new LoadingDialog(view.getHostContext());
    }

    @Override
    public void loginByPhone(String phone, String smsCaptcha) {
        // Empty input shows a toast and returns before the dialog opens, so there is nothing to
        // dismiss.
        if (org.apache.commons.lang3.StringUtils.isEmpty(phone)) {
            view.showToast("请填写手机号~");
            return;
        }
        if (org.apache.commons.lang3.StringUtils.isEmpty(smsCaptcha)) {
            view.showToast("请填写验证码~~");
            return;
        }

        loadingDialog.show();
        //短信验证码登录
        model.loginByPhone(phone, smsCaptcha, new RequestHelper.ResultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean bean) {
                loadingDialog.dismiss();
                // A response whose id is empty or null counts as no login: the dialog closes and
                // nothing else happens.
                if (view != null && org.apache.commons.lang3.StringUtils.isNotEmpty(bean.getId())) {
                    view.onLoginSuccess();
                    saveUserInfo(bean);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    loadingDialog.dismiss();
                    // A failed phone login also fetches a new image captcha before the error is
                    // shown.
                    refreshCaptcha();
                    ErrorHandler.showError(e, view.getHostContext());
                }
            }
        });
    }

    @Override
    public void loginByPassword(String policeNo, String password, String verifyCode) {
        if (org.apache.commons.lang3.StringUtils.isEmpty(policeNo)) {
            view.showToast("请填写警员警号~");
            return;
        }
        if (org.apache.commons.lang3.StringUtils.isEmpty(password)) {
            view.showToast("请填写密码~");
            return;
        }
        if (org.apache.commons.lang3.StringUtils.isEmpty(verifyCode)) {
            view.showToast("请填写验证码~~");
            return;
        }
        loadingDialog.show();
        // The login type is stored before the request goes out, so it is recorded whether or not
        // the login succeeds.
        PreferenceUtils.putString(view.getHostContext(), "user_login_type", "policeLogin");
        model.loginByPassword(policeNo, password, verifyCode, captchaId, new RequestHelper.ResultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean bean) {
                loadingDialog.dismiss();
                if (view != null && org.apache.commons.lang3.StringUtils.isNotEmpty(bean.getId())) {
                    view.onLoginSuccess();
                    saveUserInfo(bean);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    loadingDialog.dismiss();
                    if (e instanceof ApiException) {
                        // Code 402 sends the user to change the initial password and returns
                        // early, skipping the captcha refresh and the general error display; any
                        // other failure, for example code 500, refreshes the captcha and shows the
                        // error.
                        if (((ApiException) e).getCode() == 402) {
                            //特殊处理，如果返回402，请先修改密码
                            Toast.makeText(view.getContext(), "请修改初始密码", Toast.LENGTH_LONG).show();
                            view.navigateToUpdatePwd(policeNo);
                            return;
                        }
                    }
                    refreshCaptcha();
                    ErrorHandler.showError(e, view.getHostContext());
                }
            }
        });
    }

    @Override
    public void refreshCaptcha() {
        model.getCaptcha(new RequestHelper.ResultCallback<ImageCaptchaBean>() {
            @Override
            public void onSuccess(ImageCaptchaBean bean) {
                // captchaId is set before the image check, so the id stays current even if the
                // image is missing or decoding fails.
                captchaId = bean.getCodeId();
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(bean.getImg())) {
                    // Only the second comma-separated piece is decoded. For example, "x,AB" gives
                    // parts[1] = "AB". A value with no comma gives one element, and nothing is shown.
                    String[] parts = bean.getImg().split(",");
                    if (parts.length > 1) {
                        Bitmap bitmap = ErrorHandler.decodeBase64Bitmap(parts[1]);
                        if (bitmap != null && view != null) {
                            view.showCaptcha(bitmap);
                        }
                    }
                }
            }

            // A failed captcha fetch is ignored: the old image and the old captchaId stay.
            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Writes the logged-in user's fields to preferences and derives police_role from the extra tag
     * by substring tests; it needs an attached view for the context.
     */
    private void saveUserInfo(UserBean userInfo) {
        String tag = userInfo.getExtra();
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(tag)) {
            //按extra中的角色标记保存police_role，后匹配的覆盖先匹配的
            boolean hasQbPolice = false;
            boolean hasQbsPolice = false;
            // Example: extra "policeQBS" matches all three tests, since it contains both "police"
            // and "policeQB", so police_role ends as "policeQBS"; "police,SWRY_PCSLD" ends as
            // "PCSLD"; "policeQB,SWRY_PCSLD" stays "policeQB". A non-empty tag that matches none
            // of the four leaves police_role as it was.
            if (tag.contains("police")) {
                PreferenceUtils.putString(view.getHostContext(), "police_role", "police");
            }
            if (tag.contains("policeQB")) {
                hasQbPolice = true;
                PreferenceUtils.putString(view.getHostContext(), "police_role", "policeQB");
            }
            if (tag.contains("policeQBS")) {
                hasQbsPolice = true;
                PreferenceUtils.putString(view.getHostContext(), "police_role", "policeQBS");
            }
            if (tag.contains("SWRY_PCSLD")) {
                // The flags record only the two QB matches, so a plain "police" match is still
                // overwritten by PCSLD.
                if (!hasQbPolice && !hasQbsPolice) {//以上都不符合
                    PreferenceUtils.putString(view.getContext(), "police_role", "PCSLD");
                }
            }
        } else {
            // An empty or null extra clears the role.
            PreferenceUtils.putString(view.getHostContext(), "police_role", "");
        }
        // All of these keys except user_name are also reset by clearUserInfo.
        PreferenceUtils.putString(view.getHostContext(), "user_token", userInfo.getToken());
        PreferenceUtils.putString(view.getHostContext(), "user_id", userInfo.getId());
        PreferenceUtils.putString(view.getHostContext(), "user_nick_name", userInfo.getNickName());
        PreferenceUtils.putString(view.getHostContext(), "user_phone", userInfo.getPhone());
        PreferenceUtils.putString(view.getHostContext(), "user_avatar", userInfo.getAvatar());
        PreferenceUtils.putString(view.getHostContext(), "user_gender", userInfo.getSex());
        PreferenceUtils.putString(view.getHostContext(), "user_refresh_token", userInfo.getRefreshToken());
        PreferenceUtils.putString(view.getHostContext(), "user_district", userInfo.getDistrictCode());
        PreferenceUtils.putString(view.getHostContext(), "user_code", userInfo.getUserCode());
        PreferenceUtils.putString(view.getHostContext(), "role_type", userInfo.getType());
        PreferenceUtils.putString(view.getHostContext(), "user_name", userInfo.getName());
    }

    /**
     * Blanks the stored identity by writing empty strings rather than removing keys. It also
     * resets user_id_card, which saveUserInfo never writes, and leaves user_name and
     * user_login_type unchanged. It needs an attached view for the context.
     */
    @Override
    public void clearUserInfo() {
        //清空用户信息
        PreferenceUtils.putString(view.getHostContext(), "user_token", "");
        PreferenceUtils.putString(view.getHostContext(), "user_id", "");
        PreferenceUtils.putString(view.getHostContext(), "user_nick_name", "");
        PreferenceUtils.putString(view.getHostContext(), "user_phone", "");
        PreferenceUtils.putString(view.getHostContext(), "user_avatar", "");
        PreferenceUtils.putString(view.getHostContext(), "user_gender", "");
        PreferenceUtils.putString(view.getHostContext(), "user_refresh_token", "");
        PreferenceUtils.putString(view.getHostContext(), "user_district", "");
        PreferenceUtils.putString(view.getHostContext(), "user_code", "");
        PreferenceUtils.putString(view.getHostContext(), "role_type", "");
        PreferenceUtils.putString(view.getHostContext(), "police_role", "");
        PreferenceUtils.putString(view.getHostContext(), "user_id_card", "");
    }
}
