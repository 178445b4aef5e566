/*
 * Screen that records a voice clip and hands it back to the activity that started it. When
 * recording finishes, the recorder button reports the clip length in seconds and its file path.
 * The activity returns both as a RESULT_OK result and closes. The back icon closes it with no
 * result set, which the caller sees as RESULT_CANCELED. SpeechPlayer is paused and resumed along
 * with the screen, and released when the screen is destroyed.
 */
package com.evdeza.rlqb.biz.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.view.speech.AudioRecorderButton;
import com.evdeza.rlqb.view.speech.SpeechPlayer;

public class SpeechActivity extends AppCompatActivity {

    @BindView(R.id.id_recorder_button)
    AudioRecorderButton mAudioRecorderButton;

    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech);
        // Binding must run after setContentView so the annotated fields can find their views, and
        // before setupRecorder uses them.
        ButterKnife.bind(this);
        setupRecorder();
    }

    private void setupRecorder() {
        ltTvTitle.setText("语音录制");
        mAudioRecorderButton.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                Intent intent = new Intent();
                intent.putExtra("seconds", seconds);
                intent.putExtra("filePath", filePath);
                // The caller reads the "seconds" (float) and "filePath" extras.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }
    @OnClick(R.id.lt_iv_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lt_iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpeechPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpeechPlayer.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SpeechPlayer.pause();
    }
}
