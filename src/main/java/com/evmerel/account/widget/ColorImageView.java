package com.evmerel.account.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * The rotating ring of the security check dial, tinted in the score's colour. Starting and
 * stopping the rotation is reported to the listener as state 0 (checking) and 1 (done).
 */
public class ColorImageView extends ImageView {
    /** Score colours; the highlight colours SecurityCheckView uses for each band. */
    public static final int COLOR_BLUE = Color.parseColor("#5E94FF");
    public static final int COLOR_YELLOW = Color.parseColor("#FFA500");
    public static final int COLOR_RED = Color.parseColor("#FF0000");

    private static final long ROTATE_DURATION = 1000L;

    private ObjectAnimator mRotateAnimator;
    private ColorChangeListener mListener;
    private int mCurColor = COLOR_BLUE;

    /**
     * Told when the ring starts (0) or stops (1) turning, with the current colour.
     */
    public interface ColorChangeListener {
        void onStateChanged(int mode, int color);
    }

    public ColorImageView(Context context) {
        super(context);
    }

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorStateChangeListener(ColorChangeListener listener) {
        mListener = listener;
    }

    /** Tints the ring with the colour. */
    public void setCurColor(int color) {
        mCurColor = color;
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /** Starts turning the ring without end and reports state 0. */
    public void startRotate() {
        if (mRotateAnimator == null) {
            mRotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            mRotateAnimator.setDuration(ROTATE_DURATION);
            mRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mRotateAnimator.setInterpolator(new LinearInterpolator());
        }
        if (!mRotateAnimator.isStarted()) {
            mRotateAnimator.start();
        }
        if (mListener != null) {
            mListener.onStateChanged(0, mCurColor);
        }
    }

    /** Stops the ring and reports state 1. */
    public void stopRotate() {
        if (mRotateAnimator != null) {
            mRotateAnimator.cancel();
        }
        setRotation(0f);
        if (mListener != null) {
            mListener.onStateChanged(1, mCurColor);
        }
    }

    public boolean isRotating() {
        return mRotateAnimator != null && mRotateAnimator.isStarted();
    }
}
