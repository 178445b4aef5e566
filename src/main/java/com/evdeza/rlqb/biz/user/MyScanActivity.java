/*
 * Shows the user's QR code card, produced by a presenter that this activity drives through the
 * QrCodeContract view interface. The presenter is attached in onCreate, asked to load the code in
 * every onResume, stopped in onPause and detached in onDestroy. The card and the app name stay
 * hidden until showQrCode delivers a bitmap. The interface also gives the presenter the launch
 * Intent, the Context and the Activity.
 */
package com.evdeza.rlqb.biz.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.user.contract.QrCodeContract;
import com.evdeza.rlqb.biz.user.presenter.QrCodePresenterImpl;
import com.evdeza.rlqb.view.LoadingDialog;

public class MyScanActivity extends AppCompatActivity implements QrCodeContract.QrCodeView {

    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.scan_iv)
    ImageView scanIv;
    @BindView(R.id.ams_tv_appName)
    TextView amsTvAppName;
    @BindView(R.id.refresh_scan)
    ConstraintLayout refreshScan;

    private QrCodeContract.QrCodePresenter qrCodePresenter;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_scan);

        ButterKnife.bind(MyScanActivity.this);
        initViews();

    }

    private void initViews() {
        ltTvTitle.setText("二维码名片");

        loadingDialog = new LoadingDialog(MyScanActivity.this);
        // Hidden until showQrCode has a bitmap to display.
        refreshScan.setVisibility(View.GONE);
        amsTvAppName.setVisibility(View.GONE);
        qrCodePresenter = new QrCodePresenterImpl();
        // The view must be attached here, before onResume calls loadQrCode.
        qrCodePresenter.attachView(this);

    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        // Only error code 2001 is handled. It shows a dialog that only its button can close, and
        // that button closes the screen; any other code is ignored here.
        if (errorCode == 2001) {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setMessage("已绑定民警，不允许生成二维码了");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void showQrCode(Bitmap bitmap) {
        refreshScan.setVisibility(View.VISIBLE);
        amsTvAppName.setVisibility(View.VISIBLE);
        scanIv.setImageBitmap(bitmap);
    }

    @Override
    public void setLoading(final boolean loading) {
        // Posting to the UI thread lets the presenter call this from a background thread, because
        // the dialog must be changed on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    loadingDialog.show();
                } else {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    @Override
    public Context getContext() {
        return MyScanActivity.this;
    }

    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }

    @Override
    public Activity getActivity() {
        return MyScanActivity.this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with loadQrCode in onResume, so each return to the screen starts a new load.
        qrCodePresenter.stopRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        qrCodePresenter.loadQrCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        qrCodePresenter.detachView();
    }

    @OnClick({R.id.lt_iv_back, R.id.scan_iv, R.id.lt_tv_back, R.id.refresh_scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lt_iv_back:
            case R.id.lt_tv_back:
                finish();
                break;
            case R.id.scan_iv:
            case R.id.refresh_scan:
                // stopRefresh runs before loadQrCode, the same order as onPause followed by
                // onResume.
                qrCodePresenter.stopRefresh();
                qrCodePresenter.loadQrCode();
                break;
        }
    }
}
