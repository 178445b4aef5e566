/*
 * The splash screen waits two seconds. On first launch it then shows the agreement dialog;
 * otherwise it resets the HTTP client and starts the presenter. The presenter picks the next step
 * and calls back navigateTo, navigateToCompleteInfo or launchIntent, each of which closes this
 * screen, or calls showUpdateDialog with version details. The update path asks for storage
 * permission, shows the updater's progress dialog, and installs. On Android 8 and later it first
 * sends the user to the unknown-sources settings if that permission is missing.
 */
package com.evdeza.rlqb.biz.common.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.accountsecurity.CompleteInfoActivity;
import com.evdeza.rlqb.biz.common.PrivacyAndProtocolActivity;
import com.evdeza.rlqb.biz.common.launcher.bean.CheckVersionBean;
import com.evdeza.rlqb.biz.home.HomeActivity;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.util.UpdateManager;
import com.evdeza.rlqb.view.dialog.AlertDialogs;

import io.reactivex.disposables.CompositeDisposable;

public class LauncherActivity extends AppCompatActivity implements LauncherContract.LauncherView {

    /**
     * Created in onCreate after the delayed launch is queued, so it is in place before the 2 s
     * message calls start.
     */
    private LauncherContract.Presenter presenter;
    private CompositeDisposable disposables;
    /**
     * A handler on the main thread for the delayed launch message 1001, which onDestroy removes.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // The default is true, so a missing preference counts as a first launch.
                    isFirstLaunch = PreferenceUtils.getBoolean(LauncherActivity.this, "share_is_first", true);

                    if (isFirstLaunch) {
                        showPrivacyDialog();
                    } else {
                        clearSession();
                    }
                    break;

            }
            return false;
        }
    });

    /**
     * Starts the target screen and closes the splash, so Back does not return to it.
     */
    private void startActivityAndFinish(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
        finish();
    }

    /**
     * Read when the launch message fires, and read again when a permission result with code 1
     * arrives.
     */
    private boolean isFirstLaunch;

    private void scheduleLaunch() {
        handler.sendEmptyMessageDelayed(1001, 2000);
    }

