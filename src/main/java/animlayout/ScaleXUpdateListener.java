package animlayout;

import android.animation.ValueAnimator;

import com.vivo.widget.common.AnimLinearLayout;

/**
 * Records the horizontal scale the press reached, so a release runs back from it.
 */
public final class ScaleXUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimLinearLayout layout;

    public ScaleXUpdateListener(AnimLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layout.startScaleX = (float) animation.getAnimatedValue();
    }
}
