/*
 * Animator listener that gives the badge its start values, g(1) and h(0), when an animation
 * starts, and forwards end and cancel to a BadgeHideListener, which detaches the badge. On end it
 * passes 1.0 to h before forwarding, so that value is set before detach; cancel is forwarded
 * without that step.
 */
package badge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torviria.widget.vbadgedrawable.a_2;

public final class BadgeHideAnimatorListener extends AnimatorListenerAdapter {
    public final a_2 badgeDrawable;
    public final BadgeHideListener hideListener;

    public BadgeHideAnimatorListener(a_2 badgeDrawable, BadgeHideListener hideListener) {
        this.badgeDrawable = badgeDrawable;
        this.hideListener = hideListener;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animation) {
        this.hideListener.onAnimationCancel(animation);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.badgeDrawable.h(1.0f);
        this.hideListener.onAnimationEnd(animation);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animation) {
        a_2 badgeDrawable = this.badgeDrawable;
        badgeDrawable.g(1.0f);
        badgeDrawable.h(0.0f);
    }
}
