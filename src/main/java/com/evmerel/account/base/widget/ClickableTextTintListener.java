/*
 * Per animation frame, recolors the text with ClickableTextView.scaleAlpha applied to currentColor
 * and the animator's "alpha" value; that float value must exist on the animator under that name.
 */
package com.evmerel.account.base.widget;

import android.animation.ValueAnimator;

public final class ClickableTextTintListener implements ValueAnimator.AnimatorUpdateListener {
    public final ClickableTextView textView;

    public ClickableTextTintListener(ClickableTextView textView) {
        this.textView = textView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        textView.setTextColor(ClickableTextView.scaleAlpha(textView,textView.currentColor, (Float) valueAnimator.getAnimatedValue("alpha")));
    }
}
