/*
 * Fades a closing bottom sheet's dim: each animator frame stores the animated alpha in the
 * dialog's scrimAlpha and applies it to the scrim drawable.
 */
package support;

import android.animation.ValueAnimator;

import com.torviria.widget.sheet.VBottomSheetDialog;

/**
 * Fades the dim behind a closing bottom sheet.
 */
public final class ExitAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final VBottomSheetDialog dialog;

    public ExitAlphaUpdateListener(VBottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must yield Integer values; the cast fails on other types.
        dialog.scrimAlpha = (int) animation.getAnimatedValue();
        dialog.scrimDrawable.setAlpha(dialog.scrimAlpha);
    }
}
