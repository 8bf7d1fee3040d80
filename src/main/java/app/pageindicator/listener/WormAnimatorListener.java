package app.pageindicator.listener;

import android.animation.ValueAnimator;

import androidx.appcompat.widget.z0_2;

import com.torviria.widget.pageindicator.a_2;

public final class WormAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final a_2 indicator;
    public final boolean reverse;

    public WormAnimatorListener(a_2 indicator, boolean reverse) {
        this.indicator = indicator;
        this.reverse = reverse;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // 获取当前动画的数值，并转换为 float 类型
        float rectValue = (float) animation.getAnimatedValue();

        if (indicator.a0) {
            if (reverse) {
                indicator.V = rectValue;
            } else {
                indicator.W = rectValue;
            }
        } else {
            if (reverse) {
                indicator.W = rectValue;
            } else {
                indicator.V = rectValue;
            }
        }

        indicator.invalidate();
        if (a_2.R0) {
            z0_2.h(new StringBuilder("createWormAnimator, onAnimationUpdate, rectValue = ")
                    .append(rectValue)
                    .append(", isWormRightSide = ")
                    .append(indicator.a0)
                    .append(", isReverse = ")
                    .append(reverse)
                    .append(", mWormRectStart = ")
                    .append(indicator.V)
                    .append(", mWormRectEnd = "), indicator.W,
                    "vpageindicator_6.0.2.1");
        }
    }
}
