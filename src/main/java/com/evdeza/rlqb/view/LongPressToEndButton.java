/*
 * Draws a ring that fills clockwise from the top while the view is held, and reports whether the
 * hold completed. A touch down starts a linear animator that raises currentProgress from 0 to
 * totalProgress over duration milliseconds and fires onPressFinished once when it reaches the end.
 * Letting go early winds the ring back from the value reached and fires onPressReleased. The two
 * animators share currentProgress and the finished flag, and each cancels the other before
 * starting, so only one drives the ring at a time.
 */
package com.evdeza.rlqb.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.evdeza.rlqb.R;

public class LongPressToEndButton extends View {

    private Paint progressPaint;
    private Paint trackPaint;
    private int totalProgress = 100;
    private int currentProgress;
    private float radius;
    private int progressColor;
    private int trackColor;
    private int centerX;
    private int centerY;
    private float strokeWidth;
    private float outerRadius;
    private float boundsSize;

    private int backgroundColor;

    private int duration = 1500;

    /**
     * Both animators are rebuilt on every press or release, so changes from setDuration or
     * setTotalProgress apply from the next press.
     */
    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;

    /**
     * 按住动画是否完成
     */
    private boolean finished;

    public LongPressToEndButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();

        // The listener's callbacks are called directly, so setListener must be called before the
        // first touch.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        startPressAnimation();
                        break;
                    case MotionEvent.ACTION_UP:
                        // onPressFinished is sent here only if the animator has not already
                        // reported completion through the finished flag.
                        if (currentProgress >= totalProgress) {
                            if (!finished) {
                                listener.onPressFinished();
                            }
                        } else if (currentProgress != totalProgress) {
                            if (currentProgress < totalProgress) {
                                // Released early: the ring winds back from the value reached, and
                                // the listener hears onPressReleased at once, not when the winding
                                // ends.
                                animateRelease(currentProgress);
                                listener.onPressReleased();
                            }
                        }
                        break;
                }
                // Returning false lets the view's own onTouchEvent handle the event after this
                // listener.
                return false;
            }
        });

    }

    private void initPaints() {
        setBackground(getResources().getDrawable(R.drawable.btn_stop_patrol_nomal));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        // The track stroke is two pixels narrower than the progress stroke, so the progress arc
        // fully covers it.
        trackPaint.setStrokeWidth(strokeWidth - 2);
    }

    private void animateRelease(int fromProgress) {
        // Elapsed time is read before the cancel, and the wind-back lasts as long as the press
        // did: released after 600 of 1500 ms, progress 40 goes back to 0 in 600 ms.
        long playTime = pressAnimator.getCurrentPlayTime();
        if (pressAnimator != null && pressAnimator.isRunning()) {
            pressAnimator.cancel();
        }
        releaseAnimator = ValueAnimator.ofInt(fromProgress, 0);
        releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentProgress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        // The overshoot briefly carries values below 0 near the end; onDraw draws nothing for
        // those.
        releaseAnimator.setInterpolator(new OvershootInterpolator());
        releaseAnimator.setDuration(playTime);
        releaseAnimator.start();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Radius defaults to 80 and stroke to 15, both in pixels.
        // outerRadius is their sum, for example 80 + 15 = 95.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TasksCompletedView, 0, 0);
        radius = attributes.getDimension(R.styleable.TasksCompletedView_radius, 80);
        strokeWidth = attributes.getDimension(R.styleable.TasksCompletedView_ringWidth, 15);
        backgroundColor = attributes.getColor(R.styleable.TasksCompletedView_circleColor, Color.WHITE);
        progressColor = attributes.getColor(R.styleable.TasksCompletedView_ringColor, 13421772);
        trackColor = attributes.getColor(R.styleable.TasksCompletedView_ringBgColor, 13421772);
        attributes.recycle();
        outerRadius = radius + strokeWidth;
        boundsSize = radius + strokeWidth * 2;
    }

    private void startPressAnimation() {
        finished = false;
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            releaseAnimator.cancel();
        }
        // Linear, so progress tracks the time held: with duration 1500 and total 100, 750 ms gives
        // 50.
        pressAnimator = ValueAnimator.ofInt(0, totalProgress);
        pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentProgress = (int) animation.getAnimatedValue();
                invalidate();
                // The finished flag, reset on each touch down, keeps this from firing again on
                // later frames of the same press.
                if (currentProgress >= totalProgress) {
                    if (!finished) {
                        finished = true;
                        listener.onPressFinished();
                    }
                }
            }
        });
        pressAnimator.setInterpolator(new LinearInterpolator());
        pressAnimator.setDuration(duration);
        pressAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        if (currentProgress == totalProgress) {
            RectF oval = new RectF();
            oval.left = (centerX - outerRadius);
            oval.top = (centerY - outerRadius);
            oval.right = (outerRadius + centerX);
            oval.bottom = (outerRadius + centerY);
        } else if (currentProgress > 0) {
            RectF topOval = new RectF();
            topOval.left = (centerX - outerRadius);
            topOval.top = (centerY - outerRadius);
            topOval.right = (outerRadius + centerX);
            topOval.bottom = (outerRadius + centerY);
            canvas.drawArc(topOval, -90, 360, false, trackPaint);
            // The sweep scales with progress: 25 of 100 gives 90 degrees, a quarter ring.
            float sweepAngle = 360f * currentProgress / totalProgress;
            canvas.drawArc(topOval, -90, sweepAngle, false, progressPaint);
        }

    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private LongPressListener listener;

    public void setListener(LongPressListener listener) {
        this.listener = listener;
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
    }

    public interface LongPressListener {

        /**
         * 正常完成，滑动到最大值
         */
        void onPressFinished();

        /**
         * 未完成就松手
         */
        void onPressReleased();

    }
}
