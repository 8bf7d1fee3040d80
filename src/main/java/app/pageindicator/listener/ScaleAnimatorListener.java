/*
 * Copies each frame of a multi-property animator into the indicator. Two int fade colours and two
 * float radii are read by property name, stored in the indicator's fields, and the view is
 * redrawn. With the debug flag set, all four values are also logged.
 */
package app.pageindicator.listener;

import android.animation.ValueAnimator;

import androidx.appcompat.widget.RequestTextHelpers;

import com.torviria.widget.pageindicator.PageIndicatorView;

public final class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final PageIndicatorView indicator;

    public ScaleAnimatorListener(PageIndicatorView indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // FADE 和 FADE_REVERSE 属性代表颜色的渐变值
        indicator.mFadeColor = (int) animation.getAnimatedValue("FADE");
        // Each name must exist in the animator with the matching type, Integer for FADE and Float
        // for SCALE; an absent name yields null and the cast throws NullPointerException.
        indicator.mFadeReverseColor = (int) animation.getAnimatedValue("FADE_REVERSE");
        // SCALE 和 SCALE_REVERSE 属性控制点半径的变化
        indicator.mSelectedRadius = (float) animation.getAnimatedValue("SCALE");
        indicator.mLastSelectedRadius = (float) animation.getAnimatedValue("SCALE_REVERSE");

        // 重绘指示器：触发界面重绘，让动画效果立即显示出来
        indicator.invalidate();

        // The message is only built when debugging, so normal frames allocate no StringBuilder.
        if (PageIndicatorView.isDebug) {
            StringBuilder builder = new StringBuilder("mScaleValueAnimator, onAnimationUpdate, mFadeColor = ");
            androidx.fragment.app.BuilderParamLogHelpers.appendTwo(indicator.mFadeColor, ", mFadeReverseColor = ", builder);
            androidx.fragment.app.BuilderParamLogHelpers.appendTwo(indicator.mFadeReverseColor, ", mScaleRadius = ", builder);
            RequestTextHelpers.appendAndLog(builder.append(indicator.mSelectedRadius).append(", mScaleReverseRadius = "), indicator.mLastSelectedRadius,
                    "vpageindicator_6.0.2.1");
        }
    }
}
