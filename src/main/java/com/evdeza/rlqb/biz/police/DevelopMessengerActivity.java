/*
 * Screen where a police user submits a messenger for development, either by typing the messenger
 * code or by scanning the messenger's QR code. On create it reads the user id and code from
 * preferences and asks the server whether any messengers are in development, showing the task link
 * only when there are. Manual submit sends the code with status "3"; the scan path runs through
 * camera permissions, the capture activity and onActivityResult, which hands the decoded text to
 * bindMessengerByQrCode. The task link opens the list of messengers in development, and the QR
 * icon opens the user's own scan screen.
 */
package com.evdeza.rlqb.biz.police;

import android.content.Intent;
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
import com.evdeza.rlqb.api.refrofit.exception.ApiException;
import com.evdeza.rlqb.biz.police.bean.DevelopingMessengerBean;
import com.evdeza.rlqb.biz.user.MyScanActivity;
import com.evdeza.rlqb.biz.user.bean.ReferencesBean;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.zxing.android.CaptureActivity;
import com.evdeza.rlqb.zxing.bean.ZxingConfig;

import java.util.HashMap;
import java.util.Map;

public class DevelopMessengerActivity extends AppCompatActivity {

    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.adio_et_messengerCode)
    EditText adioEtMessengerCode;
    @BindView(R.id.lt_tv_task)
    TextView ltTvTask;

    /**
     * Request code shared by startQrScan and onActivityResult; both must use the same value.
     */
    private int scanRequestCode = 111;

    /**
     * Read once in onCreate and sent with every QR bind request.
     */
    private String userId;
    private String userCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_messenger);
        ButterKnife.bind(this);

        ltTvTitle.setText("物建信息员");
        userId = PreferenceUtils.getString(this,"user_id");
        userCode = PreferenceUtils.getString(this,"user_code");

        ltTvTask.setText("物建中");
        // Runs after the label text is set, so the server response decides only its visibility.
        refreshTaskVisibility();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the permission outcome on to CameraPermissions, which also starts the camera
        // request from the scan button.
        CameraPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 提交物建申请
     */
    private void submitDevelopApplication(String messengerCode) {
        Map<String, Object> param = new HashMap<>();
        param.put("messengerCode", messengerCode);
        // Fixed status sent with every manual submission.
        param.put("status", "3");


        RequestHelper.subscribeNormal(RetrofitClient.getApiService().adjustStatus(param),
                new RequestHelper.ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object reference) {
                        // 物建申请已提交
                        Toast.makeText(DevelopMessengerActivity.this, "物建申请已提交", Toast.LENGTH_LONG).show();
                        // The field is cleared only on success, so after a failure the typed code
                        // stays for another try.
                        adioEtMessengerCode.setText("");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.showError(e, DevelopMessengerActivity.this);
                    }
                });

    }

    private void bindMessengerByQrCode(String qrcode) {
        Map<String, Object> param = new HashMap<>();

        // Identifies the scanning side as police together with the stored user id and code;
        // codeInfo carries the raw decoded text.
        param.put("type", "police");
        param.put("userId", userId);
        param.put("username", userCode);
        param.put("codeInfo", qrcode);

        RequestHelper.subscribeNormal(RetrofitClient.getApiService().scanQrcode(param),
                new RequestHelper.ResultCallback<ReferencesBean>() {
                    @Override
                    public void onSuccess(ReferencesBean referencesBean) {
                        // 提交成功
                        Toast.makeText(DevelopMessengerActivity.this, "物建成功！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Only API errors produce a message: 2004 asks for a refreshed QR code,
                        // 2002 and 2003 ask for the messenger's QR code; every other failure is
                        // silent.
                        if (e instanceof ApiException) {

                            switch (((ApiException) e).getCode()) {
                                case 2004:
                                    Toast.makeText(DevelopMessengerActivity.this, "二维码已超时，请刷新二维码", Toast.LENGTH_LONG).show();
                                    break;
                                case 2002:
                                case 2003:
                                    Toast.makeText(DevelopMessengerActivity.this, "请扫信息员的二维码！", Toast.LENGTH_LONG).show();
                                    break;
                                default:
                            }
                        }
                    }
                });
    }

    /**
     * 刷新任务显示状态
     */
    private void refreshTaskVisibility() {
        // Asks for the first page with one record only; the response total alone decides whether
        // the task label shows.
        Map<String,Object> params=new HashMap<>();
        params.put("current",1);
        params.put("size",1);
        RequestHelper.subscribeNormal(
                RetrofitClient.getApiService().getDevelopingMessengers(params),
                new RequestHelper.ResultCallback<DevelopingMessengerBean>(){

                    @Override
                    public void onSuccess(DevelopingMessengerBean data) {
                        if (data.getTotal()==0){
                            ltTvTask.setVisibility(View.GONE);
                        }else {
                            ltTvTask.setVisibility(View.VISIBLE);
                        }
                    }

                    // On failure the label keeps the visibility it already had.
                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on an OK result that carries data; a cancelled scan or another request code
        // just falls through to super.
        if (requestCode == scanRequestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String codedContent = data.getStringExtra("codedContent");
                    bindMessengerByQrCode(codedContent);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startQrScan() {
        Intent intent = new Intent(DevelopMessengerActivity.this, CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        // Asks the scanner for its non-full-screen scan mode; the config travels as the
        // "zxingConfig" extra.
        config.setFullScreenScan(false);
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, scanRequestCode);
    }

    @OnClick({R.id.lt_iv_back, R.id.adio_btn_develop, R.id.adio_iv_qrCode,
            R.id.adio_iv_scan, R.id.lt_tv_task})
    public void onClick(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.lt_iv_back:
                finish();
                break;
            case R.id.lt_tv_task:
                intent = new Intent(this, DevelopingMessengerListActivity.class);
                startActivity(intent);
                break;
            case R.id.adio_btn_develop: // 提交物建申请
                String messengerCode = adioEtMessengerCode.getText().toString();
                // An empty field shows a prompt instead of calling the server; whitespace alone
                // still counts as input.
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(messengerCode)) {
                    submitDevelopApplication(messengerCode);
                } else {
                    Toast.makeText(this, "请输入信息员编号", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.adio_iv_qrCode:
                intent = new Intent(this, MyScanActivity.class);
                intent.putExtra("type", "police");
                startActivity(intent);
                break;
            case R.id.adio_iv_scan:
                CameraPermissions.requestPermissions(this);
                break;
        }

    }


}
