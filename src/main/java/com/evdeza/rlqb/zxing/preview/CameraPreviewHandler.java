/*
 * Forwards a single camera preview frame to a Handler. setHandler arms it with a target and a
 * message code. The next frame that arrives while the camera resolution is known is sent as a
 * message with the width, height and frame bytes. The handler is then cleared, so later frames are
 * dropped until setHandler runs again.
 */
package com.evdeza.rlqb.zxing.preview;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 相机预览处理程序
 */
final class CameraPreviewHandler implements Camera.PreviewCallback {

    private static final String TAG = "e";

    private final CameraConfigManager cameraManager;
    private Handler handler;
    private int messageWhat;

    CameraPreviewHandler(CameraConfigManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    void setHandler(Handler handler, int messageWhat) {
        this.handler = handler;
        this.messageWhat = messageWhat;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = cameraManager.getCameraResolution();
        // A local copy keeps the null check and the send on the same handler.
        Handler handler = this.handler;
        if (cameraResolution != null && handler != null) {
            Message message = handler.obtainMessage(messageWhat, cameraResolution.x, cameraResolution.y, data);
            message.sendToTarget();
            // Clearing the handler makes each setHandler call deliver at most one frame.
            this.handler = null;
        } else {
            Log.d(TAG, "Got preview callback, but no handler or resolution available");
        }
    }

}
