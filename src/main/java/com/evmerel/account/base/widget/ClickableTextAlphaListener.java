/*
 * On each animation frame, passes the view's currentColor and the animator's float "alpha" value
 * to ClickableTextView.scaleAlpha and sets the result as the text color; the animator must carry a
 * value named alpha.
 */
package com.evmerel.account.base.widget;

import android.animation.ValueAnimator;

public final class ClickableTextAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final ClickableTextView textView;

    public ClickableTextAlphaListener(ClickableTextView textView) {
        this.textView = textView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        textView.setTextColor(ClickableTextView.scaleAlpha(textView,textView.currentColor, (Float) valueAnimator.getAnimatedValue("alpha")));
    }
}
