/*
 * Implements the about screen: version label, update check and install, cache size and clearing,
 * app-store rating, logoff and the policy pages. Cache work runs on plain threads that post
 * results to AboutAppHandler, which updates the views on the main thread and ignores messages once
 * the activity is collected. The presenter reports version results through showUpdate,
 * showUpdateAvailable and showLatest. showUpdate builds an UpdateManager that downloads the APK
 * and installs it, after the unknown-sources settings round trip on Android O and later.
 */
package com.evdeza.rlqb.biz.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.accountsecurity.LogoffActivity;
import com.evdeza.rlqb.biz.common.PrivacyAndProtocolActivity;
import com.evdeza.rlqb.biz.common.launcher.bean.CheckVersionBean;
import com.evdeza.rlqb.biz.home.contract.VersionContract;
import com.evdeza.rlqb.biz.home.presenter.VersionPresenterImpl;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.FolderUtils;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.util.UpdateManager;
import com.evdeza.rlqb.view.LoadingDialog;

import java.lang.ref.WeakReference;

public class AboutAppActivity extends AppCompatActivity implements VersionContract.VersionView {

    @BindView(R.id.aba_tv_appVersion)
    TextView abaTvAppVersion;
    @BindView(R.id.aaa_tv_updateTip)
    TextView aaaTvUpdateTip;
    @BindView(R.id.aba_gp_logoff)
    Group abaGpLogoff;
    @BindView(R.id.aaa_tv_cacheSize)
    TextView aaaTvCacheSize;

    /**
     * Created in onCreate before the first cache thread starts, since both cache threads post
     * through it.
     */
    private AboutAppHandler handler;
    private LoadingDialog loadingDialog;
    private String userId;
    private VersionContract.VersionPresenter presenter;
    /**
     * Set only when showUpdate sees an available update; the install and download paths use it
     * afterwards.
     */
    private UpdateManager updateManager;

    @OnClick({R.id.aaa_iv_back, R.id.aba_tv_score, R.id.aba_tv_versionUpdate, R.id.aba_tv_clearCache,
            R.id.aba_tv_logoff, R.id.aba_tv_privacy, R.id.aba_tv_protocol})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.aaa_iv_back:
                finish();
                break;
            case R.id.aba_tv_score:
                openMarket();
                break;
            case R.id.aba_tv_versionUpdate:
                // The button asks for a check with true, while onCreate uses false; the two label
                // callbacks change the tip text only when their hidden argument is false.
                presenter.checkVersion(true);
                break;
            case R.id.aba_tv_clearCache:
                clearCache();
                break;
            case R.id.aba_tv_logoff:
                // userId defaults to "" in onCreate, so an empty value means no stored user id and
                // logoff is refused.
                if (userId.isEmpty()) {
                    Toast.makeText(this, "登录后查看", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(this, LogoffActivity.class);
                startActivity(intent);
                break;
            case R.id.aba_tv_privacy:
                intent = new Intent(this, PrivacyAndProtocolActivity.class);
                intent.putExtra("type", "yszc");
                startActivity(intent);
                break;
            case R.id.aba_tv_protocol:
                intent = new Intent(this, PrivacyAndProtocolActivity.class);
                intent.putExtra("type", "yhxy");
                startActivity(intent);
                break;
        }
    }

    private void clearCache() {
        // The dialog stays up until the handler's what 2 message dismisses it.
        loadingDialog.show();
        new Thread() {
            @Override
            public void run() {
                FolderUtils.deleteDirectoryContents(getExternalCacheDir());
                // After deletion, what 2 makes the handler recompute the size, close the dialog
                // and show a toast.
                Message message = Message.obtain(handler, 2);
                handler.sendMessage(message);
            }
        }.start();
    }

    // what 1 carries the computed cache size text, what 2 signals that the cache was cleared
    private static class AboutAppHandler extends Handler {

        /**
         * A weak reference, so a pending message does not keep a finished activity in memory.
         */
        private WeakReference<AboutAppActivity> activityRef;

