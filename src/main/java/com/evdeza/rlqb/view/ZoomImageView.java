/*
 * Displays a drawable through its own Matrix. fitImage scales it to fit and centers it whenever
 * the drawable or the view size changes. Pinch gestures scale the matrix around the fingers,
 * between that fitted scale and four times it, and drags pan it only while zoomed in. Every change
 * passes through keepInBounds before setImageMatrix. As a result, the image stays centered on any
 * axis where it is smaller than the view and leaves no gap on any axis where it is larger.
 */
package com.evdeza.rlqb.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 双指缩放的图片：图片先居中完整显示，双指缩放（1-4倍），放大后可拖动
 */
public class ZoomImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final float[] values = new float[9];
    /**
     * Scale at which the whole drawable just fits; it is both the lower zoom limit and the
     * reference for the zoomed-in test.
     */
    private float fitScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getCurrentScale();
                float factor = detector.getScaleFactor();
                // Keep the zoom between the fitted size and MAX_ZOOM times it.
                if (current * factor < fitScale) {
                    factor = fitScale / current;
                } else if (current * factor > fitScale * MAX_ZOOM) {
                    factor = fitScale * MAX_ZOOM / current;
                }
                // Clamp example: with fitScale 0.5 and current 1.8, a factor of 1.2 would give
                // 2.16, above the 2.0 cap, so the factor becomes 2.0 / 1.8, about 1.11.
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInBounds();
                setImageMatrix(imageMatrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                imageMatrix.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * 图片按比例缩放到视图内并居中
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // imageMatrix can still be null here when the superclass constructor sets a drawable from
        // XML, because this class's field initializers have not run yet. Zero sizes before layout
        // also return early, and onSizeChanged calls this again once the view has a size.
        if (imageMatrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // For example, a 2000 by 1000 drawable in a 1000 by 1000 view gets min(0.5, 1) = 0.5. It
        // becomes 1000 by 500 and is shifted down 250 to center it.
        fitScale = Math.min(getWidth() / dw, getHeight() / dh);
        imageMatrix.reset();
        imageMatrix.postScale(fitScale, fitScale);
        imageMatrix.postTranslate((getWidth() - dw * fitScale) / 2f, (getHeight() - dh * fitScale) / 2f);
        setImageMatrix(imageMatrix);
    }

    /**
     * Reading MSCALE_X alone works because only uniform scales and translations are ever applied,
     * so the X and Y scales stay equal.
     */
    private float getCurrentScale() {
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * 图片比视图小的方向居中，比视图大的方向不留空白
     */
    private void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Maps the drawable's bounds through the current matrix to find where the image sits on
        // screen, then computes one corrective shift per axis.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            // When the image is wider than the view, a gap at the left edge is closed by shifting
            // left, and a gap at the right edge by shifting right. Both cannot happen at once.
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Any scale above the fitted one counts as zoomed, and that decides both parent
        // interception and whether drags pan.
        boolean zoomed = getCurrentScale() > fitScale;
        // While zoomed in, drags move the image instead of the parent (e.g. a ViewPager page).
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
        }
        // Drags are ignored during a pinch, so the two detectors never move the matrix at the same
        // time.
        if (zoomed && !scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always consuming the event keeps the rest of the gesture's events coming to this view.
        return true;
    }
}
