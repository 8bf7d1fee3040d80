package highlight;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * Draws attention to a row: a color laid over the view fades in and out twice, then is removed.
 */
public final class HighlightHelper {
    /** The overlay color of highlight(View): a light gray. */
    private static final int DEFAULT_COLOR = 0x33000000;
    private static final long DURATION = 600L;

    private HighlightHelper() {
    }

    /** Highlights the view with the default overlay color; a null view is ignored. */
    public static void highlight(View view) {
        highlight(DEFAULT_COLOR, view);
    }

    /** Highlights the view with the given overlay color; a null view is ignored. */
    public static void highlight(int color, View view) {
        if (view == null) {
            return;
        }
        ColorDrawable overlay = new ColorDrawable(Color.TRANSPARENT);
        view.setForeground(overlay);
        ObjectAnimator animator = ObjectAnimator.ofArgb(overlay, "color", Color.TRANSPARENT, color);
        animator.setDuration(DURATION);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setRepeatCount(3);
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                view.setForeground(null);
            }
        });
        animator.start();
    }
}