        AboutAppHandler(AboutAppActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The screen may be gone by the time a cache thread reports.
            if (activityRef.get() == null) {
                return;
            }
            if (msg.what == 1) {
                String cacheSizeText = (String) msg.obj;
                activityRef.get().aaaTvCacheSize.setText(cacheSizeText);
            } else if (msg.what == 2) {
                activityRef.get().calculateCacheSize();
                activityRef.get().loadingDialog.dismiss();
                Toast.makeText(activityRef.get(), "缓存已清除", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        ButterKnife.bind(this);
        // Must exist before calculateCacheSize below, whose thread posts through it.
        handler = new AboutAppHandler(this);
        loadingDialog = new LoadingDialog(this);
        // A placeholder shown until the what 1 message brings the computed size.
        aaaTvCacheSize.setText("正在计算");
        calculateCacheSize();
        userId = PreferenceUtils.getString(this, "user_id", "");
        // Users with role_type "police" never see the logoff entry.
        if ("police".equals(PreferenceUtils.getString(this, "role_type"))) {
            abaGpLogoff.setVisibility(View.GONE);
        }

        presenter = new VersionPresenterImpl();
        presenter.attachView(this);
        presenter.checkVersion(false);
        String versionName = ErrorHandler.getVersionName(this);
        String[] versionSplit = versionName.split("\\.");
        StringBuilder builder = new StringBuilder();
        builder.append("Version ");
        if (versionSplit.length >= 3) {
            int count = 0;
            for (String part : versionSplit) {
                builder.append(part);
                count++;
                if (count < 3) {
                    builder.append(".");
                } else {
                    break;
                }
            }
        } else {
            builder.append(versionName);
        }
        abaTvAppVersion.setText(builder);
    }

    private void calculateCacheSize() {
        new Thread() {
            @Override
            public void run() {
                String cacheSize = FolderUtils.getFolderSizeText(getExternalCacheDir(), AboutAppActivity.this);
                Message message = Message.obtain(handler, 1, cacheSize);
                handler.sendMessage(message);
            }
        }.start();
    }

    @Override
    public void showUpdate(CheckVersionBean bean) {
        if (bean.isIsUpdate()) {
            // The server's url is relative and is appended to the file base returned by
            // RetrofitClient.fileUrl.
            String url = RetrofitClient.fileUrl("https://downloads.example/") + bean.getUrl();
            updateManager = new UpdateManager(this, url, new UpdateManager.UpdateListener() {
                @Override
                public void onLater() {

                }

                @Override
                public void onUpdate() {
                    // Downloading starts only through the storage permission helper, which can
                    // call back into startUpdateDownload.
                    StoragePermissionHelper.requestStoragePermission(AboutAppActivity.this);
                }

                @Override
                public void onDownloadFinished() {
                    // From Android O on, installing an APK needs the install-unknown-apps
                    // permission. Without it, the settings screen is opened with request code 1,
                    // which onActivityResult matches.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!getPackageManager().canRequestPackageInstalls()) {
                            Uri uri = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
                            startActivityForResult(intent, 1);
                        } else {
                            updateManager.installApk();
                        }
                    } else {
                        updateManager.installApk();
                    }
                }
            });
            // The coerce flag is passed on, so the dialog can be shown as a forced update.
            updateManager.showUpdateDialog(bean.isIsCoerceUpdate());
        }
    }

    @Override
    public void showUpdateAvailable(boolean hidden) {
        if (!hidden) {
            aaaTvUpdateTip.setTextColor(getResources().getColor(R.color.colorAssistBlue));
            aaaTvUpdateTip.setText("有新版本可用");
        }
    }

    @Override
    public void showLatest(boolean hidden) {
        if (!hidden) {
            aaaTvUpdateTip.setTextColor(getResources().getColor(R.color.colorAssistOrange));
            aaaTvUpdateTip.setText("已是最新版本");
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Intent getLaunchIntent() {
        return null;
    }

    /**
     * Package-private, so other classes in this package, such as the permission helper, can start
     * the download.
     */
    void startUpdateDownload() {
        updateManager.showProgressDialog();
    }

    void closeActivity() {
        finish();
    }

    private void openMarket() {
        try {
            // Opens this package's page in whatever handles market links; any failure, such as no
            // handler, is ignored.
            Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(marketIntent);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is handed to the helper that made the request.
        StoragePermissionHelper.onStoragePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The unknown-sources settings screen returns RESULT_CANCELED even when the permission
        // was granted, so the permission itself is checked.
        if ((resultCode == RESULT_OK || getPackageManager().canRequestPackageInstalls()) && requestCode == 1) {
            updateManager.installApk();
        }
    }
}
