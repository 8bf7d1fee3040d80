/*
 * Keeps a sliding tab indicator's selected position and animation flag in step with one slide
 * animation toward a fixed tab index. Start and end both record that index. End and cancel both
 * call updateCurrentIndicator and then clear mIsAnimating, so a cancelled animation keeps the
 * index set at start.
 */
package tablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.annotation.NonNull;

/**
 * Animator listener for indicator animation lifecycle.
 * Handles the start, end and cancellation of indicator slide animations.
 */
public final class IndicatorAnimatorListener extends AnimatorListenerAdapter {
    @NonNull
    public final TabLayout.SlidingTabIndicator indicator;
    /**
     * Tab index the animation moves toward; it is written to mSelectedPosition.
     */
    public final int position;

    public IndicatorAnimatorListener(@NonNull final TabLayout.SlidingTabIndicator indicator, final int position) {
        super();
        this.indicator = indicator;
        this.position = position;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        this.indicator.updateCurrentIndicator();
        this.indicator.mIsAnimating = false;
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        // Set again at end so that updateCurrentIndicator runs with the final position.
        this.indicator.mSelectedPosition = this.position;
        this.indicator.updateCurrentIndicator();
        this.indicator.mIsAnimating = false;
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        this.indicator.mSelectedPosition = this.position;
    }
}
