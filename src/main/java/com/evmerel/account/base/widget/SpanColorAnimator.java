package com.evmerel.account.base.widget;

import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

/**
 * Each animation frame re-tints the characters from start to end with the view's spanColor,
 * adjusted by applyAlphaToColor using the animator's "alpha" value.
 */
public final class SpanColorAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final ClickableSpanTextView textView;
    public final Spannable spannable;
    public final int start;
    public final int end;

    public SpanColorAnimator(ClickableSpanTextView clickableSpanTextView, Spannable spannable, int start, int end) {
        this.textView = clickableSpanTextView;
        this.spannable = spannable;
        this.start = start;
        this.end = end;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ClickableSpanTextView clickableSpanTextView = this.textView;
        // The animator must carry a Float property named "alpha", or the cast fails. Flag 18 is
        // SPAN_INCLUSIVE_INCLUSIVE, so text inserted at either edge takes the color too.
        this.spannable.setSpan(new ForegroundColorSpan(ClickableSpanTextView.applyAlphaToColor((Float) valueAnimator.getAnimatedValue("alpha"), clickableSpanTextView.spanColor)), this.start, this.end, 18);
    }
}
