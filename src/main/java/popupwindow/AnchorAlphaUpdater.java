/*
 * Fades the popup's anchor view by copying each animated value into its alpha.
 */
package popupwindow;

import android.animation.ValueAnimator;
import android.widget.ListPopupWindow;

/**
 * 监听器，更新锚点视图的透明度，处理动画回调
 * <p>
 * 当锚点视图非空时，根据动画值设置其透明度
 */
public final class AnchorAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final TorviRiaListPopupWindow popup;

    /**
     * 构造函数
     *
     * @param popup 锚点视图所属的弹窗
     */
    public AnchorAlphaUpdater(TorviRiaListPopupWindow popup) {
        this.popup = popup;
    }

    /**
     * 动画更新回调：当锚点视图非空时，将动画值设置为其透明度
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, as ValueAnimator.ofFloat does. Any other value
        // type throws ClassCastException here.
        float alpha = (Float) valueAnimator.getAnimatedValue();
        ListPopupWindow window = popup;
        // The anchor can be null, for example before one is set, and in that case the update is
        // ignored.
        if (window.getAnchorView() != null) {
            window.getAnchorView().setAlpha(alpha);
        }
    }
}
