/*
 * Animator update listener that passes each animated Integer to the divider's setDividerColor, so
 * a color animation such as one made with ValueAnimator.ofArgb recolors the VdividerLineView frame
 * by frame.
 */
package com.evmerel.account.base.widget;

import com.torviria.widget.dividerline.VDivider;

public final class VdividerColorListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final VdividerLineView dividerLine;

    public VdividerColorListener(VdividerLineView vdividerLineView) {
        this.dividerLine = vdividerLineView;
    }

    @Override
    public final void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        int i = VdividerLineView.DEFAULT_STYLE;
        VDivider vDivider = this.dividerLine;
        vDivider.getClass();
        vDivider.setDividerColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
    }
}
