/*
 * Pushes a fixed two-colour pair into the helper's stroke at the edges of an animation. Start and
 * cancel pass progress 1.0, which selects the first colour, and end passes -1.0, which selects the
 * second colour with a factor of 1.0, so the stroke settles on the second colour when the
 * animation ends normally.
 */
package edittext;

import android.animation.Animator;
import android.animation.ValueAnimator;

public final class ColorAnimListener implements Animator.AnimatorListener {
    public final EditTextBackgroundHelper helper;
    public final Integer[] colors;

    public ColorAnimListener(EditTextBackgroundHelper helper, Integer[] colors) {
        this.helper = helper;
        this.colors = colors;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        ValueAnimator valueAnimator = (ValueAnimator) animator;
        Integer[] colorArray = this.colors;
        EditTextBackgroundHelper.applyAnimatedColors(helper, 1.0F, 1.0F, colorArray);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Integer[] colorArray = this.colors;
        EditTextBackgroundHelper.applyAnimatedColors(helper, -1.0F, -1.0F, colorArray);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Integer[] colorArray = this.colors;
        EditTextBackgroundHelper.applyAnimatedColors(helper, 1.0F, 1.0F, colorArray);
    }
}
