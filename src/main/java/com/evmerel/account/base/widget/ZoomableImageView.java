/*
 * Displays a drawable through a single shared matrix, scaleMatrix, which is set up once at the
 * first layout with a drawable so the image covers a centred square of side width minus twice
 * horizontalPadding. Pinches rescale about the focus point, clamped to between initScale and four
 * times initScale, and drags move the image by the shift of the pointers' centre. After every
 * change, keepCropFilled pulls the image back over the square. Touches first go to a
 * GestureDetector using DoubleTapZoomListener. AutoScaleRunnable animates a zoom toward a target
 * scale and clears isAutoScaling when done.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image under the round crop mask: fills the square crop area, can be pinched, dragged and
 * double-tapped to zoom, and never leaves a gap inside the crop area. clipLeft and clipTop are
 * the margins of that square within the view.
 */
public class ZoomableImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    /** Scale a double tap zooms to, relative to the initial scale. */
    public static final float DOUBLE_TAP_SCALE = 2.0f;

    /**
     * The cap is a multiple of initScale, not an absolute scale: with initScale 0.5 the image can
     * be zoomed only up to 2.0.
     */
    private static final float MAX_SCALE = 4.0f;

    public int clipLeft;

    /**
     * Set in onLayout to half the height left over once the square is placed.
     */
    public int clipTop;

    /**
     * The lowest scale onScale allows; it is recomputed from the drawable's size at the first
     * layout.
     */
    public float initScale = 1.0f;

    public boolean isAutoScaling;

    private int horizontalPadding;

    /**
     * Stops onLayout from resetting the matrix, and so the user's zoom and position, on later
     * layouts.
     */
    private boolean initialized;

    private float lastX;

    private float lastY;

    /**
     * A change in the pointer count re-anchors lastX/lastY, so adding or lifting a finger does not
     * make the image jump.
     */
    private int lastPointerCount;

    private final Matrix scaleMatrix = new Matrix();

    private final float[] matrixValues = new float[9];

    private final ScaleGestureDetector scaleDetector;

    private final GestureDetector gestureDetector;

    public ZoomableImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, new DoubleTapZoomListener(this));
    }

    /** Sets the side margin of the crop square. */
    public void setHorizontalPadding(int padding) {
        this.horizontalPadding = padding;
    }

    /** The current scale of the image. */
    public final float getScale() {
        scaleMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable drawable = getDrawable();
        if (initialized || drawable == null || getWidth() == 0) {
            return;
        }
        clipLeft = horizontalPadding;
        // Example: width 1080, padding 90 and height 1600 give a side of 900 and clipTop (1600 -
        // 900) / 2 = 350.
        int side = getWidth() - 2 * horizontalPadding;
        clipTop = (getHeight() - side) / 2;
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // The image covers the crop square at the start.
        initScale = Math.max(side * 1.0f / dw, side * 1.0f / dh);
        // Centring first and then scaling about the view centre keeps the image centred; a 600x400
        // image with side 900 gets initScale max(1.5, 2.25) = 2.25, so it is 1350x900.
        scaleMatrix.reset();
        scaleMatrix.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
        scaleMatrix.postScale(initScale, initScale, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(scaleMatrix);
        initialized = true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float factor = detector.getScaleFactor();
        if (getDrawable() == null) {
            return true;
        }
        // Example: initScale 1, scale 2 and pinch factor 3 give target min(4, 6) = 4, so the
        // factor applied becomes 2.
        float target = Math.max(initScale, Math.min(initScale * MAX_SCALE, scale * factor));
        factor = target / scale;
        scaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        // Scaling about the focus point can uncover part of the square, so the image is shifted
        // back before it is shown.
        keepCropFilled();
        setImageMatrix(scaleMatrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An event that the gesture detector consumes, such as a double tap, does no scaling or
        // dragging.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        float x = 0;
        float y = 0;
        // Averaging all pointers makes a two-finger pinch pan as well as zoom.
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
        }
        lastPointerCount = count;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                scaleMatrix.postTranslate(x - lastX, y - lastY);
                keepCropFilled();
                setImageMatrix(scaleMatrix);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting the count makes the next touch re-anchor instead of continuing from
                // the old position.
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /** Moves the image back so that it covers the whole crop square. */
    private void keepCropFilled() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        scaleMatrix.mapRect(rect);
        float left = clipLeft;
        float right = getWidth() - clipLeft;
        float top = clipTop;
        float bottom = getHeight() - clipTop;
        float dx = 0;
        float dy = 0;
        // Only one side is corrected per axis: an edge that has moved inside the square is pulled
        // back out to the square's edge.
        if (rect.left > left) {
            dx = left - rect.left;
        } else if (rect.right < right) {
            dx = right - rect.right;
        }
        if (rect.top > top) {
            dy = top - rect.top;
        } else if (rect.bottom < bottom) {
            dy = bottom - rect.bottom;
        }
        scaleMatrix.postTranslate(dx, dy);
    }

    /** Zooms step by step towards the target scale around (x, y), one step a frame. */
    public class AutoScaleRunnable implements Runnable {
        private static final float STEP = 1.07f;

        private final float targetScale;
        private final float x;
        private final float y;
        private final float step;

        public AutoScaleRunnable(float targetScale, float x, float y) {
            this.targetScale = targetScale;
            this.x = x;
            this.y = y;
            // The direction is fixed when the runnable is built, from the scale at that moment.
            this.step = getScale() < targetScale ? STEP : 1 / STEP;
        }

        @Override
        public void run() {
            scaleMatrix.postScale(step, step, x, y);
            keepCropFilled();
            setImageMatrix(scaleMatrix);
            float scale = getScale();
            // Steps go on, one about every 16 ms, until the scale reaches or passes the target.
            if ((step > 1f && scale < targetScale) || (step < 1f && scale > targetScale)) {
                postDelayed(this, 16L);
                return;
            }
            // This corrects the final overshoot; from 1.9 toward 2.0 one step gives 2.033, so last
            // = 2 / 2.033 ≈ 0.984 and the scale lands on 2.0.
            float last = targetScale / scale;
            scaleMatrix.postScale(last, last, x, y);
            keepCropFilled();
            setImageMatrix(scaleMatrix);
            isAutoScaling = false;
        }
    }
}
