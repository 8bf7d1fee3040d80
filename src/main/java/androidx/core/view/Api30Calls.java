package androidx.core.view;

import android.view.Window;

/**
 * Outlined Android 11 call of the app that sits in this package.
 */
public final class Api30Calls {

    private Api30Calls() {
    }

    /** Lets the window's content draw behind the system bars. */
    public static void drawBehindSystemBars(Window window) {
        window.setDecorFitsSystemWindows(false);
    }
}
