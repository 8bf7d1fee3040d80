package androidx.appcompat.widget;

import android.widget.TextView;

/**
 * Outlined Android 8 call of the app that sits in this package.
 */
public final class AutoSizeOffCalls {

    private AutoSizeOffCalls() {
    }

    /** Turns automatic text sizing of textView off. */
    public static void disableAutoSize(TextView textView) {
        textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
    }
}
