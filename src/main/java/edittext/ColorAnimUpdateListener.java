/*
 * Reads the animator's "strokeColor" and "solidColor" values on each frame, unboxing each with 1.0
 * as the default, and forwards them with the stored colour pair to applyAnimatedColors(), where a
 * value's sign picks the colour.
 */
package edittext;

import android.animation.ValueAnimator;

import com.torviria.core.utils.VStringUtils;

/**
 * 颜色动画更新
 */
public final class ColorAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final EditTextBackgroundHelper helper;
    public final Integer[] colors;

    public ColorAnimUpdateListener(EditTextBackgroundHelper helper, Integer[] colors) {
        this.helper = helper;
        this.colors = colors;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // 带动画效果颜色进度值
        float strokeProgress = VStringUtils.safeUnboxFloat(valueAnimator.getAnimatedValue("strokeColor"), 1.0F);
        float solidProgress = VStringUtils.safeUnboxFloat(valueAnimator.getAnimatedValue("solidColor"), 1.0F);
        Integer[] colorArray = this.colors;
        EditTextBackgroundHelper.applyAnimatedColors(helper, strokeProgress, solidProgress, colorArray);
    }
}
