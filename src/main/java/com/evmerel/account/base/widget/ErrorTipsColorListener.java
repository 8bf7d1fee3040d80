/*
 * Animator update listener that applies each animated Integer ARGB value as the error tip's text
 * color. ErrorTipsLayoutListener attaches it to the color animation that runs when a shown tip is
 * hidden.
 */
package com.evmerel.account.base.widget;

public final class ErrorTipsColorListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final ErrorTipsLayout layout;

    public ErrorTipsColorListener(ErrorTipsLayout errorTipsLayout) {
        this.layout = errorTipsLayout;
    }

    @Override
    public final void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        int i = ErrorTipsLayout.NONE;
        ErrorTipsLayout errorTipsLayout = this.layout;
        errorTipsLayout.getClass();
        errorTipsLayout.errorTipsText.setTextColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
    }
}
