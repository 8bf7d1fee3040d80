package com.torviria.resmap;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.torviria.resmap.bridge.ContextBridge;

/** Stand-in for the widget library's resource map manager: wraps contexts in a ContextBridge and reads styled attributes through it. */
public final class ResMapManager {
    private ResMapManager() {
    }

    /** Returns the bridge context for the ROM version (the context itself when it is one already). */
    public static ContextBridge byRomVer(Context context) {
        return context instanceof ContextBridge ? (ContextBridge) context : new ContextBridge(context);
    }

    /** Reads the styled attributes through the context's theme. */
    public static TypedArray obtainTypedArray(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes) {
        return context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
    }
}
