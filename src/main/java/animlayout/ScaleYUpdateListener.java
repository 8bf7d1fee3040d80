package animlayout;

import android.animation.ValueAnimator;

import com.vivo.widget.common.AnimLinearLayout;

/**
 * Records the vertical scale the press reached, so a release runs back from it.
 */
public final class ScaleYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimLinearLayout layout;

    public ScaleYUpdateListener(AnimLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layout.startScaleY = (float) animation.getAnimatedValue();
    }
}
