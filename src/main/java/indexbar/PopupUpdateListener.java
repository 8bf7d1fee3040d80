/*
 * On each animation frame, moves the owner's popup to x offsets[0], with the animator's current
 * value, rounded, as y.
 */
package indexbar;

import android.animation.ValueAnimator;
import android.widget.PopupWindow;

public final class PopupUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ThumbToastView anchor;
    public final int[] offsets;
    public final ToastPopup owner;

    public PopupUpdateListener(ToastPopup toastPopup, ThumbToastView thumbToastView, int[] iArr) {
        this.owner = toastPopup;
        this.anchor = thumbToastView;
        this.offsets = iArr;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        PopupWindow popupWindow = this.owner.popupWindow;
        // The animator must produce Float values; -1 for width and height makes PopupWindow.update
        // keep the current size, and a value such as 12.6 rounds to 13.
        popupWindow.update(this.anchor, this.offsets[0], Math.round(((Float) valueAnimator.getAnimatedValue()).floatValue()), -1, -1);
    }
}
