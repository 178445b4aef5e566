/*
 * Lets the user edit their nickname, capped at 10 characters, with a live "n/10" counter. onCreate
 * loads the stored nickname and user id, sets the counter for the loaded text, then attaches the
 * counter watcher and the length filter. A commit click runs updateNickname, which rejects an
 * empty field and otherwise posts "nickName" and "id" through RequestHelper with the loading
 * dialog up. On success the server's nickname replaces the stored one and the activity finishes
 * with RESULT_OK; on failure it stays open.
 */
package com.evdeza.rlqb.biz.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.LoadingDialog;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class UpdateNicknameActivity extends AppCompatActivity {
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.acn_et_nickname)
    EditText acnEtNickname;
    @BindView(R.id.acn_tv_maxLength)
    TextView acnTvMaxLength;
    /**
     * Shown at the start of updateNickname; every exit path, including the empty check, dismisses
     * it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Read in onCreate from "user_id", empty string when absent.
     */
    private String userId;

    @OnClick({R.id.lt_iv_back, R.id.acn_tv_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lt_iv_back:
                finish();
                break;
            case R.id.acn_tv_commit:
                updateNickname();
                break;
            default:
                break;
        }
    }

    /**
     * 修改昵称
     */
    private void updateNickname() {
        // The dialog goes up before the empty check, so that branch must dismiss it itself.
        loadingDialog.show();
        String nickName = acnEtNickname.getText().toString();
        // Only a fully empty field is rejected; a name of spaces is sent.
        if (StringUtils.isEmpty(nickName)) {
            loadingDialog.dismiss();
            Toast.makeText(this, "请输入昵称！", Toast.LENGTH_LONG).show();
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("nickName", nickName);
        paramsMap.put("id", userId);
        RequestHelper.subscribeNormal(RetrofitClient.getApiService().updateUser(paramsMap),
                new RequestHelper.ResultCallback<UpdateUserBean>() {
            @Override
            public void onSuccess(UpdateUserBean updateUserBean) {
                loadingDialog.dismiss();
                //保存到本地
                PreferenceUtils.putString(UpdateNicknameActivity.this, "user_nick_name", updateUserBean.getNickName());
                Toast.makeText(UpdateNicknameActivity.this, "修改成功！", Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                loadingDialog.dismiss();
                Toast.makeText(UpdateNicknameActivity.this, "修改失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only onTextChanged does work: after each edit the counter shows the whole text length, so
     * typing a fourth character shows "4/10".
     */
    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int currentLength = s.length();
                // The 10 here matches the LengthFilter set in onCreate.
                acnTvMaxLength.setText(currentLength + "/10");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);
        ButterKnife.bind(this);
        ltTvTitle.setText("修改昵称");//修改title
        loadingDialog = new LoadingDialog(this);
        userId = PreferenceUtils.getString(this, "user_id", "");
        String nickName = PreferenceUtils.getString(this, "user_nick_name");
        acnEtNickname.setText(nickName);
        // Needed because setText ran before the watcher was attached; a stored "Tom" shows "3/10".
        acnTvMaxLength.setText(acnEtNickname.getText().length() + "/10");
        acnEtNickname.addTextChangedListener(createTextWatcher());
        // Set after setText, so the filter limits only later edits; a longer stored name is kept
        // as is (for example "12/10"), and further typing is blocked while deletions still work.
        acnEtNickname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

    }

}
