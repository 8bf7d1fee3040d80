/*
 * Copies each frame's animated float into two fields: the indicator's mHaloOffsetX and the owning
 * layout's mHaloScale, so both hold the same value. The animator must produce Float values, or the
 * cast throws.
 */
package tablayout;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public final class IndicatorOffsetUpdaterAlt implements ValueAnimator.AnimatorUpdateListener {
    @NonNull
    public final TabLayout.SlidingTabIndicator indicator;

    public IndicatorOffsetUpdaterAlt(@NonNull final TabLayout.SlidingTabIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animator) {
        float spring = (float) animator.getAnimatedValue();
        this.indicator.mHaloOffsetX = spring;
        this.indicator.tabLayout.mHaloScale = (float) animator.getAnimatedValue();
    }
}
