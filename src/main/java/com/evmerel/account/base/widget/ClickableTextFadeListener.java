/*
 * For each animation update, the text color becomes ClickableTextView.scaleAlpha of the view's
 * currentColor and the animator's float "alpha" value, which the animator must provide under that
 * name.
 */
package com.evmerel.account.base.widget;

import android.animation.ValueAnimator;

public final class ClickableTextFadeListener implements ValueAnimator.AnimatorUpdateListener {
    public final ClickableTextView textView;

    public ClickableTextFadeListener(ClickableTextView textView) {
        this.textView = textView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        textView.setTextColor(ClickableTextView.scaleAlpha(textView,textView.currentColor, (Float) valueAnimator.getAnimatedValue("alpha")));
    }
}
