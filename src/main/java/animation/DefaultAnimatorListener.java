/*
 * Supplies empty defaults for start, cancel and repeat, so an implementer only has to write
 * onAnimationEnd.
 */
package animation;

import android.animation.Animator;

public interface DefaultAnimatorListener extends Animator.AnimatorListener
{
    @Override
    public default void onAnimationStart(Animator animation) {

    }

    @Override
    public default void onAnimationCancel(Animator animation) {

    }

    @Override
    public default void onAnimationRepeat(Animator animation) {

    }
}
