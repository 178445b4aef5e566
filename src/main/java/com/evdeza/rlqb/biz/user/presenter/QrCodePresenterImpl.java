/*
 * Drives the QR code screen. attachView reads the stored user id and code and the launch intent's
 * type. loadQrCode fetches code content, and renderQrCode draws it as a 600×600 bitmap with the
 * app logo, then restarts a timer that calls loadQrCode again every 28 seconds. Scanning runs the
 * other way: openScanner starts the capture screen, and onActivityResult passes its result to
 * bindCode. attachView must run before the other calls, and detachView or stopRefresh ends the
 * refresh cycle.
 */
package com.evdeza.rlqb.biz.user.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.exception.ApiException;
import com.evdeza.rlqb.biz.user.bean.ReferencesBean;
import com.evdeza.rlqb.biz.user.contract.QrCodeContract;
import com.evdeza.rlqb.biz.user.model.QrCodeModelImpl;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.zxing.android.CaptureActivity;
import com.evdeza.rlqb.zxing.bean.ZxingConfig;
import com.evdeza.rlqb.zxing.encode.QrCodeEncoder;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class QrCodePresenterImpl implements QrCodeContract.QrCodePresenter {
    private QrCodeContract.QrCodeView view;
    private QrCodeContract.QrCodeModel model;
    /**
     * Request code that ties openScanner's startActivityForResult to the check in
     * onActivityResult.
     */
    private int requestCode = 111;
    /**
     * The task and timer are replaced on each render and cleared by cancelTimer; holding both lets
     * cancelTimer stop the task and the Timer thread.
     */
    private RefreshTask refreshTask;
    private Timer timer;
    /**
     * Sent as "type" on every fetch; attachView overwrites this default.
     */
    private String type = "";
    private String userId;
    private String userCode;

    /**
     * 渲染二维码
     * @param content
     */
    private void renderQrCode(String content){
        Bitmap bitmap = QrCodeEncoder.createQrCode(content, 600, 600, BitmapFactory.decodeResource(this.view.getActivity().getResources(), R.mipmap.app_logo));
        if (bitmap != null && view != null){
            view.showQrCode(bitmap);
            // Stop the previous cycle first, or each render would add another timer and the
            // refreshes would multiply.
            if (timer != null){
                cancelTimer();
            }
            // A cancelled Timer can't take new tasks and a TimerTask can't be scheduled twice, so
            // both are made fresh on every render.
            timer = new Timer();
            refreshTask = new RefreshTask();
            // 每28秒刷新二维码
            timer.schedule(refreshTask, 28000, 28000);
        }
    }

    /**
     * 关联扫码内容
     * @param codeInfo
     */
    private void bindCode(String codeInfo){
        Map<String, Object> map = new HashMap<>();
        // Binds the scanned content to this user with type "messenger"; the returned bean isn't
        // used, and only a toast confirms success.
        map.put("type", "messenger");
        map.put("userId", userId);
        map.put("codeInfo", codeInfo);
        model.bindCode(map, new RequestHelper.ResultCallback<ReferencesBean>() {
            @Override
            public void onSuccess(ReferencesBean result) {
                if (view != null){
                    Toast.makeText(view.getContext(), "关联成功！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (view != null){
                    ErrorHandler.showError(throwable, view.getContext());
                }
            }
        });
    }

    private void cancelTimer(){
        // Nulling both fields makes repeated calls do nothing, for example stopRefresh followed by
        // detachView.
        if (refreshTask != null){
            refreshTask.cancel();
            refreshTask = null;
        }
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Each tick issues a new fetch, and a successful render then swaps this task and its timer for
     * new ones, so the 28-second period restarts from each render. If the fetch fails or returns
     * no content, the old timer keeps firing.
     */
    class RefreshTask extends TimerTask{

        @Override
        public void run() {
            loadQrCode();
        }
    }

    @Override
    public void detachView() {
        // The view is cleared first so callbacks still in flight skip their updates; then requests
        // are disposed and the timer is stopped, so no later tick starts a fetch.
        this.view = null;
        this.model.execute();
        cancelTimer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three checks must hold: the scanner's request code, a confirmed result and a result
        // intent. A cancelled scan does nothing, while a null "codedContent" extra is still sent
        // as is.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null){
            bindCode(data.getStringExtra("codedContent"));
        }
    }

    @Override
    public void attachView(QrCodeContract.QrCodeView view) {
        this.view = view;
        // A new model for each attach, because the previous one is spent once detachView disposes
        // it.
        this.model = new QrCodeModelImpl();
        // Missing preferences fall back to "", which is then sent in every fetch and bind.
        userId = PreferenceUtils.getString(view.getContext(), "user_id", "");
        userCode = PreferenceUtils.getString(view.getContext(), "user_code", "");
        // getStringExtra gives null when the launching intent has no "type" extra; "" is sent then.
        type = StringUtils.defaultString(view.getLaunchIntent().getStringExtra("type"));
    }

    @Override
    public void loadQrCode() {
        view.setLoading(true);
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("userId", userId);
        // The username key carries the stored user code.
        map.put("username", userCode);
        model.fetchQrCode(map, new RequestHelper.ResultCallback<ReferencesBean>(){

            @Override
            public void onSuccess(ReferencesBean result) {
                String codeInfo = result.getCodeInfo();
                if (view != null){
                    view.setLoading(false);
                    // Rendering needs both a live view and non-empty content; with empty content,
                    // the current image and timer stay as they are.
                    if (!TextUtils.isEmpty(codeInfo)){
                        renderQrCode(codeInfo);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Any failure ends the loading state.
                if (view != null) {
                    view.setLoading(false);
                }
                // Only an ApiException reaches the view as an error with its code and message;
                // other failures just end loading.
                if (throwable instanceof ApiException) {
                    ApiException exception = (ApiException) throwable;
                    if (view != null){
                        view.showError(exception.getCode(), exception.getDisplayMessage());
                    }
                }
            }
        });


    }

    @Override
    public void openScanner() {
        if (view != null){
            Intent intent = new Intent(view.getContext(), CaptureActivity.class);
            // 配置
            ZxingConfig config = new ZxingConfig();
            // The scan runs in a framed rather than full-screen area, and the config travels in
            // the intent under "zxingConfig".
            config.setFullScreenScan(false);
            intent.putExtra("zxingConfig", config);
            // Started from the activity, so the result comes back to its onActivityResult with
            // requestCode 111.
            view.getActivity().startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void stopRefresh() {
        // Only the timer stops; a fetch already in flight can still render and start a new cycle.
        cancelTimer();
    }
}
