/*
 * Sets the badge's starting values, g(1) and h(0), as the show animation begins, before the first
 * scale update reaches h.
 */
package badge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torviria.widget.vbadgedrawable.a_2;

public final class BadgeShowListener extends AnimatorListenerAdapter {
    public final a_2 badgeDrawable;

    public BadgeShowListener(a_2 badgeDrawable) {
        super();
        this.badgeDrawable = badgeDrawable;
    }

    /**
     * Cancel does nothing, so h keeps the last scale value the update listener passed.
     */
    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override 
    public final void onAnimationStart(Animator animator) {
        a_2 badgeDrawable = this.badgeDrawable;
        badgeDrawable.g(1.0f);
        badgeDrawable.h(0.0f);
    }
}
