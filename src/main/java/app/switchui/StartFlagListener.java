/*
 * Raises the button's K flag when an animation starts and leaves the other callbacks empty;
 * clearing K again is left to LoadingAnimatorListener on end or cancel.
 */
package app.switchui;

import android.animation.Animator;

import com.torviria.widget.components.switches.VMoveBoolButton;

public final class StartFlagListener implements Animator.AnimatorListener {
    public final VMoveBoolButton button;

    public StartFlagListener(VMoveBoolButton button) {
        this.button = button;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        button.K = true;
    }
}
