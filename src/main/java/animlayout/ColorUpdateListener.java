package animlayout;

import android.animation.ValueAnimator;

import com.vivo.widget.common.AnimLinearLayout;

/**
 * Records the pressed colour as it animates, so a release runs back from it.
 */
public final class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimLinearLayout layout;

    public ColorUpdateListener(AnimLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layout.releaseStartColor = (int) animation.getAnimatedValue();
    }
}
