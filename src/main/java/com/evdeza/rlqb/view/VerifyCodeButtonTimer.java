/*
 * Counts down on a verification-code button, started by the caller through CountDownTimer.start.
 * While it ticks, the button cannot be clicked, shows the whole seconds left and uses the disabled
 * background. When it finishes, the button becomes clickable again, shows the resend text and gets
 * back the normal background.
 */
package com.evdeza.rlqb.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.evdeza.rlqb.R;

/**
 * 验证码等待计时器
 */

public class VerifyCodeButtonTimer extends CountDownTimer {

    private Context context;
    private Button button;

    public VerifyCodeButtonTimer(Context context, Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.context = context;
    }

    @Override
    public void onFinish() {
        button.setText("重新获取验证码");
        button.setClickable(true);
        button.setBackground(context.getResources().getDrawable(R.drawable.register_btn_back));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Integer division drops the remainder, so with 59 800 ms left the button shows 59.
        button.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        button.setBackground(context.getResources().getDrawable(R.drawable.register_btn_back_no));
    }
}
