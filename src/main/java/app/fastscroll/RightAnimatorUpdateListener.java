/*
 * Moves the thumb view's right edge on each animation frame; the animated value is cast to
 * Integer, so the animator must produce int values, as ValueAnimator.ofInt does.
 */
package app.fastscroll;

import android.animation.ValueAnimator;

public final class RightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FastScrollHelper helper;

    public RightAnimatorUpdateListener(FastScrollHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        Integer value = (Integer) animator.getAnimatedValue();
        helper.thumbView.setRight(value);
    }
}
