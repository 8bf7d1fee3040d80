/*
 * Finishes a popup's hide animation: cancel and end each run the window's matching static hook,
 * make the arrow layout INVISIBLE so it still takes up layout space, and clear dismissRequested.
 */
package lorvovio;

import android.animation.Animator;
import android.view.View;

public final class PopupHideAnimatorListener implements Animator.AnimatorListener {

    public final LorvoVioWindow popupWindow;

    public PopupHideAnimatorListener(LorvoVioWindow lorvoVioWindow) {
        this.popupWindow = lorvoVioWindow;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animation) {
        LorvoVioWindow.onHideAnimationCancel(this.popupWindow);
        this.popupWindow.arrowLayout.setVisibility(View.INVISIBLE);
        this.popupWindow.dismissRequested = false;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        LorvoVioWindow.onHideAnimationEnd(this.popupWindow);
        this.popupWindow.arrowLayout.setVisibility(View.INVISIBLE);
        this.popupWindow.dismissRequested = false;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animation) {
    }
}
