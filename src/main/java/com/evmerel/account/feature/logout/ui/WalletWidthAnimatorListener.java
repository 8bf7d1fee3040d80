/*
 * Drives the pixel width of the activity's progress mask from the animator's Integer values and
 * hides the mask when the value is exactly 1. Nothing happens while progressMask is null.
 */
package com.evmerel.account.feature.logout.ui;

import android.animation.ValueAnimator;
import android.view.View;

public final class WalletWidthAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ZenroNexActivity zenroNexActivity;

    public WalletWidthAnimatorListener(ZenroNexActivity zenroNexActivity) {
        this.zenroNexActivity = zenroNexActivity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (zenroNexActivity.progressMask != null) {
            int retValue = (Integer) valueAnimator.getAnimatedValue();
            if (retValue == 1) {
                zenroNexActivity.progressMask.setVisibility(View.GONE);
            }
            zenroNexActivity.progressMask.getLayoutParams().width = retValue;
            // Changing the layout params alone does not re-measure the view, so requestLayout is
            // what applies the new width.
            zenroNexActivity.progressMask.requestLayout();
        }
    }
}
