/*
 * Animator update listener that fades the color of one text range. On each frame it blends the
 * animated alpha into the text view's spanColor and covers start to end of the spannable with a
 * new ForegroundColorSpan.
 */
package com.evmerel.account.base.widget;

import android.text.Spannable;
import android.text.Spanned;

public final class ClickableSpanColorUpdater implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final int end;
    public final Spannable spannable;
    public final int start;
    public final ClickableSpanTextView textView;

    public ClickableSpanColorUpdater(ClickableSpanTextView clickableSpanTextView, Spannable spannable, int start, int end) {
        this.textView = clickableSpanTextView;
        this.spannable = spannable;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        // The animator must hold a Float property named "alpha", for example one made with
        // PropertyValuesHolder. If it doesn't, getAnimatedValue returns null and the unboxing
        // throws.
        int withAlpha = ClickableSpanTextView.applyAlphaToColor(((Float) valueAnimator.getAnimatedValue("alpha")).floatValue(), this.textView.spanColor);
        android.text.style.ForegroundColorSpan foregroundColorSpan = new android.text.style.ForegroundColorSpan(withAlpha);
        // INCLUSIVE_INCLUSIVE lets the colored range widen when text is inserted at either of its
        // edges.
        this.spannable.setSpan(foregroundColorSpan, this.start, this.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
