/*
 * Lets the user pick a gender with a radio group and saves it to the server as the user's "sex"
 * field. onCreate binds the views, creates the loading dialog, preselects a button from the stored
 * "user_gender" preference and reads the stored user id. A save click then runs updateGender,
 * which posts "sex" and "id" through RequestHelper. On success the returned value replaces the
 * stored preference and the activity finishes with RESULT_OK; on failure it stays open with a
 * toast.
 */
package com.evdeza.rlqb.biz.user;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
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
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.LoadingDialog;

import java.util.HashMap;

public class UpdateGenderActivity extends AppCompatActivity {
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.aug_rg_gender)
    RadioGroup augRgGender;
    /**
     * Read once in onCreate from "user_id", falling back to an empty string, and sent as "id" with
     * the update.
     */
    private String userId;
    /**
     * Shown before the request and dismissed in both callbacks, so it does not outlive the
     * response.
     */
    private LoadingDialog loadingDialog;

    /**
     * 修改性别
     */
    private void updateGender() {
        loadingDialog.show();
        int checkedRadioButtonId = augRgGender.getCheckedRadioButtonId();
        String genderStr;
        // Any state other than the man button checked maps to "0", including nothing checked (id
        // -1); for example man gives "1" and woman gives "0".
        if (checkedRadioButtonId == R.id.aug_rb_man) {
            genderStr = "1";
        } else {
            genderStr = "0";
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("sex", genderStr);
        paramsMap.put("id", userId);
        RequestHelper.subscribeNormal(RetrofitClient.getApiService().updateUser(paramsMap),
                new RequestHelper.ResultCallback<UpdateUserBean>() {
            @Override
            public void onSuccess(UpdateUserBean updateUserBean) {
                loadingDialog.dismiss();
                //保存到本地
                PreferenceUtils.putString(UpdateGenderActivity.this, "user_gender", updateUserBean.getSex());
                Toast.makeText(UpdateGenderActivity.this, "修改成功！", Toast.LENGTH_LONG).show();
                // RESULT_OK tells a caller that started this screen for a result that the stored
                // gender changed.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the selection and screen are kept so the user can save again.
                loadingDialog.dismiss();
                Toast.makeText(UpdateGenderActivity.this, "修改失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    @OnClick({R.id.lt_iv_back, R.id.aug_tv_save, R.id.aug_tv_man, R.id.aug_tv_woman})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lt_iv_back:
                finish();
                break;
            case R.id.aug_tv_save:
                updateGender();
                break;
            // The labels only move the selection; the RadioGroup unchecks the other button, and
            // nothing is sent until save.
            case R.id.aug_tv_man:
                augRgGender.check(R.id.aug_rb_man);
                break;
            case R.id.aug_tv_woman:
                augRgGender.check(R.id.aug_rb_woman);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_gender);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);

        ltTvTitle.setText("修改性别");//修改title
        // When the stored value matches neither string, no button is checked, and saving without a
        // choice sends "0".
        String userGender = PreferenceUtils.getString(this, "user_gender");
        if ("男".equals(userGender)) {
            augRgGender.check(R.id.aug_rb_man);
        } else if ("女".equals(userGender)) {
            augRgGender.check(R.id.aug_rb_woman);
        }
        userId = PreferenceUtils.getString(this, "user_id", "");
    }

}
