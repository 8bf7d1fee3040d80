package com.evmerel.account.base.utils;

import android.view.View;

/**
 * Outlined Android 9 call of the app.
 */
public final class l_2 {

    private l_2() {
    }

    /** Lets a screen reader focus view as one unit. */
    public static void c(View view) {
        view.setScreenReaderFocusable(true);
    }
}
