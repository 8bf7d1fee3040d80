package animation;

import android.animation.ValueAnimator;

/**
 * The slide animation of one list row. mode, shared by every row, tells the frame listener the
 * direction: 30000 shows the row's action, 20000 hides it.
 */
public final class AnimationHelper {
    public static int mode = 20000;
    public ValueAnimator animator;
    /** The row's drawn state; 20000 is closed. */
    public int animationState = 20000;
}
