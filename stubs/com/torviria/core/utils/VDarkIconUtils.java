package com.torviria.core.utils;

import android.view.View;

import java.util.function.Consumer;

/** Stand-in for the widget library's dark icon helper (short name b for its apply method). */
public final class VDarkIconUtils {
    private VDarkIconUtils() {
    }

    /** Hands the view to the dark-mode adapter. */
    public static void b(Consumer<View> adapter, View view) {
        if (adapter != null) {
            adapter.accept(view);
        }
    }
}
