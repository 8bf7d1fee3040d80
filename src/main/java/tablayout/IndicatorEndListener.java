/*
 * Calls TabLayout.applyEffectShowHide with false for the indicator's layout when the animation
 * ends. Start, cancel and repeat do nothing, so a cancelled animation reaches this only through
 * the end callback that Animator sends after a cancel.
 */
package tablayout;

import android.animation.Animator;

import androidx.annotation.NonNull;

public final class IndicatorEndListener implements Animator.AnimatorListener {
    @NonNull
    public final TabLayout.SlidingTabIndicator indicator;

    public IndicatorEndListener(@NonNull final TabLayout.SlidingTabIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        TabLayout.applyEffectShowHide(this.indicator.tabLayout, false);
    }

    @Override
    public void onAnimationStart(final Animator animator) {
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {
    }
}
