package androidx.appcompat.widget;

import android.view.View;

/**
 * Outlined Android 10 call of the app that sits in this package.
 */
public final class y0_2 {

    private y0_2() {
    }

    /** Keeps the system from darkening view in dark mode. */
    public static void g(View view) {
        view.setForceDarkAllowed(false);
    }
}
