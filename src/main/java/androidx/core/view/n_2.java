package androidx.core.view;

import android.view.WindowManager;

/**
 * Outlined Android 9 call of the app that sits in this package.
 */
public final class n_2 {

    private n_2() {
    }

    /** Lets the window extend into the display cutout on the short edges. */
    public static void d(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
