package com.torviria.resmap.bridge;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Stand-in for the widget library's resource-map context: a ContextWrapper through which the
 * widgets read their resources. Here it reads the app's own resources unchanged.
 */
public class ContextBridge extends ContextWrapper {

    public ContextBridge(Context base) {
        super(base);
    }

    /** Returns the context with the resource overrides of the given XML applied; the app's resources hold them all already. */
    public ContextBridge loadIsolateResourceXml(int xmlResId) {
        return this;
    }
}
