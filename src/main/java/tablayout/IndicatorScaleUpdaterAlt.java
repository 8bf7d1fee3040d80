package tablayout;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

/**
 * Alternative version of IndicatorScaleUpdater.
 * Stores the animated value as the indicator halo Y offset.
 */
public final class IndicatorScaleUpdaterAlt implements ValueAnimator.AnimatorUpdateListener {
    @NonNull
    public final TabLayout.SlidingTabIndicator indicator;

    public IndicatorScaleUpdaterAlt(@NonNull final TabLayout.SlidingTabIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animator) {
        float spring = (float) animator.getAnimatedValue();
        // Only the field changes; the value shows on the indicator's next draw.
        this.indicator.mHaloOffsetY = spring;
    }
}
