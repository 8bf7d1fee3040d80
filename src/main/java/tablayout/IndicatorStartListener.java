/*
 * Calls TabLayout.applyEffectShowHide with true for the indicator's layout as soon as the
 * animation starts. The end, cancel and repeat callbacks do nothing, so nothing is undone here
 * when the animation stops.
 */
package tablayout;

import android.animation.Animator;

import androidx.annotation.NonNull;

public final class IndicatorStartListener implements Animator.AnimatorListener {
    @NonNull
    public final TabLayout.SlidingTabIndicator indicator;

    public IndicatorStartListener(@NonNull final TabLayout.SlidingTabIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        TabLayout.applyEffectShowHide(this.indicator.tabLayout, true);
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {
    }
}
