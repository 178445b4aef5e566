/*
 * Changes the police user's password. initListeners creates the loading dialog and disposables,
 * and sets each of three toggle buttons to switch its field between hidden and plain text.
 * submitPassword checks the trimmed inputs, then picks a path from the intent's "type" extra.
 * "changeOriginPwd" logs in with the new password through loginWithNewPassword, which stores the
 * returned user in preferences and sets RESULT_OK; any other value calls changePassword, which
 * shows a success toast. Both paths finish on success and pass errors to ErrorHandler, and
 * onDestroy disposes any pending request.
 */
package com.evdeza.rlqb.biz.police.mine;

import io.reactivex.Observable;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class PoliceUpdatePwdActivity extends AppCompatActivity {

    @BindView(R.id.acpw_et_oldPwd)
    EditText acpwEtOldPwd; //原密码
    @BindView(R.id.acpw_tb_showOldPwd)
    ToggleButton acpwTbShowOldPwd; //原密码显示/隐藏按钮
    @BindView(R.id.acpw_et_confirmPassword)
    EditText acpwEtConfirmPassword; //重复密码
    @BindView(R.id.acpw_tb_showConfirmPassword)
    ToggleButton acpwTbShowConfirmPassword; //重复密码显示/隐藏按钮
    @BindView(R.id.acpw_et_password)
    EditText acpwEtPassword; //新密码
    @BindView(R.id.acpw_tb_showPassword)
    ToggleButton acpwTbShowPassword; //新密码显示/隐藏按钮
    @BindView(R.id.acpw_btn_commit)
    Button acpwBtnCommit;

    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;

    /**
     * Created in initListeners and disposed in onDestroy; both request methods add their
     * subscription here.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private LoadingDialog loadingDialog;

    /**
     * Copies the login response into the same preference keys the profile screens read, so they
     * show the refreshed user after this screen closes.
     */
    private void saveUserInfo(UserBean user) {

        String extra = user.getExtra();
        // The role checks run in order, and each match overwrites the previous one. An extra
        // containing "policeQBS" matches all three checks and ends as "policeQBS", while one
        // containing only "police" stays "police". A non-empty extra with none of these substrings
        // leaves the stored role unchanged.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(extra)) {
            if (extra.contains("police")) {
                PreferenceUtils.putString(this, "police_role", "police");
            }
            if (extra.contains("policeQB")) {
                PreferenceUtils.putString(this, "police_role", "policeQB");
            }
            if (extra.contains("policeQBS")) {
                PreferenceUtils.putString(this, "police_role", "policeQBS");
            }
        } else {
            // A null or empty extra clears the role to an empty string.
            PreferenceUtils.putString(this, "police_role", "");
        }
        // The token and refresh token are replaced, so later requests use the session returned by
        // this login.
        PreferenceUtils.putString(this, "user_token", user.getToken());
        PreferenceUtils.putString(this, "user_id", user.getId());
        PreferenceUtils.putString(this, "user_nick_name", user.getNickName());
        PreferenceUtils.putString(this, "user_phone", user.getPhone());
        PreferenceUtils.putString(this, "user_avatar", user.getAvatar());
        PreferenceUtils.putString(this, "user_gender", user.getSex());
        PreferenceUtils.putString(this, "user_refresh_token", user.getRefreshToken());
        PreferenceUtils.putString(this, "user_district", user.getDistrictCode());
        PreferenceUtils.putString(this, "user_code", user.getUserCode());
        PreferenceUtils.putString(this, "role_type", user.getType());
        PreferenceUtils.putString(this, "user_name", user.getName());

    }

    /**
     * The parameter order (new, old, number) differs from loginWithNewPassword's (number, new,
     * old), so callers must match each signature.
     */
    private void changePassword(String newPwd, String oldPwd, String policeNo) {

        Map<String, Object> params = new HashMap<>();
        params.put("newPass", newPwd);
        params.put("oldPass", oldPwd);
        // Taken from the "policeNo" extra; PoliceEditInfoActivity fills it with the stored user
        // code.
        params.put("policeNo", policeNo);
        Observable observable = RetrofitClient.getApiService().updatePassword(params);
        // Shown until either callback dismisses it, so a second tap cannot send the change again.
        loadingDialog.show();
        disposables.add(RequestHelper.subscribeNormal(observable, new RequestHelper.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                loadingDialog.dismiss();
                Toast.makeText(PoliceUpdatePwdActivity.this, "修改密码成功~", Toast.LENGTH_LONG).show();
                // Finishes without setResult, so the launching screen receives the default
                // RESULT_CANCELED.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is dismissed on both outcomes before any message, so a failed attempt
                // leaves the form usable.
                loadingDialog.dismiss();
                ErrorHandler.showError(e,PoliceUpdatePwdActivity.this);
            }
        }));
    }

    /**
     * Sends the old password as "password" and the new one as "newPass", with loginType
     * "policeLogin", so the login and the first password change happen in one request.
     */
    private void loginWithNewPassword(String policeNo, String newPwd, String oldPwd) {
        Map<String, Object> params = new HashMap<>();
        params.put("newPass", newPwd);
        params.put("password", oldPwd);
        params.put("policeNo", policeNo);
        params.put("loginType", "policeLogin");
        Observable observable = RetrofitClient.getApiService().login(params);
        disposables.add(RequestHelper.subscribeNormal(observable, new RequestHelper.ResultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                // The user is saved before finish, so the caller reads the new token and profile
                // when it handles RESULT_OK.
                saveUserInfo(user);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the screen stays open with its fields intact.
                ErrorHandler.showError(throwable,PoliceUpdatePwdActivity.this);
            }
        }));
    }

    /**
     * Besides the toggles, this creates loadingDialog and disposables, so it must run before any
     * submit can reach the request methods.
     */
    private void initListeners() {
        loadingDialog = new LoadingDialog(this);
        ltTvTitle.setText("修改密码");
        disposables = new io.reactivex.disposables.CompositeDisposable();
        acpwTbShowOldPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked means the password is shown as plain text and the icon switches to its
                // hide state; unchecked masks the field again.
                if (isChecked) {
                    acpwTbShowOldPwd.setBackgroundResource(R.drawable.ic_hide_password);
                    //显示
                    acpwEtOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    acpwTbShowOldPwd.setBackgroundResource(R.drawable.ic_show_password);
                    //隐藏
                    acpwEtOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //切换后，将EditText光标置于末尾
                acpwEtOldPwd.setSelection(acpwEtOldPwd.getText().length());
            }
        });
        // Same show and hide toggle as above, applied to the new-password field.
        acpwTbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    acpwTbShowPassword.setBackgroundResource(R.drawable.ic_hide_password);
                    //显示
                    acpwEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    acpwTbShowPassword.setBackgroundResource(R.drawable.ic_show_password);
                    //隐藏
                    acpwEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //切换后，将EditText光标置于末尾
                acpwEtPassword.setSelection(acpwEtPassword.getText().length());
            }
        });
        // Same show and hide toggle, applied to the confirmation field.
        acpwTbShowConfirmPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    acpwTbShowConfirmPassword.setBackgroundResource(R.drawable.ic_hide_password);
                    //显示
                    acpwEtConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    acpwTbShowConfirmPassword.setBackgroundResource(R.drawable.ic_show_password);
                    //隐藏
                    acpwEtConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //切换后，将EditText光标置于末尾
                acpwEtConfirmPassword.setSelection(acpwEtConfirmPassword.getText().length());
            }
        });
    }

    @OnClick({R.id.lt_iv_back, R.id.acpw_btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lt_iv_back:
                finish();
                break;
            case R.id.acpw_btn_commit:
                submitPassword();
                break;
        }
    }

    /**
     * Checks run in order and only the first failure is reported. Inputs are trimmed before
     * checking and sending, so " abc " and "abc" count as equal and "abc" is what gets sent.
     */
    private void submitPassword() {
        String oldPwd = acpwEtOldPwd.getText().toString().trim();
        String confirmPwd = acpwEtConfirmPassword.getText().toString().trim();
        String newPwd = acpwEtPassword.getText().toString().trim();
        String content;
        if (TextUtils.isEmpty(oldPwd)) {
            content = "原密码不能为空~";
        } else if (TextUtils.isEmpty(newPwd)) {
            content = "新密码不能为空~";
        } else if (!newPwd.equals(confirmPwd)) {
            content = "密码不一致~";
        } else {
            String policeNo = getIntent().getStringExtra("policeNo");
            // "changeOriginPwd" selects the combined login-and-change path; a missing or different
            // type uses the plain change request.
            if ("changeOriginPwd".equals(getIntent().getStringExtra("type"))) { //修改初始密码
                loginWithNewPassword(policeNo, newPwd, oldPwd);
            } else {
                changePassword(newPwd, oldPwd, policeNo);
            }
            // Returning here skips the toast, which is reached only when a check failed.
            return;
        }
        Toast.makeText(this, content, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_update_pwd);
        ButterKnife.bind(this);
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels a request still in flight when the screen is destroyed.
        disposables.dispose();
    }
}
