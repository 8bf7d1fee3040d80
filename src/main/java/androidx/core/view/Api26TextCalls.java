package androidx.core.view;

import android.widget.TextView;

/**
 * Outlined Android 8 call of the app that sits in this package.
 */
public final class Api26TextCalls {

    private Api26TextCalls() {
    }

    /** Lets the text size of textView shrink uniformly to fit its bounds. */
    public static void enableUniformAutoSize(TextView textView) {
        textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}
