/*
 * Text view for blank screens that takes its text colour from the colour resource in the attribute
 * at index 0 of BlankAttrs.attrs, when one is given, and then calls VNightModeUtils.setNightMode
 * with 0.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torviria.core.utils.VNightModeUtils;

public class VBlankTextView extends TextView {
    public VBlankTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        int currentNightMode = context.getResources().getConfiguration().uiMode;

        TypedArray a = context.obtainStyledAttributes(attrs, BlankAttrs.attrs);

        int enable = a.getResourceId(0, 0);
        // 0 means the attribute is absent, so the text colour from the style stays.
        if (enable != 0) {
            setTextColor(getContext().getResources().getColor(enable));
        }
        // The TypedArray is recycled once it has been read, as the platform requires.
        a.recycle();
        VNightModeUtils.setNightMode(this, 0);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Deprecated
    public void setHasSetCustomGravity(boolean gravity) {

    }
}
