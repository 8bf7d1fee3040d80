/*
 * Writes each animated Float value straight into the indicator's mIndicatorScale on every frame.
 * It has no other side effects and requires the animator to produce Float values.
 */
package tablayout;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public final class IndicatorPositionUpdaterAlt implements ValueAnimator.AnimatorUpdateListener {
    @NonNull
    public final TabLayout.SlidingTabIndicator indicator;

    public IndicatorPositionUpdaterAlt(@NonNull final TabLayout.SlidingTabIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animator) {
        float spring = (float) animator.getAnimatedValue();
        this.indicator.mIndicatorScale = spring;
    }
}
