/*
 * Lets the user send a text feedback message. The commit button reads the text field, rejects
 * empty input with a toast, and posts the content to the feedback API through RequestHelper. On
 * success a toast shows and the activity finishes; on error a toast shows and the screen stays
 * open for another try. Subscriptions are kept in a CompositeDisposable that onDestroy disposes.
 */
package com.evdeza.rlqb.biz.home;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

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

import java.util.HashMap;
import java.util.Map;

public class ProblemFeedbackActivity extends AppCompatActivity {
    @BindView(R.id.apf_et_feedBackContent)
    EditText apfEtFeedBackContent;
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    /**
     * Collects every request made on this screen so that all of them can be cancelled together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private void submitFeedback() {
        String content = apfEtFeedBackContent.getText().toString();
        // isEmpty rejects only zero-length text; text made only of spaces is still sent.
        if (org.apache.commons.lang3.StringUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入反馈内容！", Toast.LENGTH_LONG).show();
            return;
        }

        // The request body carries one key, content.
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);

        Observable apiCall = RetrofitClient.getApiService().addFeedback(params);
        // Each submit adds a new subscription, so pressing commit twice sends two requests.
        compositeDisposable.add(RequestHelper.subscribeNormal(
                apiCall,
                new RequestHelper.ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object ret) {
                        Toast.makeText(ProblemFeedbackActivity.this, "反馈成功！", Toast.LENGTH_LONG).show();
                        ProblemFeedbackActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable ex) {
                        Toast.makeText(ProblemFeedbackActivity.this, "反馈失败！", Toast.LENGTH_LONG).show();
                    }
                }
        ));


    }

    /**
     * Both the commit button and the title bar's back icon route here.
     */
    @OnClick({R.id.apf_btn_commit, R.id.lt_iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apf_btn_commit:
                submitFeedback();
                break;
            case R.id.lt_iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_feedback);
        // Must follow setContentView, because binding looks up views in the content just set.
        ButterKnife.bind(this);
        ltTvTitle.setText("问题反馈");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending requests so their callbacks do not act on a finished activity.
        compositeDisposable.dispose();
    }
}
