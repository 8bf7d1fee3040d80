package androidx.appcompat.widget;

import android.view.View;

/**
 * Outlined Android 10 call of the app that sits in this package.
 */
public final class ForceDarkOffCalls {

    private ForceDarkOffCalls() {
    }

    /** Keeps the system from darkening view in dark mode. */
    public static void disallowForceDark(View view) {
        view.setForceDarkAllowed(false);
    }
}
