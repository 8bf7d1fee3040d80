package com.torviria.resmap.attr;

import android.widget.TextView;

import com.torviria.core.utils.VResUtils;

/** Stand-in for the parsed attributes of a text view in the widget library's resource map: applies its text colours. */
public class TextViewAttr extends BaseViewAttr {
    public int textColorResId;
    public int globalTextColor;

    public TextViewAttr(TextView view) {
        super(view);
    }

    /** Sets the text colour resource and applies it. */
    public void setTextColor(int resId) {
        this.textColorResId = resId;
        if (VResUtils.isAvailableResId(resId)) {
            ((TextView) view).setTextColor(VResUtils.getColorStateList(view.getContext(), resId));
        }
    }

    /** Sets the global theme's text colour resource and applies it. */
    public void setGlobalTextColor(int resId) {
        this.globalTextColor = resId;
        setTextColor(resId);
    }
}
