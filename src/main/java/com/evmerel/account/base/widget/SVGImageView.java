/*
 * An image view that records the android:src resource id and reads whether colour adaptation is
 * on. It also applies a night-mode setting chosen by an XML attribute.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.transformerview.TransformerColorAdaptationImageView;

import styleable.StyleableAttrs;

public class SVGImageView extends TransformerColorAdaptationImageView {
    public SVGImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // 0 stands for "no source" when no attributes are given.
        srcResId = 0;
        // getAttributeResourceValue returns a resource id only when android:src is a reference; an
        // inline value gives 0.
        if (attrs != null) {
            // 记录传入的图标
            srcResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
            // 初始化是否启动夜间模式
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.svgUseNightMode);
            adaptationEnabled = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }
        // This runs even with null attrs, in which case the mode is 0 unless the theme sets it.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.svgNightMode);
        int mode = ta.getInt(0, 0);
        setViewNightMode(mode);
        ta.recycle();
    }

    // 0、1 直接应用；2 使用日间模式并叠加夜间前景色
    private void setViewNightMode(int mode) {
        // Values other than 0, 1 and 2 leave the view as it is.
        switch (mode) {
            case 0:
            case 1:
                FunctionUtils.setNightMode(mode, this);
                break;
            case 2:
                FunctionUtils.setNightMode(0, this);
                int color = compat.ContextHelper.ColorResolver.getColor(getContext(), R.color.picture_night_mode_foreground_color);
                // The colour is drawn over the whole image, so its alpha decides how strongly the
                // image is dimmed.
                setForeground(new ColorDrawable(color));
                break;
            default:
                break;

        }

    }
}
