/*
 * Animator update listener for a color animation on a BBKAccountButton. Each animated Integer is
 * stored as the button's normalColor and applied to its background as a MULTIPLY tint.
 */
package com.evmerel.account.base.widget;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class ButtonTintListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final BBKAccountButton button;

    public ButtonTintListener(BBKAccountButton bBKAccountButton) {
        this.button = bBKAccountButton;
    }

    @Override
    public final void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        this.button.normalColor = intValue;
        Drawable background = this.button.getBackground();
        background.setTint(intValue);
        background.setTintMode(PorterDuff.Mode.MULTIPLY);
        // The tinted drawable is set back on the view after the change. getBackground must not
        // return null here, or setTint throws.
        this.button.setBackground(background);
    }
}
