/*
 * Hosts a full-screen, portrait JCameraView for recording a short video and returns the result to
 * the caller. A finished recording returns RESULT_OK with the file path in the "videoPath" extra,
 * a recording error returns result code 103, and the left button closes with no result. The camera
 * is paused and resumed along with the activity, and onStart hides the system bars.
 */
package com.evdeza.rlqb.biz.home;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.util.CacheFileUtils;
import com.evdeza.rlqb.view.recordingaudio.JCameraView;
import com.evdeza.rlqb.view.recordingaudio.listener.CameraListener;
import com.evdeza.rlqb.view.recordingaudio.listener.ClickListener;
import com.evdeza.rlqb.view.recordingaudio.listener.RecordErrorListener;

import java.io.File;

public class CameraActivity extends AppCompatActivity {

    private JCameraView cameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_camera);
        // Every listener below is registered on this view, so it must be found before any
        // configuration.
        cameraView = findViewById(R.id.jcameraview);
        //设置视频保存路径
        cameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera");
        // The path combines this app's cache directory, the current time in milliseconds and a
        // trailing "+".
        cameraView.setSaveVideoPath(CacheFileUtils.getCacheDirectory(this) + "/" + System.currentTimeMillis() + "+");
        cameraView.setFeatures(259);
        cameraView.setTip("长按录制视频");
        cameraView.setMediaQuality(1600000);
        cameraView.setErrorLisenter(new RecordErrorListener() {
            @Override
            public void onRecordError() {
                Intent intent = new Intent();
                // Code 103 lets the caller tell a recording failure apart from success and from
                // cancelling.
                setResult(103, intent);
                finish();
            }

            @Override
            public void onRecordPermissionDenied() {
                // The screen stays open after a denied recording permission; only the toast is
                // shown.
                Toast.makeText(CameraActivity.this, "请授予录音权限!", Toast.LENGTH_SHORT).show();
            }
        });
        cameraView.setJCameraLisenter(new CameraListener() {
            @Override
            public void onPictureCaptured(Bitmap bitmap) {
                // Taking a photo only shows a hint, so a still picture never produces a result.
                Toast.makeText(CameraActivity.this, "长按按钮拍摄视频", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVideoRecorded(String url, Bitmap firstFrame) {
                // The path returned to the caller comes from the view's getVideoUrl(), not from
                // the url argument.
                String videoUrl = cameraView.getVideoUrl();
                Intent intent = new Intent();
                intent.putExtra("videoPath", videoUrl);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        cameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
            }
        });
        cameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is paused here and resumed in onResume, so it is not held while the screen is
        // in the background.
        cameraView.pauseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.resumeCamera();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From KitKat on, sticky immersive mode hides both bars and brings them back only briefly
        // after a swipe; older versions hide just the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
