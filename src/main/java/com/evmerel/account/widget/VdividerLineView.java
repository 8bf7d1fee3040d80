/*
 * A divider that applies a shared style when built and can fade its colour between the
 * vdivider_primary_color resource and red over 250 ms.
 */
package com.evmerel.account.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.widget.components.divider.VDivider;

public class VdividerLineView extends VDivider {

    /**
     * Records the last requested state, so repeated calls with the same flag start no new
     * animation.
     */
    private boolean isRedColor;

    public VdividerLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDivider();
    }

    public VdividerLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDivider();
    }


    private void initDivider() {
        FunctionUtils.applyViewStyle(this, 0);
    }

    /**
     * true animates from the resource colour to red. false animates back only if red was set, so a
     * first call with false does nothing. Each frame passes the blended ARGB int to
     * setDividerColor.
     */
    public void setColorWhiteToRed(boolean redFlag) {
        if (redFlag) {
            if (isRedColor) return;
            isRedColor = true;
            ValueAnimator colorAnim = ValueAnimator.ofArgb(getResources().getColor(R.color.vdivider_primary_color), Color.RED);
            colorAnim.setDuration(250);
            colorAnim.addUpdateListener(animation -> {
                setDividerColor((int) animation.getAnimatedValue());
            });
            colorAnim.start();
        } else {
            if (isRedColor) {
                isRedColor = false;
                ValueAnimator colorAnim = ValueAnimator.ofArgb(Color.RED, getResources().getColor(R.color.vdivider_primary_color));
                colorAnim.setDuration(250);
                colorAnim.addUpdateListener(animation -> {
                    setDividerColor((int) animation.getAnimatedValue());
                });
                colorAnim.start();
            }
        }
    }
}
