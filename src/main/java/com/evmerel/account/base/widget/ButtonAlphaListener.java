/*
 * Animator update listener that copies each animated Float into the button's currentScale field.
 * The animator must produce Float values, or the cast fails.
 */
package com.evmerel.account.base.widget;

public final class ButtonAlphaListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final BBKAccountButton button;

    public ButtonAlphaListener(BBKAccountButton bBKAccountButton) {
        this.button = bBKAccountButton;
    }

    @Override
    public final void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        this.button.currentScale = ((Float) valueAnimator.getAnimatedValue()).floatValue();
    }
}
