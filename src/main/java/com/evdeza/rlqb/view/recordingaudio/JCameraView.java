/*
 * Builds a full-screen camera screen in code and drives the legacy android.hardware.Camera and
 * MediaRecorder behind it. The screen is a SurfaceView preview with a round capture button, a tip
 * label, and left and right text buttons. A short press on the capture button takes a picture, and
 * a press held for LONG_PRESS_TIME starts a video that ends on release; the features value can
 * disable either. The host must call resumeCamera from onResume and pauseCamera from onPause.
 * Preview starts only once the camera is open and the surface exists, whichever happens second.
 * Results and failures go out through listener fields, any of which may be left null.
 */
package com.evdeza.rlqb.view.recordingaudio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdeza.rlqb.view.recordingaudio.listener.CameraListener;
import com.evdeza.rlqb.view.recordingaudio.listener.ClickListener;
import com.evdeza.rlqb.view.recordingaudio.listener.RecordErrorListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 相机预览 + 拍照（点按）+ 录像（长按，松开结束）
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * Milliseconds a press must last before recording starts; shorter presses become pictures.
     */
    private static final long LONG_PRESS_TIME = 500;

    private SurfaceView surfaceView;
    private TextView tipView;
    private TextView captureButton;
    private TextView leftButton;
    private TextView rightButton;

    private Camera camera;
    /**
     * Set by the surface callbacks. Together with a non-null camera, it decides when startPreview
     * may run.
     */
    private boolean surfaceReady;
    private Camera.Size previewSize;
    private MediaRecorder mediaRecorder;
    /**
     * recording is true only between a successful MediaRecorder.start() and stopRecord. pressing
     * tracks whether the finger is still down on the capture button.
     */
    private boolean recording;
    private boolean pressing;

    /**
     * saveVideoPath is the folder set by setSaveVideoPath, and videoUrl is the file of the current
     * or latest recording inside it.
     */
    private String saveVideoPath;
    private String videoUrl;
    /**
     * The default allows both pictures and video; setFeatures describes the three values.
     */
    private int features = 0x103;
    private int mediaQuality = 1600000;

    private RecordErrorListener errorListener;
    private CameraListener cameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;

    private final Runnable startRecordRunnable = new Runnable() {
        @Override
        public void run() {
            // Guards against a delayed start after the finger has lifted or after pauseCamera has
            // cleared pressing.
            if (pressing) {
                startRecord();
            }
        }
    };

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // Sizes below are dp values multiplied by this density, e.g. the 72 dp button is 216 px at
        // density 3.
        float density = getResources().getDisplayMetrics().density;

        surfaceView = new SurfaceView(context);
        // Registering this view as the holder callback is what lets surfaceCreated and
        // surfaceDestroyed start and stop the preview.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        captureButton = new TextView(context);
        captureButton.setText("拍摄");
        captureButton.setTextColor(Color.BLACK);
        captureButton.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        captureButton.setBackground(circle);
        int buttonSize = (int) (72 * density);
        LayoutParams captureParams = new LayoutParams(buttonSize, buttonSize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        captureParams.bottomMargin = (int) (40 * density);
        addView(captureButton, captureParams);

        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The tip sits 124 dp up, above the 72 dp button with its 40 dp bottom margin (112 dp in
        // total), so the two do not overlap.
        tipParams.bottomMargin = (int) (124 * density);
        addView(tipView, tipParams);

        leftButton = new TextView(context);
        leftButton.setText("返回");
        leftButton.setTextColor(Color.WHITE);
        leftButton.setPadding((int) (16 * density), (int) (16 * density), (int) (16 * density), (int) (16 * density));
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        leftParams.bottomMargin = (int) (56 * density);
        leftParams.leftMargin = (int) (32 * density);
        addView(leftButton, leftParams);

        rightButton = new TextView(context);
        rightButton.setText("更多");
        rightButton.setTextColor(Color.WHITE);
        rightButton.setPadding((int) (16 * density), (int) (16 * density), (int) (16 * density), (int) (16 * density));
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        rightParams.bottomMargin = (int) (56 * density);
        rightParams.rightMargin = (int) (32 * density);
        addView(rightButton, rightParams);

        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick();
                }
            }
        });
        captureButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressing = true;
                        // A press held for LONG_PRESS_TIME starts recording.
                        if (features != 0x101) {
                            postDelayed(startRecordRunnable, LONG_PRESS_TIME);
                        }
                        break;
                    // A release before the delay cancels the pending start and takes a picture,
                    // unless features forbid pictures. A release during recording ends it and
                    // delivers the file.
                    case MotionEvent.ACTION_UP:
                        pressing = false;
                        removeCallbacks(startRecordRunnable);
                        if (recording) {
                            stopRecord(true);
                        } else if (features != 0x102) {
                            takePicture();
                        }
                        break;
                    // A cancelled gesture stops any recording without delivering it, which deletes
                    // the file.
                    case MotionEvent.ACTION_CANCEL:
                        pressing = false;
                        removeCallbacks(startRecordRunnable);
                        if (recording) {
                            stopRecord(false);
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 视频保存的文件夹
     */
    public void setSaveVideoPath(String path) {
        // The folder is created up front so that a later recording can write its file into it.
        this.saveVideoPath = path;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 0x101 只能拍照、0x102 只能录像或 0x103（259）拍照和录像
     */
    public void setFeatures(int features) {
        // Read on every touch, so a change takes effect from the next press.
        this.features = features;
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    /**
     * 视频码率（bit/s）
     */
    public void setMediaQuality(int quality) {
        // Applied when the next recording starts, not to one already in progress.
        this.mediaQuality = quality;
    }

    public void setErrorLisenter(RecordErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void setLeftClickListener(ClickListener clickListener) {
        this.leftClickListener = clickListener;
    }

    public void setRightClickListener(ClickListener clickListener) {
        this.rightClickListener = clickListener;
    }

    /**
     * 最近一次录像的文件路径
     */
    public String getVideoUrl() {
        // Set each time a recording starts, so it is null before the first one.
        return videoUrl;
    }

    /**
     * 打开相机并开始预览（onResume 调用）
     */
    public void resumeCamera() {
        // The camera is opened only when none is held. A repeated resume therefore just restarts
        // the preview if the surface is ready.
        if (camera == null) {
            try {
                // Camera.open() may throw when the camera is busy and returns null when there is
                // no back-facing camera, so both paths end in notifyError.
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
            if (camera == null) {
                notifyError();
                return;
            }
            // The preview is rotated 90 degrees, and startRecord applies the same angle as an
            // orientation hint so that saved videos match the preview.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // When the camera reports no sizes, previewSize stays null: the default preview size
            // is kept and recording also skips setVideoSize.
            previewSize = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                camera.setParameters(parameters);
            }
        }
        if (surfaceReady) {
            startPreview();
        }
    }

    /**
     * 停止预览并释放相机（onPause 调用）
     */
    public void pauseCamera() {
        // The pending start is cancelled and pressing cleared first, so a delayed startRecord
        // cannot run after the camera is released. Any active recording is stopped and discarded.
        removeCallbacks(startRecordRunnable);
        pressing = false;
        if (recording) {
            stopRecord(false);
        }
        if (camera != null) {
            camera.stopPreview();
            // release() frees the device, and camera becomes null so that the next resumeCamera
            // opens it again.
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Covers the case where the camera was opened before the surface existed.
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview stops because its display surface is gone, but the camera stays open until
        // pauseCamera.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    private void startPreview() {
        try {
            // Both callers reach this only with an open camera and an existing surface. An
            // IOException from attaching the surface is reported as an error.
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            notifyError();
        }
    }

    /**
     * 最接近 1280 宽的预览尺寸
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = sizes.get(0);
        // Keeps the size whose width is closest to 1280, ignoring height, and ties keep the
        // earlier entry. For widths 640, 1920 and 1280 in that order, 1280 wins with distance 0.
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width - 1280) < Math.abs(best.width - 1280)) {
                best = size;
            }
        }
        return best;
    }

    private void takePicture() {
        if (camera == null) {
            return;
        }
        // Preview stops while a picture is taken, so the callback restarts it before telling the
        // listener.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                cam.startPreview();
                if (cameraListener != null) {
                    cameraListener.onPictureCaptured(null);
                }
            }
        });
    }

    private void startRecord() {
        if (camera == null) {
            return;
        }
        // Without microphone permission, the error listener is told and nothing starts, because
        // the recorder uses the MIC audio source.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            if (errorListener != null) {
                errorListener.onRecordPermissionDenied();
            }
            return;
        }
        // The file name is the folder, a separator, video_ and the current time in milliseconds,
        // e.g. folder/video_1000.mp4.
        videoUrl = saveVideoPath + File.separator + "video_" + System.currentTimeMillis() + ".mp4";
        mediaRecorder = new MediaRecorder();
        try {
            // The camera must be unlocked before MediaRecorder can use it. The setters then run in
            // the order the recorder requires: sources, then output format, then encoders and
            // settings, then prepare and start.
            camera.unlock();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (previewSize != null) {
                mediaRecorder.setVideoSize(previewSize.width, previewSize.height);
            }
            mediaRecorder.setVideoEncodingBitRate(mediaQuality);
            mediaRecorder.setOrientationHint(90);
            mediaRecorder.setOutputFile(videoUrl);
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recording = true;
            captureButton.setText("松开结束");
        } catch (Exception e) {
            // Any failure releases the recorder and relocks the camera so that preview and
            // pictures keep working, then reports an error; recording stays false.
            releaseRecorder();
            notifyError();
        }
    }

    /**
     * @param deliver true 时把视频交给 CameraListener，false 时删除
     */
    private void stopRecord(boolean deliver) {
        // State and button text are reset first, so the button returns to its picture label even
        // if stop() fails.
        recording = false;
        captureButton.setText("拍摄");
        boolean recorded = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no frame was recorded.
            recorded = false;
        }
        releaseRecorder();
        // A cancelled or empty recording deletes its file. Otherwise the file is kept and handed
        // to the listener with no first frame.
        if (!deliver || !recorded) {
            new File(videoUrl).delete();
            return;
        }
        if (cameraListener != null) {
            cameraListener.onVideoRecorded(videoUrl, null);
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            // reset then release frees the recorder. lock returns the camera to this process after
            // the unlock in startRecord, and a failure there is ignored.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private void notifyError() {
        // Camera, preview and recorder failures all arrive here, and with no error listener set
        // they pass silently.
        if (errorListener != null) {
            errorListener.onRecordError();
        }
    }
}
