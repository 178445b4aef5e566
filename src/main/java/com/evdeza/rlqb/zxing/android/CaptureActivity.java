/*
 * Scans QR codes from the camera preview and returns the first text decoded. The camera opens only
 * once a preview surface exists, either at once in onResume or later from surfaceCreated, and it
 * is asked for one preview frame at a time. Each frame goes to a background HandlerThread, which
 * decodes it with ZXing limited to QR_CODE and UTF-8. The outcome is posted to the main thread: a
 * hit finishes the activity with the text, and a miss requests the next frame. onPause drops
 * queued work and closes the camera, and onDestroy ends the decode thread.
 */
package com.evdeza.rlqb.zxing.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.zxing.bean.ZxingConfig;
import com.evdeza.rlqb.zxing.preview.CameraConfigManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码：识别成功后 setResult(RESULT_OK)，内容放在 "codedContent"
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private static final int MSG_DECODE = 1;

    private ZxingConfig config;
    private CameraConfigManager cameraManager;
    private SurfaceView surfaceView;
    private View frameView;
    /**
     * hasSurface is true between surfaceCreated and surfaceDestroyed; it decides whether onResume
     * opens the camera now or waits for the callback.
     */
    private boolean hasSurface;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // A missing extra falls back to a default config, which scans the whole frame.
        config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");
        if (config == null) {
            config = new ZxingConfig();
        }
        surfaceView = findViewById(R.id.ac_sv_preview);
        frameView = findViewById(R.id.ac_v_frame);
        ((TextView) findViewById(R.id.lt_tv_title)).setText("扫一扫");
        findViewById(R.id.lt_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);

        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new manager is made on every resume, because onPause released the camera of the
        // previous one.
        cameraManager = new CameraConfigManager(this);
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Pending decode messages and posted results are dropped before the camera closes, so none
        // of them acts on it afterwards.
        decodeHandler.removeMessages(MSG_DECODE);
        mainHandler.removeCallbacksAndMessages(null);
        cameraManager.stopPreview();
        cameraManager.closeDriver();
        // With no surface, the callback added in onResume is removed; with one, the callback stays
        // so surfaceDestroyed can still clear hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        decodeThread.quit();
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "打开相机失败，请检查相机权限", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * 在解码线程识别一帧（YUV，横向 width x height）
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        // A null frame skips decoding and goes straight to requesting the next frame.
        if (data != null) {
            PlanarYUVLuminanceSource source = buildLuminanceSource(data, width, height);
            try {
                // decodeWithState reuses the hints set in onCreate, and reset in finally clears
                // the reader after every attempt, hit or miss; a ReaderException only means this
                // frame held no code.
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException ignored) {
            } finally {
                reader.reset();
            }
        }
        final Result found = result;
        // Results are handled on the main thread, which drives the camera. The next frame is
        // requested only after the previous one is decoded, so frames never pile up on the decode
        // thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (found != null) {
                    onDecoded(found.getText());
                } else {
                    cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
                }
            }
        });
    }

    /**
     * 全屏扫描时用整帧，否则只用扫描框对应的区域（帧的中间部分）
     */
    private PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        if (config.isFullScreenScan()) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        // The frame is shown turned by 90 degrees, so the screen width matches the frame height.
        float fraction = 0.7f;
        // The default of 0.7 applies until both views have been laid out; the ratio is capped at 1
        // so the square never exceeds the short side.
        if (surfaceView.getWidth() > 0 && frameView.getWidth() > 0) {
            fraction = Math.min(1f, (float) frameView.getWidth() / surfaceView.getWidth());
        }
        // Example: a 1920x1080 frame with a 1080 px surface and a 540 px frame view gives fraction
        // 0.5, side 540, left 690 and top 270, a centred 540x540 square.
        int side = (int) (Math.min(width, height) * fraction);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new PlanarYUVLuminanceSource(data, width, height, left, top, side, side, false);
    }

    private void onDecoded(String text) {
        Intent intent = new Intent();
        intent.putExtra("codedContent", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
