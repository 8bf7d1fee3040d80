package animlayout;

import android.animation.ValueAnimator;

import com.vivo.widget.common.AnimLinearLayout;

/**
 * Draws the stroke at the width the release animates it back to.
 */
public final class ReleaseStrokeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimLinearLayout layout;

    public ReleaseStrokeUpdateListener(AnimLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layout.strokeWidthPx = (float) animation.getAnimatedValue();
        layout.invalidate();
    }
}
