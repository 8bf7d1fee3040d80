/*
 * An ImageView that reads one integer attribute at construction and applies the matching
 * night-mode setting through FunctionUtils.setNightMode.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;

/**
 * 适配夜间模式svg图标绘制
 */

public class SVGImageView extends ImageView {
    public SVGImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SVGImageView);
        int nightModeFlag = ta.getInt(0, 0);
        setViewNightMode(nightModeFlag);
        ta.recycle();
    }

    /**
     * Flags 0 and 1 are passed straight to setNightMode; 2 passes 0 and also lays a foreground of
     * the image_mask_bg color over the image; any other value changes nothing.
     */
    private void setViewNightMode(int nightModeFlag) {
        if (nightModeFlag == 0 || nightModeFlag == 1) {
            FunctionUtils.setNightMode(this, nightModeFlag);
        } else if (nightModeFlag == 2) {
            //夜间模式绘制一层蒙层
            FunctionUtils.setNightMode(this, 0);
            setForeground(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.image_mask_bg)));
        }
    }

}
