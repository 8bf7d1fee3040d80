package app.pageindicator.listener;

import android.animation.ValueAnimator;

import androidx.appcompat.widget.z0_2;

import com.torviria.widget.pageindicator.a_2;

public final class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final a_2 indicator;

    public ScaleAnimatorListener(a_2 indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // FADE 和 FADE_REVERSE 属性代表颜色的渐变值
        indicator.P = (int) animation.getAnimatedValue("FADE");
        indicator.Q = (int) animation.getAnimatedValue("FADE_REVERSE");
        // SCALE 和 SCALE_REVERSE 属性控制点半径的变化
        indicator.S = (float) animation.getAnimatedValue("SCALE");
        indicator.T = (float) animation.getAnimatedValue("SCALE_REVERSE");

        // 重绘指示器：触发界面重绘，让动画效果立即显示出来
        indicator.invalidate();

        if (a_2.R0) {
            StringBuilder builder = new StringBuilder("mScaleValueAnimator, onAnimationUpdate, mFadeColor = ");
            androidx.fragment.app.a_2.c(indicator.P, ", mFadeReverseColor = ", builder);
            androidx.fragment.app.a_2.c(indicator.Q, ", mScaleRadius = ", builder);
            z0_2.h(builder.append(indicator.S).append(", mScaleReverseRadius = "), indicator.T,
                    "vpageindicator_6.0.2.1");
        }
    }
}
