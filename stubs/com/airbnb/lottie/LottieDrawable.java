/*
 * Stand-in for Lottie (com.airbnb.android:lottie, an Android library not served here): the drawable
 * that plays a composition. This stand-in draws nothing; an animator runs the progress from 0 to 1
 * over the composition's duration, so state and listeners behave as when playing.
 */
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class LottieDrawable extends Drawable implements Animatable {
    /** Runs the progress of the animation. */
    final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private LottieComposition composition;
    private float scale = 1f;

    public LottieDrawable() {
        animator.addUpdateListener(animation -> invalidateSelf());
    }

    /** Sets the composition to play; returns false when it is already set. */
    public boolean setComposition(LottieComposition composition) {
        if (this.composition == composition) {
            return false;
        }
        this.composition = composition;
        animator.setDuration((long) composition.getDuration());
        invalidateSelf();
        return true;
    }

    public LottieComposition getComposition() {
        return composition;
    }

    /** Sets the drawn size as a multiple of the composition's size. */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setProgress(float progress) {
        animator.setCurrentFraction(progress);
        invalidateSelf();
    }

    /** Adds a listener of the animation's start, end, cancel and repeat. */
    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        animator.removeListener(listener);
    }

    public void removeAllAnimatorListeners() {
        animator.removeAllListeners();
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    public void setRepeatMode(int mode) {
        animator.setRepeatMode(mode);
    }

    /** Plays from the start. */
    public void playAnimation() {
        animator.start();
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    public boolean isAnimating() {
        return animator.isRunning();
    }

    @Override
    public void start() {
        playAnimation();
    }

    @Override
    public void stop() {
        animator.end();
    }

    @Override
    public boolean isRunning() {
        return isAnimating();
    }

    @Override
    public int getIntrinsicWidth() {
        return composition == null ? -1 : (int) (composition.getBounds().width() * scale);
    }

    @Override
    public int getIntrinsicHeight() {
        return composition == null ? -1 : (int) (composition.getBounds().height() * scale);
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
