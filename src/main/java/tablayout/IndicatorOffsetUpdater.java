package tablayout;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

/**
 * Stores the animated value as the indicator halo X offset and the layout's halo scale.
 */
public final class IndicatorOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    @NonNull
    public final TabLayout.SlidingTabIndicator indicator;

    public IndicatorOffsetUpdater(@NonNull final TabLayout.SlidingTabIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animator) {
        float spring = (float) animator.getAnimatedValue();
        this.indicator.mHaloOffsetX = spring;
        // The same value goes to both the halo X offset and the layout's halo scale. Values must
        // be Float.
        this.indicator.tabLayout.mHaloScale = (float) animator.getAnimatedValue();
    }
}
