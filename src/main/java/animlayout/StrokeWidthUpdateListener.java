package animlayout;

import android.animation.ValueAnimator;

import com.vivo.widget.common.AnimLinearLayout;

/**
 * Draws the stroke at the width the press animates it to.
 */
public final class StrokeWidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimLinearLayout layout;

    public StrokeWidthUpdateListener(AnimLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layout.strokeWidthPx = (float) animation.getAnimatedValue();
        layout.invalidate();
    }
}
