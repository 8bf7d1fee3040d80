package com.torviria.widget.pageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.torviria.core.utils.TorviRiaDebugUtils;

import grid.GridManager;

import gridrule.GridRule;
import com.torviria.widget.recyclerview.GridRuleProvider;

/**
 * @hide
 * 圆点分页指示器
 */
public class VPageIndicator extends LinearLayout implements GridRuleProvider {

    /**
     * The drawn indicator; this layout wraps it and forwards every property to it.
     */
    public final PageIndicatorView indicator;

    public VPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gets the same attrs, so XML attributes configure the inner indicator.
        indicator = new PageIndicatorView(context, attrs);
        // Long press enlarges the touch area by hot padding; without it the wrapper hugs the
        // indicator. This must come after construction because the padding values come from the
        // indicator.
        if (!indicator.mCheckLongClickRunnable.isLongPressEnabled) {
            setPadding(0,0,0,0);
        } else {
            setPadding(indicator.getIndicatorHotPaddingStartEnd(),indicator.getIndicatorHotPaddingTopBottom(),indicator.getIndicatorHotPaddingStartEnd(),indicator.getIndicatorHotPaddingTopBottom());
        }
        addView(indicator);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.2.1");
        // Runs after the indicator is added, so the rule applies to the finished wrapper.
        GridManager.getInstance().applyAttributes(this.getView(), attrs, 0, 0);
    }


    /**
     * @hide
     */
    @Override
    public void setOrientation(int orientation) {
        // Forwarded only and not passed to super, so the wrapper's own orientation stays as the
        // XML set it. The indicator reads the same XML attrs itself, so calls made during super()
        // are skipped.
        if (indicator != null) {
            indicator.setOrientation(orientation);
        }
    }

    /**
     * @return 弹性动画模式
     */
    public int getAnimationType() {
        return indicator.getAnimationType();
    }

    /**
     * 弹性动画模式
     * @param animationType 弹性模式
     */
    public void setAnimationType(int animationType) {
        indicator.setAnimationType(animationType);
    }

    /**
     * @return 返回未选中模式
     */
    public int getColorType() {
        return indicator.getColorType();
    }

    /**
     * 设置未选中模式
     * @param colorType 未选中模式
     */
    public void setColorType(int colorType) {
        indicator.setColorType(colorType);
    }

    /**
     * @return 长按放大系数
     */
    public float getScaleFactor() {
        return indicator.getScaleFactor();
    }

    /**
     * 设置长按长按摇晃放大系数
     * @param scaleFactor 放大系数
     */
    public void setScaleFactor(float scaleFactor) {
        indicator.setScaleFactor(scaleFactor);
    }

    /**
     * 设置长按开关
     * @param longPress 是否开启长按支持
     */
    @Override
    public void setLongClickable(boolean longPress) {
        super.setLongClickable(longPress);
        // The flag must be set before the padding branch below, which reads it.
        indicator.mCheckLongClickRunnable.isLongPressEnabled = longPress;
        indicator.setLongClickable(longPress);
        // Same padding rule as the constructor, so toggling long press resizes the touch area.
        if (!indicator.mCheckLongClickRunnable.isLongPressEnabled) {
            setPadding(0,0,0,0);
        } else {
            setPadding(indicator.getIndicatorHotPaddingStartEnd(),indicator.getIndicatorHotPaddingTopBottom(),indicator.getIndicatorHotPaddingStartEnd(),indicator.getIndicatorHotPaddingTopBottom());
        }
    }

    /**
     * @return  (空心小圆点)外圈的半径大小
     */
    public float getRadiusOfFloat() {
        return indicator.getRadiusOfFloat();
    }

    /**
     * 设置(空心小圆点)外圈的半径大小
     *
     * @param radius 半径
     */
    public void setRadiusOfFloat(float radius) {
        indicator.setRadiusOfFloat(radius);
    }

    @Deprecated
    public int getRadius() {
        return indicator.getRadius();
    }

    /**
     * 设置空心的圆点半径
     *
     * @param radius 空心的圆点半径
     */
    @Deprecated
    public void setRadius(int radius) {
        indicator.setRadius(radius);
    }

    /**
     * @return 小圆点的间隔
     */
    public int getIndicatorSpacing() {
        return indicator.getIndicatorSpacing();
    }

    /**
     * 设置小圆点间距
     * @param spacing 间隔
     */
    public void setIndicatorSpacing(int spacing) {
        indicator.setIndicatorSpacing(spacing);
    }

    /**
     * @return 选中位置颜色
     */
    public int getSelectedColor() {
        return indicator.getSelectedColor();
    }

    /**
     * 设置选中圆点的颜色值
     *
     * @param selectedColor 选中位置颜色值
     */
    @Deprecated
    public void setSelectedColor(int selectedColor) {
        indicator.setSelectedColor(selectedColor);
    }

    /**
     * @return 未选中位置颜色
     */
    public int getUnselectedColor() {
        return indicator.getUnselectedColor();
    }

    /**
     * 设置未选中的背景圆点颜色值
     *
     * @param unselectedColor 未选中位置颜色值
     */
    @Deprecated
    public void setUnselectedColor(int unselectedColor) {
        indicator.setUnselectedColor(unselectedColor);
    }

    /**
     * @return 描边的宽度
     */
    public int getStrokeWidth() {
        return indicator.getStrokeWidth();
    }

    /**
     * 设置描边的宽度
     *
     * @param strokeWidth 描边的宽度
     */
    public void setStrokeWidth(int strokeWidth) {
        indicator.setStrokeWidth(strokeWidth);
    }

    /**
     * @return 圆点的个数（总数）
     */
    public int getCount() {
        return indicator.getCount();
    }

    /**
     * 设置圆点的个数
     *
     * @param count 圆点的个数
     */
    public void setCount(int count) {
        indicator.setCount(count);
    }

    /**
     * 设置动画的持续时间
     *
     * @param duration 动画持续时间
     */
    public void setAnimationDuration(int duration) {
        indicator.setAnimationDuration(duration);
    }

    /**
     * @return 动画的持续时间
     */
    public long getAnimationDuration() {
        return indicator.getAnimationDuration();
    }

    /**
     * @param dragFactor 拖动距离超过该比例距离就认为有效滑走
     */
    public void setFlingDistance(float dragFactor) {
        indicator.setFlingDistance(dragFactor);
    }

    /**
     * @return 拖动距离超过该比例距离就认为PagerIndicator有效滑走
     */
    public float getFlingDistance() {
        return indicator.getFlingDistance();
    }

    /**
     * 获取选中的位置
     *
     * @return 选中位置
     */
    public int getSelectedPosition() {
        return indicator.getSelectedPosition();
    }

    /**
     * 设置选中的位置
     *
     * @param position 选中位置
     */
    public void setSelection(int position) {
        indicator.setSelection(position);
    }

    /**
     * 刷新设置每次滑动页面的插值器
     *
     * @param interpolator 插值器
     */
    public void setInterpolator(Interpolator interpolator) {
        indicator.setInterpolator(interpolator);
    }

    /**
     * 是否配置随系统颜色自适应变化
     *
     * @param enable 是否跟随系统变色
     */
    public void setFollowSystemColor(boolean enable) {
        indicator.setFollowSystemColor(enable);
    }

    /**
     * 设置自定义长按背景预设色
     *
     * @param customLongClickBgColorId 自定义预设色的id
     */
    public void setCustomLongClickBgColorId(int customLongClickBgColorId) {
        indicator.setCustomLongClickBgColorId(customLongClickBgColorId);
    }

    /**
     * 页面监听
     *
     * @param onPageLongPressListener 页面长按监听回调
     */
    public void setOnPageLongPressListener(OnPageLongPressListener onPageLongPressListener) {
        indicator.setOnPageLongPressListener(onPageLongPressListener);
    }

    /**
     * PageIndicator事件处理
     *
     * @param event 事件
     * @return 是否消费
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the wrapper, including its padding, is handed to the indicator, and its
        // result decides consumption.
        return indicator.handleTouch(event);
    }

    /**
     * Declares no methods here.
     */
    public interface OnPageLongPressListener {
    }

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getRule(this.getView());
    }

    public View getView() {
        return this;
    }
}
