package com.evdeza.rlqb.view.recordingaudio.listener;

import android.graphics.Bitmap;

/**
 * 拍照、录像结果
 */
public interface CameraListener {

    void onPictureCaptured(Bitmap bitmap);

    /**
     * @param url        视频文件路径
     * @param firstFrame 视频第一帧
     */
    void onVideoRecorded(String url, Bitmap firstFrame);
}
