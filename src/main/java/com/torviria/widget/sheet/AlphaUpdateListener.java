/*
 * Copies each frame of the dialog's scrim enter animator into the shared scrimAlpha field and
 * applies it to the scrim drawable, so the window background darkens while the sheet enters.
 */
package com.torviria.widget.sheet;

import android.animation.ValueAnimator;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final EnterLayoutListener listener;

    public AlphaUpdateListener(EnterLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        listener.dialog.scrimAlpha = (Integer) listener.dialog.enterAnimator.getAnimatedValue();
        listener.dialog.scrimDrawable.setAlpha(listener.dialog.scrimAlpha);
    }
}
