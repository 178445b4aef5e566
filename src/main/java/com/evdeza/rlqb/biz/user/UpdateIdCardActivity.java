/*
 * Shows the user's stored ID card number and, only when none is stored, lets them enter and submit
 * one. updateIdCard rejects an empty field, then runs IdCardValidator.validate and continues only
 * when it returns "correct", otherwise showing the returned text as the error. It posts "idCard"
 * and "id" through RequestHelper; on success the number returned by the server is saved under
 * "user_id_card" and the activity finishes with RESULT_OK. No loading dialog is shown while the
 * request runs.
 */
package com.evdeza.rlqb.biz.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.user.bean.UpdateUserBean;
import com.evdeza.rlqb.util.IdCardValidator;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class UpdateIdCardActivity extends AppCompatActivity {
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.auic_et_idCard)
    EditText auicEtIdCard;
    /**
     * Bound as a field so onCreate can hide it once a number is on record.
     */
    @BindView(R.id.auic_tv_commit)
    TextView auicTvCommit;

    /**
     * 修改身份证号码
     */
    private void updateIdCard() {
        String idCard = auicEtIdCard.getText().toString();
        // Only an empty field stops here; whitespace-only input goes on to the validator.
        if (StringUtils.isEmpty(idCard)) {
            Toast.makeText(this, "请输入身份证号！", Toast.LENGTH_LONG).show();
            return;
        }
        String message = IdCardValidator.validate(idCard);
        // Any result other than the exact string "correct" is shown to the user as the error text.
        if (!message.equals("correct")) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            return;
        }
        // Read on each submit, with an empty string when no id is stored.
        String userId = PreferenceUtils.getString(this, "user_id", "");
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("idCard", idCard);
        paramsMap.put("id", userId);
        RequestHelper.subscribeNormal(RetrofitClient.getApiService().updateUser(paramsMap),
                new RequestHelper.ResultCallback<UpdateUserBean>() {
            @Override
            public void onSuccess(UpdateUserBean updateUserBean) {
                //保存到本地
                PreferenceUtils.putString(UpdateIdCardActivity.this, "user_id_card", updateUserBean.getIdCard());
                Toast.makeText(UpdateIdCardActivity.this, "修改成功！", Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                // The screen stays open with the entered number so the user can retry.
                Toast.makeText(UpdateIdCardActivity.this, "修改失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    @OnClick({R.id.lt_iv_back, R.id.auic_tv_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lt_iv_back:
                finish();
                break;
            case R.id.auic_tv_commit:
                updateIdCard();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_id_card);
        ButterKnife.bind(this);
        ltTvTitle.setText("修改身份证号码");//修改title

        String userIdCard = PreferenceUtils.getString(this, "user_id_card");
        auicEtIdCard.setText(userIdCard);
        // With a number on record the field cannot gain focus and the submit button is gone, so
        // this screen can set the number only once.
        if(StringUtils.isNotEmpty(userIdCard)) {//输入框不可编辑身份证号码
            auicEtIdCard.setFocusable(false);
            auicEtIdCard.setFocusableInTouchMode(false);
            auicTvCommit.setVisibility(View.GONE);//[提交]按钮不可见
        }
    }

}
