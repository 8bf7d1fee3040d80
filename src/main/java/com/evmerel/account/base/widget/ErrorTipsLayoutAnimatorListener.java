/*
 * Drives the height of an ErrorTipsLayout's placeholder view from a running ValueAnimator, so the
 * space grows or shrinks frame by frame.
 */
package com.evmerel.account.base.widget;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public final class ErrorTipsLayoutAnimatorListener implements ValueAnimator.AnimatorUpdateListener{
    public final ErrorTipsLayout errorTipsLayout;
    public ErrorTipsLayoutAnimatorListener(ErrorTipsLayout errorTipsLayout) {
        this.errorTipsLayout = errorTipsLayout;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator that yields Integer values; each frame's value becomes the
        // height in pixels.
        int animatedValue = ((Integer) animation.getAnimatedValue());
        ViewGroup.LayoutParams layoutParams = errorTipsLayout.placeholderView.getLayoutParams();
        layoutParams.height = animatedValue;
        // Setting the params again makes the view lay out at the new height.
        errorTipsLayout.placeholderView.setLayoutParams(layoutParams);
    }
}
