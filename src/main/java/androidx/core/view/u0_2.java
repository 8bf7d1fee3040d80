package androidx.core.view;

import android.view.Window;

/**
 * Outlined Android 11 call of the app that sits in this package.
 */
public final class u0_2 {

    private u0_2() {
    }

    /** Lets the window's content draw behind the system bars. */
    public static void b(Window window) {
        window.setDecorFitsSystemWindows(false);
    }
}
