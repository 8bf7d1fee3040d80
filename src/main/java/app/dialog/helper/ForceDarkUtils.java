/*
 * Static helper that stops the platform's force-dark pass from recoloring a single
 * VCustomTextView.
 */
package app.dialog.helper;

import com.torviria.widget.dialog.VCustomTextView;

public final class ForceDarkUtils {
    public static void disableForceDark(VCustomTextView tv) {
        tv.setForceDarkAllowed(false);
    }

    public static void doNothing() {
        // empty method
    }
}
