/*
 * Wraps android.hardware.Camera for the scanner. openDriver opens the camera, picks a preview size
 * and focus mode, and binds the preview surface. startPreview and stopPreview switch the stream on
 * and off, and requestPreviewFrame arms a one-shot callback through previewHandler so a single
 * frame reaches the given Handler. The previewing flag makes start and stop safe to repeat and
 * blocks frame requests while stopped. The call order is openDriver, startPreview,
 * requestPreviewFrame as often as needed, then stopPreview before closeDriver, since closeDriver
 * leaves previewing as it was.
 */
package com.evdeza.rlqb.zxing.preview;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 扫码相机：打开、预览、按帧取预览数据
 */
public class CameraConfigManager {

    private final Context context;
    private final CameraPreviewHandler previewHandler;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    public CameraConfigManager(Context context) {
        this.context = context;
        this.previewHandler = new CameraPreviewHandler(this);
    }

    /**
     * 打开相机并设置预览尺寸和预览画面
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none, which becomes an IOException; a camera already open is reused.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("Camera.open() returned null");
            }
        }
        // This rotates only the on-screen preview to portrait; the frame bytes handed to callbacks
        // stay landscape.
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        // The size is read back after setParameters, so cameraResolution holds the size actually
        // in effect, or null.
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        cameraResolution = previewSize == null ? null : new Point(previewSize.width, previewSize.height);
        camera.setPreviewDisplay(holder);
    }

    /**
     * 预览尺寸：宽度最接近屏幕长边的（相机画面是横向的）
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: a 1080x2340 screen targets 2340. Among 1920x1080 and 2560x1440, 2560 is 220
        // away against 420, so 2560x1440 wins; a tie keeps the earlier size.
        int target = Math.max(metrics.widthPixels, metrics.heightPixels);
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width - target) < Math.abs(best.width - target)) {
                best = size;
            }
        }
        return best;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            // This also clears the target held in previewHandler, so a later frame request must
            // supply its handler again.
            previewHandler.setHandler(null, 0);
            previewing = false;
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * 下一帧预览数据发给 handler：what 为 message，arg1/arg2 为宽高，obj 为 YUV 数据
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler.setHandler(handler, message);
            camera.setOneShotPreviewCallback(previewHandler);
        }
    }

    /**
     * 预览尺寸（横向的宽、高）
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }
}
