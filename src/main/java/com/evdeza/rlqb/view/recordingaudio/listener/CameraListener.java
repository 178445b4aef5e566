/*
 * Callback for JCameraView results: a captured picture, or a finished video's file path together
 * with a first-frame Bitmap.
 */
package com.evdeza.rlqb.view.recordingaudio.listener;

import android.graphics.Bitmap;

/**
 * 拍照、录像结果
 */
public interface CameraListener {

    void onPictureCaptured(Bitmap bitmap);

    /**
     * @param url        视频文件路径
     * @param firstFrame 不取第一帧，为 null
     */
    void onVideoRecorded(String url, Bitmap firstFrame);
}
