/*
 * Runs the same per-frame steps as BackgroundColorListener: the animated int and mBackgroundColor
 * go to setAlphaComponent, the result becomes mCurrentLongClickBgColor, and the view is
 * invalidated.
 */
package app.pageindicator.listener;

import android.animation.ValueAnimator;

import com.torviria.widget.pageindicator.PageIndicatorView;

public final class FadeColorListener implements ValueAnimator.AnimatorUpdateListener {
    public final PageIndicatorView indicator;

    public FadeColorListener(PageIndicatorView indicator) {
        this.indicator = indicator;  // 初始化外部类引用
    }

    /**
     * The animator has to produce Integer values, because the unboxing cast below rejects any
     * other type.
     */
    @Override
    /**
     * 动画更新时调用的方法，用于处理颜色渐变效果
     * @param animation 当前播放的数值动画对象
     */
    public final void onAnimationUpdate(ValueAnimator animation) {
        // 获取动画当前计算出的透明度值
        int value = (int) animation.getAnimatedValue();

        // 根据基础颜色和动画值生成新的带透明度的颜色
        indicator.mCurrentLongClickBgColor = PageIndicatorView.setAlphaComponent(indicator.mBackgroundColor, value);

        // 触发界面重绘
        indicator.invalidate();
    }
}
