/*
 * Offers an app update, downloads the package and hands it to the system installer.
 * showUpdateDialog reports the user's choice through UpdateListener. showProgressDialog shows a
 * progress bar and starts a background DownloadTask, which streams the URL to a file in the
 * download folder on external storage. The thread reports through handler messages, which update
 * the bar, call onDownloadFinished, or show a failure and call onLater. installApk opens the file
 * once a download has set downloadDir.
 */
package com.evdeza.rlqb.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.evdeza.rlqb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
    /**
     * Used as the file name of the downloaded package inside downloadDir.
     */
    private static final String appName = "共住津门";

    private ProgressBar progressBar;
    private Dialog progressDialog;
    private Context context;
    private String downloadUrl = "下载地址instantFeedback/2019/1/15/b24cb261fe77465c9f604e2876b40dca/app-release.apk";
    /**
     * Set only by DownloadTask, so installApk finds the file only after a download has run on this
     * instance.
     */
    private String downloadDir;

    private static final int DOWNLOAD = 1;

    private static final int DOWNLOAD_FINISH = 2;

    private static final int DOWNLOAD_FAILED = 3;

    /**
     * Percent written by the download thread and read by the handler on each DOWNLOAD message.
     */
    private int progress;

    /**
     * Set by the progress dialog's Cancel button; the read loop checks it after each chunk.
     */
    private boolean cancelled = false;

    private UpdateListener listener;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * object, so that thread must have one.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    progressBar.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    // Sent only when the read loop reaches the end of the stream, not after a
                    // cancel.
                    listener.onDownloadFinished();
                    break;
                case DOWNLOAD_FAILED:
                    // The failure is shown and the caller goes on as after "later".
                    Toast.makeText(context, R.string.soft_update_failed, Toast.LENGTH_LONG).show();
                    listener.onLater();
                    break;
                default:
                    break;
            }
        }
    };

    public UpdateManager(Context context, String downloadUrl, UpdateListener listener) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.listener = listener;
    }


    private class DownloadTask extends Thread {
        public void run() {

            try {
                if (Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    // When external storage is not mounted, nothing is downloaded and no message
                    // is sent, though the dialog is still dismissed below.
                    downloadDir = sdpath + "download";
                    URL url = new URL(downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    File file = new File(downloadDir);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // An existing file of that name is overwritten.
                    File apkFile = new File(downloadDir, appName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // progress is computed before the end-of-stream check. For example, with a
                        // length of 2048, the first full 1024-byte chunk gives 50.
                        progress = (int) (((float) count / length) * 100);
                        handler.sendEmptyMessage(DOWNLOAD);
                        if (numread <= 0) {
                            handler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!cancelled);
                    fos.close();
                    is.close();
                }
            } catch (IOException e) {
                // Connection, read and write errors all end up here.
                handler.sendEmptyMessage(DOWNLOAD_FAILED);
            }
            progressDialog.dismiss();
        }
    }

    /**
     * 显示进度框
     */
    public void showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.soft_updating);
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.soft_update, null);
        progressBar = v.findViewById(R.id.update_progress);
        builder.setView(v);
        builder.setNegativeButton(R.string.soft_update_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelled = true;
                    }
                });
        progressDialog = builder.create();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The dialog is shown first so that progressBar is set before the thread's first DOWNLOAD
        // message.
        startDownload();
    }

    /**
     * 开启线程下载
     */
    private void startDownload() {
        new DownloadTask().start();
    }

    /**
     * 显示更新对话框
     *
     * @param mustUpdate 是否强制更新
     */
    public void showUpdateDialog(boolean mustUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.soft_update_title);
        builder.setCancelable(false);
        builder.setMessage(R.string.soft_update_info);

        builder.setPositiveButton(R.string.soft_update_updatebtn,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onUpdate();
                    }
                });

        // Without the later button, the non-cancelable dialog can only be left through the update
        // button.
        if (!mustUpdate) { // 非强制更新时显示稍后按钮
            builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    listener.onLater();
                    dialog.dismiss();
                }
            });
        }

        Dialog noticeDialog = builder.create();
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
    }

    /**
     * 安装apk
     */
    public void installApk() {
        File apkfile = new File(downloadDir, appName);
        if (!apkfile.exists()) {
            return;
        }
        Intent intent = new Intent();
        Uri uri;
        intent.setAction(Intent.ACTION_VIEW);
        // From API level N a FileProvider content URI is used. Its authority is
        // packageName.fileprovider, which must match a provider declared in the manifest, and the
        // installer is granted read access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkfile);
        } else {
            uri = Uri.fromFile(apkfile);
            // setFlags replaces the flags rather than adding to them, so each branch ends with
            // exactly one flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * onUpdate and onLater come from showUpdateDialog. onLater also follows a failed download, and
     * onDownloadFinished follows a completed one.
     */
    public interface UpdateListener {
        void onUpdate();
        void onLater();
        void onDownloadFinished();
    }
}
