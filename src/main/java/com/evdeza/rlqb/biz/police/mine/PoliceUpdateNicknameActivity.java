/*
 * Edits the police user's nickname. onCreate fills the field from the "user_nick_name" preference,
 * caps input at 10 characters and keeps an "n/10" counter in step through a TextWatcher. The
 * commit button runs submitNickname, which rejects empty text and sends the nickname as a
 * text/plain part to the same update endpoint the avatar upload uses. On success it stores the
 * nickname, sets RESULT_OK and finishes so PoliceEditInfoActivity can reread it; on failure it
 * shows a toast and the screen stays open for another try.
 */
package com.evdeza.rlqb.biz.police.mine;

import io.reactivex.Observable;

import android.app.Activity;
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
import com.evdeza.rlqb.util.PreferenceUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PoliceUpdateNicknameActivity extends AppCompatActivity {

    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.apcn_et_nickname)
    EditText acnEtNickname;
    @BindView(R.id.apcn_tv_maxLength)
    TextView acnTvMaxLength;

    /**
     * isEmpty does not trim, so a nickname made only of spaces passes this check and is sent.
     */
    private void submitNickname() {
        String nickname = acnEtNickname.getText().toString();
        if (org.apache.commons.lang3.StringUtils.isEmpty(nickname)) {
            Toast.makeText(this, "请输入昵称！", Toast.LENGTH_LONG).show();
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), nickname);
        // The avatar slot is null, so only the nickname field is sent.
        Observable observable = RetrofitClient.getApiService().updatePoliceInfo(body,null);
                   RequestHelper.subscribeNormal(observable, new RequestHelper.ResultCallback<Object>() {
                       @Override
                       public void onSuccess(Object result) {
                           // The preference is written before finish, because the edit-info screen
                           // reads it from preferences in onActivityResult.
                           PreferenceUtils.putString(PoliceUpdateNicknameActivity.this, "user_nick_name", nickname);
                           Toast.makeText(PoliceUpdateNicknameActivity.this, "修改成功！", Toast.LENGTH_LONG).show();
                           setResult(Activity.RESULT_OK);
                           finish();
                       }

                       @Override
                       public void onError(Throwable throwable) {
                           Toast.makeText(PoliceUpdateNicknameActivity.this, "修改失败！", Toast.LENGTH_LONG).show();
                       }
                   });
    }

    private TextWatcher createLengthWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length, e.g. "3/10".
                int length = s.length();
                // Runs on every edit, so the counter follows typing and deletion.
                acnTvMaxLength.setText(length + "/10");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    @OnClick({R.id.lt_iv_back, R.id.apcn_tv_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lt_iv_back:
                finish();
                break;
            case R.id.apcn_tv_commit:
                submitNickname();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_change_nickname);
        ButterKnife.bind(this);
        ltTvTitle.setText("修改昵称");
        String nickname = PreferenceUtils.getString(this, "user_nick_name");
        acnEtNickname.setText(nickname);
        // The watcher is added only after setText, so the counter for the prefilled text is set
        // here; a stored "abc" shows "3/10".
        acnTvMaxLength.setText(acnEtNickname.getText().length() + "/10");
        acnEtNickname.addTextChangedListener(createLengthWatcher());
        // The filter is applied after setText and limits only new input, so a stored nickname
        // longer than 10 characters stays whole and the counter can read, for example, "12/10".
        acnEtNickname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
    }
}
