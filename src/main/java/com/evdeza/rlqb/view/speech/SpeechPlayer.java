/*
 * Plays one audio source at a time through a single static MediaPlayer shared by every caller.
 * play creates the player on first use and otherwise resets it, so starting a new clip ends the
 * previous one. Preparation is asynchronous, and playback begins in the prepared callback.
 * isPaused records whether pause stopped playback, so resume and stop act only in matching states.
 * release frees the player, and the next play builds a new one.
 */
package com.evdeza.rlqb.view.speech;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 语音播放：同一时间只播放一段（本地文件或网络地址）
 */
public class SpeechPlayer {

    private static MediaPlayer mediaPlayer;
    private static boolean isPaused;

    /**
     * 播放音频，播放完成后回调 onCompletionListener
     */
    public static void play(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Resetting after an error returns the player to its idle state, ready for the
                    // next source.
                    mp.reset();
                    return false;
                }
            });
        } else {
            mediaPlayer.reset();
        }
        // A failure in any step, such as setDataSource rejecting the path, is only printed; no
        // callback reports it and nothing plays.
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setDataSource(path);
            isPaused = false;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停（正在播放时）
     */
    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPaused = true;
        }
    }

    /**
     * 继续播放（暂停过时）
     */
    public static void resume() {
        if (mediaPlayer != null && isPaused) {
            mediaPlayer.start();
            isPaused = false;
        }
    }

    /**
     * 停止播放
     */
    public static void stop() {
        // stop is called only while playing or paused; a player that is still preparing or was
        // never started is left alone.
        if (mediaPlayer != null && (mediaPlayer.isPlaying() || isPaused)) {
            mediaPlayer.stop();
        }
        isPaused = false;
    }

    /**
     * 释放播放器
     */
    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPaused = false;
    }
}
