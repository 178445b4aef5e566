/*
 * Shows the account-binding screen: the masked phone number and whether QQ and WeChat are bound,
 * with unbinding allowed only after a phone login. onCreate binds the views and reads the stored
 * login type once. onStart fetches the user info from the server each time the screen becomes
 * visible. Tapping the WeChat or QQ row opens a confirm dialog, and confirming sends the unbind
 * request, whose success reloads the status. The three boolean fields are the shared state:
 * loggedInByPhone comes from initViews, the bound flags from the loadBindStatus callback, and
 * onClick reads all three.
 */
package com.evdeza.rlqb.biz.accountsecurity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
import com.evdeza.rlqb.view.dialog.AlertDialogs;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号绑定界面
 */
public class AccountBondActivity extends AppCompatActivity {

    @BindView(R.id.acb_tv_changeWeChat)
    TextView acbTvChangeWeChat;
    @BindView(R.id.acb_tv_changeQQ)
    TextView acbTvChangeQQ;
    @BindView(R.id.acb_tv_phoneNumber)
    TextView acbTvPhoneNumber;
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;

    /**
     * Set once in initViews and never changed, so a login-type change while this screen is open is
     * not picked up.
     */
    private boolean loggedInByPhone; // 以手机号登陆（手机验证码或者手机密码登陆）
    /**
     * Stays false until the first loadBindStatus succeeds, so a tap on the row before the response
     * arrives does nothing.
     */
    private boolean qqBound; //qq是否绑定
    private boolean wechatBound; // 微信是否绑定

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bond);
        // Must run before initViews, which writes into the bound ltTvTitle.
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Running in onStart rather than onCreate means the status is fetched again whenever the
        // screen returns to the foreground, for example after ChangePhoneActivity closes.
        loadBindStatus();
    }

    private void initViews() {
        ltTvTitle.setText("账号绑定");

        String loginType = PreferenceUtils.getString(AccountBondActivity.this, "user_login_type");
        // A missing or any other login type counts as not phone, which leaves the QQ and WeChat
        // rows as display-only.
        loggedInByPhone = "phoneCodeLogin".equals(loginType) || "phonePasswordLogin".equals(loginType);
    }

    @OnClick({R.id.lt_iv_back, R.id.acb_tv_changePhone, R.id.acb_tv_changeWeChat, R.id.acb_tv_changeQQ})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lt_iv_back:
                finish();
                break;
            case R.id.acb_tv_changePhone: // 更换/绑定手机号码
                startActivity(new Intent(AccountBondActivity.this, ChangePhoneActivity.class));
                break;
            case R.id.acb_tv_changeWeChat: // 解绑微信
                // Returns silently unless the user logged in by phone and WeChat is currently
                // bound.
                if (!loggedInByPhone || !wechatBound) return;
                confirmUnbind("wx");
                break;
            case R.id.acb_tv_changeQQ: // 解绑qq号
            {
                if (!loggedInByPhone || !qqBound) return;
                confirmUnbind("qq");
            }
            break;
            default:
                break;
        }
    }

    private void confirmUnbind(final String type) {
        // The type string does double duty: it picks the dialog wording and is sent as the request
        // parameter; any value other than "qq" is worded as WeChat.
        AlertDialogs.showAlertDialog(this, "确定解绑吗？", "解绑后此账号无法用此" + (type.equals("qq") ? "QQ" : "微信") + "登录",
                "取消", "确定", false, (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> {
                    // The unbind request is sent only from the confirm button; cancel just closes
                    // the dialog.
                    AccountBondActivity.this.unbindAccount(type);
                    dialog.dismiss();
                });
    }

    private void unbindAccount(String type) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        RequestHelper.subscribeNormal(RetrofitClient.getApiService()
                .unbindThirdAccount(param), new RequestHelper.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                Toast.makeText(AccountBondActivity.this, "解绑成功", Toast.LENGTH_LONG).show();
                // Reloads from the server instead of clearing the flag locally, so the labels and
                // flags follow the server's state.
                loadBindStatus();
            }

            @Override
            public void onError(Throwable e) {
                // showError shows a toast only for ApiException; other errors pass without any
                // message.
                ErrorHandler.showError(e, AccountBondActivity.this);
            }
        });
    }

    private void loadBindStatus() {
        RequestHelper.subscribeNormal(RetrofitClient.getApiService()
                .getUserInfo(), new RequestHelper.ResultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                String phone = data.getPhone();
                // Keeps the first 3 and last 4 characters, e.g. "13812345678" becomes
                // "138****5678"; null or empty shows nothing.
                String maskedPhone = StringUtils.isEmpty(phone) ? "" : phone.substring(0, 3) + "****"
                        + phone.substring(phone.length() - 4, phone.length());
                acbTvPhoneNumber.setText(maskedPhone);

                // A null or empty id counts as not bound.
                qqBound = StringUtils.isNotEmpty(data.getQqid());
                wechatBound = StringUtils.isNotEmpty(data.getWxid());
                // Phone-login users see the action label "解除绑定" on bound rows; others only see the
                // status "已绑定".
                if (loggedInByPhone) {
                    acbTvChangeQQ.setText(qqBound ? "解除绑定" : "未绑定");
                    acbTvChangeWeChat.setText(wechatBound ? "解除绑定" : "未绑定");
                } else {
                    acbTvChangeWeChat.setText(wechatBound ? "已绑定" : "未绑定");
                    acbTvChangeQQ.setText(qqBound ? "已绑定" : "未绑定");
                }
            }

            // Errors are ignored, so the flags and labels keep their previous values.
            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
