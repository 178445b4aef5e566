/*
 * Runs the login screen. performLogin sends a UserPostBean through a LoginModelImpl made in
 * attachView. On success it saves the user to preferences and picks the next screen; on failure it
 * shows the error and reloads the captcha. QQ login starts in startQqLogin; Tencent results reach
 * qqListener, which stores the token, fetches the QQ user info and then calls performLogin with
 * type qqLogin. loadCaptcha leaves captchaId for the next password login, performLogin leaves
 * accessToken for the bind-phone screen, and every network callback checks the view because
 * detachView nulls it.
 */
package com.evdeza.rlqb.biz.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.user.model.UpdateUserModelImpl;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.biz.login.bean.UserPostBean;
import com.evdeza.rlqb.biz.police.bean.ImageCaptchaBean;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenterImpl implements LoginContract.LoginPresenter {


    private LoginContract.LoginView view;
    private LoginContract.LoginModel model;
    /**
     * Set only from the id of a successful login response.
     */
    private String userId;
    /**
     * Created lazily by startQqLogin and reused for the token and user-info calls.
     */
    private Tencent tencent;
    private UserInfo qqConnect;
    private String accessToken;
    /**
     * Written by each successful loadCaptcha, even when its image cannot be shown, and read by
     * performLogin.
     */
    private String captchaId;
    private String appId = "QQ_APP_ID";
    private String tag = "LoginPresenter";
    private UpdateUserModelImpl userInfoManager;

    /**
     * Writes twelve user fields under fixed preference keys. clearUser blanks the same keys, so a
     * key added here needs a matching line there.
     */
    private void saveUser(UserBean data) {
        PreferenceUtils.putString(view.getContext(), "user_token", data.getToken());
        PreferenceUtils.putString(view.getContext(), "user_id", data.getId());
        PreferenceUtils.putString(view.getContext(), "user_nick_name", data.getNickName());
        PreferenceUtils.putString(view.getContext(), "user_phone", data.getPhone());
        PreferenceUtils.putString(view.getContext(), "user_avatar", data.getAvatar());
        PreferenceUtils.putString(view.getContext(), "user_gender", data.getSex());
        PreferenceUtils.putString(view.getContext(), "user_refresh_token", data.getRefreshToken());
        PreferenceUtils.putString(view.getContext(), "user_district", data.getDistrictCode());
        PreferenceUtils.putString(view.getContext(), "user_code", data.getUserCode());
        PreferenceUtils.putString(view.getContext(), "role_type", data.getType());
        PreferenceUtils.putString(view.getContext(), "police_role", data.getExtra());
        PreferenceUtils.putString(view.getContext(), "user_id_card", data.getIdCard());
    }

    /**
     * Shared by startQqLogin and onActivityResult. onComplete gets the login JSON with
     * access_token, expires_in and openid. Errors show the SDK message, and cancel does nothing.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            JSONObject jsonObject = (JSONObject) o;
            // Order matters here. fetchQqUserInfo goes on only when the session is valid and
            // builds UserInfo from tencent.getQQToken(), and both depend on the token set first.
            saveQqToken(jsonObject);
            fetchQqUserInfo(jsonObject);
        }

        @Override
        public void onError(UiError uiError) {
            view.showToast(uiError.errorMessage);
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Does nothing unless a Tencent instance exists and its session is valid. Errors and cancels of
     * the info request are dropped, so login does not go on.
     */
    private void fetchQqUserInfo(final JSONObject token) {
        if (tencent != null && tencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    loginWithQq(token, (JSONObject) o);
                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }
            };
            qqConnect = new UserInfo(view.getContext(), tencent.getQQToken());
            qqConnect.getUserInfo(listener);
        }
    }

    private void loginWithQq(JSONObject token, JSONObject userInfo) {
        try {
            // A missing openid or access_token key throws JSONException, which ends the QQ flow
            // with no request. Only the access token and the login type go into the bean.
            String openId = token.getString("openid");
            String accessToken = token.getString("access_token");
            UserPostBean bean = new UserPostBean();
            bean.setLoginType("qqLogin");
            bean.setAccessToken(accessToken);
            performLogin(bean);
        } catch (JSONException e) {
        }

    }

    private void saveQqToken(JSONObject jsonObject) {
        try {
            String accessToken = jsonObject.getString("access_token");
            String expires_in = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            // All three values must be non-empty. Otherwise, or if any key is missing, the Tencent
            // session is left as it was.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires_in)
                    && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(accessToken, expires_in);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void detachView() {
        // The view is cleared before cancelling, so any callback that still arrives returns at its
        // null check.
        view = null;
        model.execute();
        if (userInfoManager != null) {
            userInfoManager.execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request codes used by the QQ login SDK
        if (requestCode == 11101 || requestCode == 10102) {
            // The SDK hands the result to qqListener, the same listener startQqLogin registers.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     * The access token is kept in a field for the register prompt in onSuccess. For password
     * login, the captcha id from the last loadCaptcha is copied in when StringUtils.isNotEmpty(captchaId)
     * holds.
     */
    @Override
    public void performLogin(final UserPostBean postBean) {
        accessToken = postBean.getAccessToken();
        // Loading stays visible until onSuccess or onError hides it.
        view.showLoading(true);
        // If no captcha has loaded yet, the bean keeps whatever captcha id it already had.
        if (postBean.getLoginType().equals("phonePasswordLogin") && StringUtils.isNotEmpty(captchaId)) {
            postBean.setImageCaptchaId(captchaId);
        }
        model.login(postBean, new RequestHelper.ResultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                if (view == null) return;
                // This is stored before the id check, so a response without an id still records
                // the login type that was tried.
                PreferenceUtils.putString(view.getContext(), "user_login_type", postBean.getLoginType());
                view.showLoading(false);
                if (!TextUtils.isEmpty(data.getId())) {//登录成功
                    userId = data.getId();
                    // saveUser runs on both branches below, so a user sent to the completion
                    // screen is already stored.
                    saveUser(data);
                    // If either the district code or the password is empty, the view gets both
                    // values to open the completion screen.
                    if (!StringUtils.isEmpty(data.getDistrictCode())
                            && !StringUtils.isEmpty(data.getPassword())) {
                        view.onLoginSuccess();
                    } else {
                        view.navigateToCompleteInfo(data.getDistrictCode(), data.getPassword());
                    }
                } else {
                    String loginType = postBean.getLoginType();
                    // Status "2" for WeChat or QQ opens registration with the openid and the
                    // stored access token. Status "4" for any type offers to register. The two
                    // checks run independently.
                    if ((loginType.equals("wechatLogin") || loginType.equals("qqLogin"))
                            && "2".equals(data.getStatus())) {
                        view.navigateToBindPhone(data.getOpenId(), postBean.getLoginType(), accessToken);
                    }
                    // Any other status, or status "2" from a phone login, leaves the view with
                    // loading hidden and nothing else done.
                    if ("4".equals(data.getStatus())) {
                        view.showRegisterPrompt(postBean.getPhone(), postBean.getCode());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view == null) return;
                ErrorHandler.showError(e, view.getContext());
                // A new captcha is fetched after every failed login of any type, which replaces
                // captchaId for the next try.
                loadCaptcha();
                view.showLoading(false);
            }
        });
    }


    /**
     * A new model is made on every attach. performLogin and loadCaptcha need attachView to
     * have run first.
     */
    @Override
    public void attachView(LoginContract.LoginView view) {
        this.view = view;
        // A fresh model is needed because detachView disposes the old model's container for good.
        model = new LoginModelImpl();
    }


    @Override
    public void startQqLogin() {
        // The instance is kept across calls, so the later saveQqToken and fetchQqUserInfo calls
        // see the same session.
        if (tencent == null) {
            tencent = Tencent.createInstance(appId, view.getContext());
        }
        // This needs an attached view, since the view supplies both the activity and the context.
        tencent.login(view.getActivity(), "all", qqListener);
    }

    @Override
    public void loadCaptcha() {
        model.getImageCaptcha(new RequestHelper.ResultCallback<ImageCaptchaBean>() {
            @Override
            public void onSuccess(ImageCaptchaBean data) {
                captchaId = data.getCodeId();
                if (StringUtils.isNotEmpty(data.getImg())) {
                    // The image is expected as text with a comma before the payload. For
                    // "prefix,payload" the split gives two parts and "payload" is decoded; a value
                    // with no comma shows nothing.
                    String[] split = data.getImg().split(",");
                    if (split.length > 1) {
                        Bitmap bitmap = ErrorHandler.decodeBase64Bitmap(split[1]);
                        // The view may have detached while the request ran, so it is checked here.
                        if (bitmap != null && view != null) {
                            view.showCaptchaImage(bitmap);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @Override
    public void clearUser() {
        // Blanks the twelve keys that saveUser writes. user_login_type, which performLogin writes,
        // is left as it was.
        PreferenceUtils.putString(view.getContext(), "user_token", "");
        PreferenceUtils.putString(view.getContext(), "user_id", "");
        PreferenceUtils.putString(view.getContext(), "user_nick_name", "");
        PreferenceUtils.putString(view.getContext(), "user_phone", "");
        PreferenceUtils.putString(view.getContext(), "user_avatar", "");
        PreferenceUtils.putString(view.getContext(), "user_gender", "");
        PreferenceUtils.putString(view.getContext(), "user_refresh_token", "");
        PreferenceUtils.putString(view.getContext(), "user_district", "");
        PreferenceUtils.putString(view.getContext(), "user_code", "");
        PreferenceUtils.putString(view.getContext(), "role_type", "");
        PreferenceUtils.putString(view.getContext(), "police_role", "");
        PreferenceUtils.putString(view.getContext(), "user_id_card", "");
    }


}
