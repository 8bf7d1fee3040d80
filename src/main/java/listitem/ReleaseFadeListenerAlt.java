/*
 * Release fade listener that FadeLinkTextView puts on its reused release animator after the first
 * release, bound to the span captured at that touch-down.
 */
package listitem;

import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

/**
 * 松手动画渐变
 */
public final class ReleaseFadeListenerAlt implements ValueAnimator.AnimatorUpdateListener {
    public final FadeLinkTextView owner;

    public final Spannable spannable;

    public final int spanStart;

    public final int spanEnd;

    public ReleaseFadeListenerAlt(FadeLinkTextView owner, Spannable spannable, int spanStart, int spanEnd) {
        this.owner = owner;
        this.spannable = spannable;
        this.spanStart = spanStart;
        this.spanEnd = spanEnd;
    }

    /**
     * Reads spanColor on every frame; a release starting from 0.3 on an opaque color begins at
     * alpha byte 76 and ends at 255.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int color = FadeLinkTextView.applyAlpha((float) ((Float) animation.getAnimatedValue("alpha")), this.owner.spanColor);
        ForegroundColorSpan colorChangeSpan = new ForegroundColorSpan(color);
        this.spannable.setSpan(colorChangeSpan, this.spanStart, this.spanEnd, 18);
    }
}
