/*
 * Shows a countdown in whole seconds. startCountdown sets the remaining count and renders it, then
 * a posted Runnable decrements it once per second and re-renders. This repeats until the count
 * reaches zero, when the text becomes the finished message.
 */
package com.evdeza.rlqb.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * 倒计时文本：每秒刷新剩余时间
 */
public class TimeRunTextView extends AppCompatTextView {

    private long secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            showTime();
            if (secondsLeft > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public TimeRunTextView(Context context) {
        super(context);
    }

    public TimeRunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始倒计时
     *
     * @param secondsLeft 剩余秒数
     */
    public void startCountdown(long secondsLeft) {
        // Removing any pending tick first stops a restart from running two chains, which would
        // count down twice as fast.
        removeCallbacks(tick);
        this.secondsLeft = secondsLeft;
        showTime();
        if (secondsLeft > 0) {
            postDelayed(tick, 1000);
        }
    }

    /**
     * 停止倒计时
     */
    public void stopCountdown() {
        removeCallbacks(tick);
    }

    private void showTime() {
        if (secondsLeft <= 0) {
            setText("已结束");
            return;
        }
        // For example, 90061 seconds splits into 1 day, 1 hour, 1 minute and 1 second, shown as
        // 剩余1天01时01分01秒.
        long days = secondsLeft / 86400;
        long hours = secondsLeft % 86400 / 3600;
        long minutes = secondsLeft % 3600 / 60;
        long seconds = secondsLeft % 60;
        setText(String.format(Locale.CHINA, "剩余%d天%02d时%02d分%02d秒", days, hours, minutes, seconds));
    }
}
