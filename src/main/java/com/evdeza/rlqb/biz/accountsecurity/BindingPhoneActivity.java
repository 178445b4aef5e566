/*
 * Shows the stored phone number masked and a send-code control that runs a one-minute countdown.
 * initViews builds the countdown timer on sendCodeTv and fills the current number from
 * preferences. onClick closes the screen from either back control and starts the countdown from
 * the send-code control.
 */
package com.evdeza.rlqb.biz.accountsecurity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.VerifyCodeTextTimer;

public class BindingPhoneActivity extends AppCompatActivity {

    @BindView(R.id.current_phone_tv)
    TextView currentPhoneTv;
    @BindView(R.id.new_phone_et)
    EditText newPhoneEt;
    @BindView(R.id.send_code_tv)
    TextView sendCodeTv;
    @BindView(R.id.yzm_et)
    EditText yzmEt;
    @BindView(R.id.yzm_phone_cl)
    ConstraintLayout yzmPhoneCl;
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;

    private VerifyCodeTextTimer sendCodeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        // 60000 ms in total with a tick every 1000 ms, i.e. 60 ticks; sendCodeTv is passed in so
        // the timer can update that view.
        sendCodeTimer = new VerifyCodeTextTimer(this, sendCodeTv, 60000, 1000);

        // The number comes from local preferences, not from the server as in AccountBondActivity.
        String phone = PreferenceUtils.getString(this, "user_phone");

        String maskedPhone = "";

        if (!TextUtils.isEmpty(phone)) {
            // Keeps the first 3 and last 4 characters, e.g. "13812345678" becomes "138****5678";
            // an empty or missing value leaves the text empty.
            maskedPhone = phone.substring(0, 3) + "****"
                    + phone.substring(phone.length() - 4, phone.length());
        }
        currentPhoneTv.setText(maskedPhone);
    }

    @OnClick({R.id.lt_iv_back, R.id.lt_tv_back, R.id.send_code_tv, R.id.bdsj_btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lt_iv_back:
            case R.id.lt_tv_back:
                finish();
                break;
            case R.id.send_code_tv:{
                // Reuses the single timer built in initViews.
                sendCodeTimer.start();
            }
                break;
            default:
                break;

        }
    }
}
