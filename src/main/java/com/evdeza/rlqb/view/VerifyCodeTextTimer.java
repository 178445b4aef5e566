/*
 * Runs the same countdown as the button variant, but on a TextView. During ticks the text cannot
 * be clicked, shows the whole seconds left and switches to the tick colour. When it finishes, the
 * text becomes clickable again and shows the resend label in the finish colour.
 */
package com.evdeza.rlqb.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码等待计时器
 */

public class VerifyCodeTextTimer extends CountDownTimer {

    private Context context;
    private TextView textView;

    public VerifyCodeTextTimer(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.context = context;
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取验证码");
        textView.setClickable(true);
        textView.setTextColor(Color.parseColor("#FE6072"));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division drops the remainder, so with 4 999 ms left the text shows 4.
        textView.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        textView.setTextColor(Color.parseColor("#cccccc"));
    }
}
