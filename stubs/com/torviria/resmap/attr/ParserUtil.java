package com.torviria.resmap.attr;

import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VResUtils;

/** Stand-in for the widget library's attribute parser of the resource map. */
public final class ParserUtil {
    private ParserUtil() {
    }

    /** Returns the view's parsed attributes (kept as its tag), made on first use. */
    public static BaseViewAttr getOrCreateViewAttr(View view) {
        Object tag = view.getTag(android.R.id.custom);
        if (tag instanceof BaseViewAttr) {
            return (BaseViewAttr) tag;
        }
        BaseViewAttr attr = view instanceof TextView ? new TextViewAttr((TextView) view) : new BaseViewAttr(view);
        view.setTag(android.R.id.custom, attr);
        return attr;
    }

    /** Sets the view's padding from four dimension resources. */
    public static void setViewPadding(View view, int start, int top, int end, int bottom) {
        if (view == null) {
            return;
        }
        view.setPaddingRelative(VResUtils.getDimensionPixelSize(view.getContext(), start),
                VResUtils.getDimensionPixelSize(view.getContext(), top),
                VResUtils.getDimensionPixelSize(view.getContext(), end),
                VResUtils.getDimensionPixelSize(view.getContext(), bottom));
    }
}
