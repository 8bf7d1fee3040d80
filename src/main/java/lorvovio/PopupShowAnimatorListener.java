/*
 * Handles the show animation's lifecycle on a LorvoVioWindow: start reveals the arrow layout, end
 * clears animating and sets up accessibility, and cancel only clears animating.
 */
package lorvovio;

import android.animation.Animator;
import android.view.View;

public final class PopupShowAnimatorListener implements Animator.AnimatorListener {

    public final LorvoVioWindow popupWindow;

    public PopupShowAnimatorListener(LorvoVioWindow lorvoVioWindow) {
        this.popupWindow = lorvoVioWindow;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animation) {
        this.popupWindow.animating = false;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        this.popupWindow.animating = false;
        // Focus and content description need tip type 1 plus a tips layout, anchor holder and
        // title view; the announcement runs regardless, and because a cancelled Animator also
        // calls onAnimationEnd, it runs after a cancel too.
        if (this.popupWindow.tipType == 1 && this.popupWindow.tipsLayout != null && this.popupWindow.anchorLayout != null && this.popupWindow.anchorLayout.getTitleView() != null) {
            this.popupWindow.tipsLayout.requestAccessibilityFocus();
            this.popupWindow.tipsLayout.setFocusable(true);
            this.popupWindow.tipsLayout.setContentDescription(this.popupWindow.anchorLayout.getTitleView().getText());
        }
        this.popupWindow.announceForAccessibility();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animation) {
        this.popupWindow.arrowLayout.setVisibility(View.VISIBLE);
        View view = this.popupWindow.animatedView;
        if (view != null) {
            // Starting at alpha 0 keeps a still-opaque view from flashing before the first update
            // frame.
            view.setAlpha(0.0f);
        }
    }
}
