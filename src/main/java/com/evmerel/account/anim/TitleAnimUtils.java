package com.evmerel.account.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Title animation of the older setup-wizard login screens: while the keyboard is up the content
 * moves up over the header, which fades out; afterwards both return.
 */
public class TitleAnimUtils {
    /** Length of the move, in milliseconds. */
    private static final long DURATION = 300L;

    /**
     * Builds the animation. up true moves content up by height and fades header out; false moves
     * content back to its place and fades header in. A null header only moves the content.
     */
    public static AnimatorSet createTitleAnim(boolean up, View header, View content, int height) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator move = up
                ? ObjectAnimator.ofFloat(content, "translationY", 0f, -height)
                : ObjectAnimator.ofFloat(content, "translationY", -height, 0f);
        if (header != null) {
            ObjectAnimator fade = up
                    ? ObjectAnimator.ofFloat(header, "alpha", 1f, 0f)
                    : ObjectAnimator.ofFloat(header, "alpha", 0f, 1f);
            set.playTogether(move, fade);
        } else {
            set.play(move);
        }
        set.setDuration(DURATION);
        return set;
    }
}
