/*
 * Moves the thumb view's left edge on each animation frame; the animated value is cast to Integer,
 * so the animator must produce int values, as ValueAnimator.ofInt does.
 */
package app.fastscroll;

import android.animation.ValueAnimator;

public final class LeftAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FastScrollHelper helper;

    public LeftAnimatorUpdateListener(FastScrollHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();

        helper.thumbView.setLeft(value);
    }
}
