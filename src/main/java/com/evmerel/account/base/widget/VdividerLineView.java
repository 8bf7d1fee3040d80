/*
 * A divider line that starts with a fixed line color and can animate between the edit-text divider
 * color and red over 250 ms. redState records the last requested state, so asking for the same
 * state again starts no new animation. Each animator forwards its values to a listener that gets
 * this view.
 */
package com.evmerel.account.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.widget.dividerline.VDivider;

public class VdividerLineView extends VDivider {
    public static final int DEFAULT_STYLE = 0;

    public VdividerLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FunctionUtils.setNightMode(DEFAULT_STYLE, this);
        setDividerColor(getResources().getColor(R.color.line_color_26000000));
    }

    /**
     * Set before the animation starts, so a repeat request arriving mid-animation is ignored
     * instead of restarting it.
     */
    public boolean redState;

    public void setColorWhiteToRed(boolean isRed) {
        if (isRed) {
            if (redState) {
                return;
            }
            redState = true;
            // Runs from the divider resource color to red; the update listener applies each value
            // to the line.
            ValueAnimator colorAnim = ValueAnimator.ofArgb(getResources().getColor(R.color.edittext_divider_os5_color), Color.RED);
            colorAnim.setDuration(250);
            colorAnim.addUpdateListener(new VdividerColorListener(this));
            colorAnim.start();
        } else {
            if (redState) {
                redState = false;
                // Both the start (red) and the end color are fixed here.
                ValueAnimator colorAnim = ValueAnimator.ofArgb(Color.RED, getResources().getColor(R.color.edittext_divider_os5_color));
                colorAnim.setDuration(250);
                colorAnim.addUpdateListener(new VdividerColorAnimListener(this));
                colorAnim.start();
            }
        }
    }
}
