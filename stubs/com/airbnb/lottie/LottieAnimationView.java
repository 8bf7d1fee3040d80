/*
 * Stand-in for Lottie (com.airbnb.android:lottie, an Android library not served here): an ImageView
 * that plays a composition. This stand-in shows nothing of the animation but keeps its state
 * (composition, progress, repeat, playing) in its LottieDrawable and tells the animator listeners
 * as playing would.
 */
package com.airbnb.lottie;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private final LottieDrawable lottieDrawable = new LottieDrawable();

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setComposition(LottieComposition composition) {
        lottieDrawable.setComposition(composition);
    }

    /** Loads the composition of the JSON asset assetName. */
    public void setAnimation(String assetName) {
        LottieCompositionFactory.fromAsset(getContext(), assetName).addListener(this::setComposition);
    }

    public void setProgress(float progress) {
        lottieDrawable.setProgress(progress);
    }

    public void setRepeatCount(int count) {
        lottieDrawable.setRepeatCount(count);
    }

    public void setRepeatMode(int mode) {
        lottieDrawable.setRepeatMode(mode);
    }

    public void setSpeed(float speed) {
        lottieDrawable.animator.setDuration(speed == 0 || lottieDrawable.getComposition() == null ? 0 : (long) (lottieDrawable.getComposition().getDuration() / Math.abs(speed)));
    }

    public void playAnimation() {
        lottieDrawable.playAnimation();
    }

    public void cancelAnimation() {
        lottieDrawable.cancelAnimation();
    }

    public boolean isAnimating() {
        return lottieDrawable.isAnimating();
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        lottieDrawable.animator.addListener(listener);
    }

    public void removeAllAnimatorListeners() {
        lottieDrawable.animator.removeAllListeners();
    }

}
