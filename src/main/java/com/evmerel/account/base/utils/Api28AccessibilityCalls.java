package com.evmerel.account.base.utils;

import android.view.View;

/**
 * Outlined Android 9 call of the app.
 */
public final class Api28AccessibilityCalls {

    private Api28AccessibilityCalls() {
    }

    /** Lets a screen reader focus view as one unit. */
    public static void setScreenReaderFocusable(View view) {
        view.setScreenReaderFocusable(true);
    }
}
