/*
 * Every animator frame feeds currentColor and the "alpha" animated value into
 * ClickableTextView.scaleAlpha and applies the returned color to the text; the animator needs a
 * float value named alpha.
 */
package com.evmerel.account.base.widget;

import android.animation.ValueAnimator;

public final class ClickableTextColorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ClickableTextView textView;

    public ClickableTextColorListener(ClickableTextView textView) {
        this.textView = textView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        textView.setTextColor(ClickableTextView.scaleAlpha(textView,textView.currentColor, (Float) animation.getAnimatedValue("alpha")));
    }
}
