/*
 * Tells a window its decor view should fit system windows.
 */
package com.vivo.ic.webview.util;

import android.view.Window;

public final class WindowDecorUtils {
    public static void enableDecorFitsSystemWindows(Window window) {
        window.setDecorFitsSystemWindows(true);
    }
}
