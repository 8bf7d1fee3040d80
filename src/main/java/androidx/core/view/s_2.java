package androidx.core.view;

import android.widget.TextView;

/**
 * Outlined Android 8 call of the app that sits in this package.
 */
public final class s_2 {

    private s_2() {
    }

    /** Lets the text size of textView shrink uniformly to fit its bounds. */
    public static void g(TextView textView) {
        textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}