    private void showPrivacyDialog() {
        // Holds the checkbox state. The one-element array lets the lambdas change it.
        final boolean[] isIgnore = {false};

        // Accepting resets the HTTP client, wipes the stored user data and goes straight to the
        // home screen without the presenter. Declining runs the normal start. The two link spans
        // open PrivacyAndProtocolActivity, each with a different type extra.
        AlertDialogs.showAgreementDialog(this, "个人协议", "同意", "取消", false, (dialog1, which) -> {
            RetrofitClient.getInstance().reset();
            Intent intent = new Intent(LauncherActivity.this, HomeActivity.class);
            clearUserInfo();
            startActivity(intent);
            finish();
        }, (dialog1, which) -> {
            dialog1.dismiss();
            clearSession();
        }, (dialog12, which, isChecked) -> {
            if (isChecked) {
                isIgnore[0] = true;
            } else {
                isIgnore[0] = false;
            }
        }, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LauncherActivity.this, PrivacyAndProtocolActivity.class);
                intent.putExtra("type", "yhxy");
                startActivity(intent);
            }
        }, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LauncherActivity.this, PrivacyAndProtocolActivity.class);
                intent.putExtra("type", "yszc");
                startActivity(intent);
            }
        });
    }

    /**
     * Overwrites each stored user field, the tokens included, with an empty string instead of
     * removing the keys.
     */
    private void clearUserInfo() {
        PreferenceUtils.putString(LauncherActivity.this, "user_token", "");
        PreferenceUtils.putString(LauncherActivity.this, "user_id", "");
        PreferenceUtils.putString(LauncherActivity.this, "user_nick_name", "");
        PreferenceUtils.putString(LauncherActivity.this, "user_phone", "");
        PreferenceUtils.putString(LauncherActivity.this, "user_avatar", "");
        PreferenceUtils.putString(LauncherActivity.this, "user_gender", "");
        PreferenceUtils.putString(LauncherActivity.this, "user_refresh_token", "");
        PreferenceUtils.putString(LauncherActivity.this, "user_district", "");
        PreferenceUtils.putString(LauncherActivity.this, "user_code", "");
        PreferenceUtils.putString(LauncherActivity.this, "role_type", "");
        PreferenceUtils.putString(LauncherActivity.this, "police_role", "");
        PreferenceUtils.putString(LauncherActivity.this, "user_id_card", "");
    }

    /**
     * Resets the HTTP client before the presenter starts its requests.
     */
    private void clearSession(){
        RetrofitClient.getInstance().reset();
        presenter.start();
    }

    /**
     * Set by showUpdateDialog. The permission and install callbacks use it, so they must only run
     * after that call.
     */
    private UpdateManager updater;

    @Override
    public void showUpdateDialog(CheckVersionBean bean) {
        // The download address is the bean's url appended to RetrofitClient's file URL.
        updater = new UpdateManager(this, RetrofitClient.fileUrl("https://downloads.example/") + bean.getUrl(), new UpdateManager.UpdateListener() {
            @Override
            public void onLater() {
                // A forced update cannot be put off: Later closes the splash instead of going on
                // with the launch.
                if (bean.isIsCoerceUpdate()) {
                    finish();
                } else {
                    presenter.proceed();
                }
            }

            @Override
            public void onUpdate() {
                // Continues in onStoragePermissionGranted or onStoragePermissionDenied, either at
                // once or after the system prompt.
                PermissionHelper.requestStoragePermission(LauncherActivity.this);
            }

            @Override
            public void onDownloadFinished() {
                // On Android 8 and later, installing needs the "install unknown apps" permission.
                // Without it the settings screen opens with request code 1, and onActivityResult
                // installs once the permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!getPackageManager().canRequestPackageInstalls()) {
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        startActivityForResult(intent, 1);
                    } else {
                        updater.installApk();
                    }
                } else {
                    updater.installApk();
                }
            }
        });

        updater.showUpdateDialog(false);
    }

    @Override
    public void navigateTo(Class<?> clazz) {
        startActivityAndFinish(clazz);
    }

    @Override
    public void navigateToCompleteInfo(String districtCode, String password) {
        Intent intent = new Intent(this, CompleteInfoActivity.class);
        intent.putExtra("districtCode", districtCode);
        intent.putExtra("password", password);
        startActivity(intent);
        finish();
    }

    @Override
    public void launchIntent(Intent intent) {
        startActivity(intent);
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Gives the presenter the intent that opened the splash.
     */
    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }

    /**
     * Called by PermissionHelper. It shows the updater's progress dialog.
     */
    void onStoragePermissionGranted() {
        updater.showProgressDialog();
    }

    /**
     * A denied storage request ends the splash screen.
     */
    void onStoragePermissionDenied() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the unknown-sources settings screen, which returns RESULT_CANCELED even when
        // the permission was granted, so the permission itself is checked. Backing out without it
        // installs nothing.
        if (resultCode == Activity.RESULT_OK || requestCode == 1 && getPackageManager().canRequestPackageInstalls()) {
            switch (requestCode) {
                case 1:
                    updater.installApk();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //绕过闪屏页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Finishing here, before setContentView, leaves disposables, the launch message and
            // the presenter unset. The null checks in onDestroy allow for that.
            finish();
            return;
        }

        setContentView(R.layout.activity_launcher);

        ErrorHandler.setStatusBarTransparent(this);

        disposables = new CompositeDisposable();
        // Queued before the presenter exists. The message can only fire after onCreate returns.
        scheduleLaunch();

        presenter = new LauncherPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (disposables != null) {
            disposables.dispose();
        }
        // A launch still waiting for its 2 s does not run on the closed screen.
        handler.removeMessages(1001);

        // detachView is the presenter teardown, which disposes its requests.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission code 1 resumes the launch the same way the delayed message does. Code 4 is
        // handled by PermissionHelper below.
        if (requestCode == 1) {
            if (isFirstLaunch) {
                showPrivacyDialog();
            } else {
                clearSession();
            }
        }

        // Every result is forwarded. PermissionHelper acts only on its own code.
        PermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
