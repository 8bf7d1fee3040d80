/*
 * Copies each frame's animated float into the indicator's mHaloOffsetY and does nothing else. The
 * animator's values must be Float, or the unboxing cast throws ClassCastException.
 */
package tablayout;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

/**
 * Stores the animated value as the indicator halo Y offset.
 */
public final class IndicatorScaleUpdater implements ValueAnimator.AnimatorUpdateListener {
    @NonNull
    public final TabLayout.SlidingTabIndicator indicator;

    public IndicatorScaleUpdater(@NonNull final TabLayout.SlidingTabIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animator) {
        float spring = (float) animator.getAnimatedValue();
        this.indicator.mHaloOffsetY = spring;
    }
}
