package androidx.appcompat.widget;

import android.widget.TextView;

/**
 * Outlined Android 8 call of the app that sits in this package.
 */
public final class u_2 {

    private u_2() {
    }

    /** Turns automatic text sizing of textView off. */
    public static void f(TextView textView) {
        textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
    }
}
