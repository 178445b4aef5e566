/*
 * Declares the three roles of the QR code screen. The view shows the generated bitmap, errors and
 * a loading state, and the presenter drives loading, scanning and the periodic refresh. The model
 * runs the two network calls, each reporting a ReferencesBean through a ResultCallback.
 */
package com.evdeza.rlqb.biz.user.contract;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.common.ActivityCallbacks;
import com.evdeza.rlqb.biz.user.bean.ReferencesBean;

import java.util.Map;

public class QrCodeContract {
    public interface QrCodeView extends ActivityCallbacks.ContextHost{
        void showQrCode(Bitmap bitmap);
        void showError(int code, String message);
        void setLoading(boolean loading);
        /**
         * Needed beyond getContext because scanning starts with startActivityForResult, and the QR
         * logo is read from the activity's resources.
         */
        Activity getActivity();
    }

    public interface QrCodePresenter extends ActivityCallbacks.BasePresenter<QrCodeView>{
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void loadQrCode();
        void openScanner();
        /**
         * 关闭刷新二维码
         */
        void stopRefresh();
    }

    public interface QrCodeModel extends ActivityCallbacks.Callback{
        void fetchQrCode(Map<String, Object> params, RequestHelper.ResultCallback<ReferencesBean> callback);
        void bindCode(Map<String, Object> params, RequestHelper.ResultCallback<ReferencesBean> callback);
    }
}
