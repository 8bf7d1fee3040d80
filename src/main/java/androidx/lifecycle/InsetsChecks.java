package androidx.lifecycle;

import android.graphics.Insets;

import java.util.Objects;

/**
 * Outlined helper of the app that sits in this package.
 */
public final class InsetsChecks {

    /**
     * Checks that the navigation bar insets read by the login sheet are present. An
     * outlined null check; its one caller does not use a result.
     */
    public static void requireInsets(Insets insets) {
        Objects.requireNonNull(insets, "getInsets(...)");
    }
}
