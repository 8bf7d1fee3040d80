package com.torviria.resmap.attr;

import android.view.View;

/** Stand-in for the parsed attributes of a view in the widget library's resource map. */
public class BaseViewAttr {
    public final View view;

    public BaseViewAttr(View view) {
        this.view = view;
    }
}
