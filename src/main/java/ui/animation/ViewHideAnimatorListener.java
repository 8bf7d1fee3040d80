/*
 * When an animation ends, hides both views with INVISIBLE, so they keep their layout space;
 * Animator also calls onAnimationEnd after a cancel. Neither view is null-checked, so both must be
 * non-null.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewHideAnimatorListener extends AnimatorListenerAdapter {
    public final View firstView;
    public final View secondView;

    public ViewHideAnimatorListener(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.firstView.setVisibility(View.INVISIBLE);
        this.secondView.setVisibility(View.INVISIBLE);
    }
}
