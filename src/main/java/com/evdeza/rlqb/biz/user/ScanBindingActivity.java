/*
 * Shows a QR code image for user linking and offers a scanner from the title bar. A
 * QrCodePresenterImpl created in onCreate drives the screen. onResume calls loadQrCode, onPause
 * calls stopRefresh, and the image comes back through showQrCode. Tapping the image reloads it,
 * the scan icon calls openScanner, and activity results are handed to the presenter.
 */
package com.evdeza.rlqb.biz.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.user.contract.QrCodeContract;
import com.evdeza.rlqb.biz.user.presenter.QrCodePresenterImpl;

public class ScanBindingActivity extends AppCompatActivity implements QrCodeContract.QrCodeView {

    @BindView(R.id.lt_iv_back)      ImageView      ltIvBack;
    @BindView(R.id.lt_tv_back)      TextView       ltTvBack;
    @BindView(R.id.lt_tv_title)     TextView       ltTvTitle;
    @BindView(R.id.lt_iv_scan)      ImageView      ltIvScan;

    @BindView(R.id.scan_iv)         ImageView      scanIv;

    /**
     * Set in onCreate and used by every lifecycle and click path below.
     */
    private QrCodeContract.QrCodePresenter        presenter;

    @OnClick({R.id.lt_iv_back, R.id.lt_tv_back, R.id.lt_iv_scan, R.id.scan_iv})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.lt_iv_back:
            case R.id.lt_tv_back:
                finish(); break;
            // Calling stopRefresh and then loadQrCode repeats the pair that onPause and onResume
            // run, so a tap restarts the code the same way returning to the screen does.
            case R.id.scan_iv:
                presenter.stopRefresh();
                presenter.loadQrCode();
                break;
            case R.id.lt_iv_scan:
                presenter.openScanner();
                break;
            default:
                break;
        }
    }


    /////////////////////////////////  初始化相关  //////////////////////////////////

    private void initData() {
        ltTvTitle.setText("用户关联");
        // The scan icon is made visible so the openScanner case can be tapped.
        ltIvScan.setVisibility(View.VISIBLE);

        presenter = new QrCodePresenterImpl();
        presenter.attachView(this);
    }


    /////////////////////////////////  系统生命周期相关  //////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_binding);
        ButterKnife.bind(this);
        // The presenter must exist before onResume, which always follows onCreate, calls
        // loadQrCode.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with loadQrCode in onResume, so nothing is left running while the screen is not in
        // front.
        presenter.stopRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadQrCode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter gets the result before the superclass passes it on to fragments.
        presenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /////////////////////////////////  实现接口方法  //////////////////////////////////
    @Override
    public void showQrCode(Bitmap bitmap) {
        scanIv.setImageBitmap(bitmap);
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }

    /**
     * Gives the presenter an Activity, not just a Context.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showError(int code, String message) {

    }
}
