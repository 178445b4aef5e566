/*
 * Declares two argument-free callbacks that an implementer receives for two different recording
 * failures.
 */
package com.evdeza.rlqb.view.recordingaudio.listener;

/**
 * 相机、录像出错
 */
public interface RecordErrorListener {

    void onRecordError();

    /**
     * 没有录音权限
     */
    void onRecordPermissionDenied();
}
