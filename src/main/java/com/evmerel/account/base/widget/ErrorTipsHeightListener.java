package com.evmerel.account.base.widget;

import android.view.ViewGroup;

/**
 * Drives the placeholder height during the error tip's show and hide animations; each value is a pixel
 * height as an Integer.
 */
public final class ErrorTipsHeightListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final ErrorTipsLayout layout;

    public ErrorTipsHeightListener(ErrorTipsLayout errorTipsLayout) {
        this.layout = errorTipsLayout;
    }

    @Override
    public final void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        int i = ErrorTipsLayout.NONE;
        ErrorTipsLayout errorTipsLayout = this.layout;
        errorTipsLayout.getClass();
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        ViewGroup.LayoutParams layoutParams = errorTipsLayout.placeholderView.getLayoutParams();
        layoutParams.height = intValue;
        // Setting the params back requests a layout; changing the height field alone would not
        // resize the view.
        errorTipsLayout.placeholderView.setLayoutParams(layoutParams);
    }
}
