/*
 * Declares one callback, onClick, taking no arguments and returning nothing.
 */
package com.evdeza.rlqb.view.recordingaudio.listener;

/**
 * 按钮点击
 */
public interface ClickListener {
    void onClick();
}
