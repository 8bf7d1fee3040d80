package androidx.core.view;

import android.view.WindowManager;

/**
 * Outlined Android 9 call of the app that sits in this package.
 */
public final class Api28CutoutCalls {

    private Api28CutoutCalls() {
    }

    /** Lets the window extend into the display cutout on the short edges. */
    public static void extendIntoShortEdgeCutout(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
