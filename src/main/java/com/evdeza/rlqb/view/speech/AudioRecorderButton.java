/*
 * Records microphone audio as AMR narrowband for as long as the button is held. A touch down
 * creates a file named by the time in RecorderPaths.recorderAudioDir and starts a MediaRecorder.
 * Lifting the finger stops it, measures the held time and hands the seconds and path to the
 * listener; a cancelled gesture or a failed stop deletes the file instead. mediaRecorder, filePath
 * and startTime link the two halves: startRecording sets them and finishRecording reads them, and
 * a null mediaRecorder means no recording is running.
 */
package com.evdeza.rlqb.view.speech;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.evdeza.rlqb.util.RecorderPaths;

import java.io.File;

/**
 * 按住录音、松开结束：录音文件存到 RecorderPaths.recorderAudioDir，结束后把时长（秒）和文件路径交给监听
 */
public class AudioRecorderButton extends AppCompatButton {

    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";

    private MediaRecorder mediaRecorder;
    private String filePath;
    private long startTime;
    private AudioFinishRecorderListener listener;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(TEXT_NORMAL);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_UP:
                finishRecording(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                finishRecording(false);
                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps this view receiving the UP
        // or CANCEL that ends the recording.
        return true;
    }

    private void startRecording() {
        File dir = new File(RecorderPaths.recorderAudioDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the start time in milliseconds; for example, a start at 12345 ms writes
        // 12345.amr.
        filePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            // The clock starts only after start() succeeds, so setup time is not counted in the
            // duration.
            startTime = System.currentTimeMillis();
            setText(TEXT_RECORDING);
        } catch (Exception e) {
            e.printStackTrace();
            // After a failed setup the recorder is freed and nulled, so the coming UP or CANCEL
            // only resets the text.
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * @param deliver true 时把录音交给监听，false 时丢弃
     */
    private void finishRecording(boolean deliver) {
        setText(TEXT_NORMAL);
        if (mediaRecorder == null) {
            return;
        }
        // The duration is measured before stop(): a start at 1000 ms and a release at 3500 ms give
        // 2.5 seconds.
        float seconds = (System.currentTimeMillis() - startTime) / 1000f;
        boolean recorded = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded, e.g. on a quick tap.
            recorded = false;
        }
        mediaRecorder.release();
        mediaRecorder = null;
        if (deliver && recorded) {
            if (listener != null) {
                listener.onFinish(seconds, filePath);
            }
        } else {
            // Only discarded or empty recordings are removed; a delivered file stays on disk even
            // when no listener is set.
            new File(filePath).delete();
        }
    }

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }
}
