// Stand-in for androidx.webkit:webkit WebViewFeature (served only as an AAR).
package androidx.webkit;

import android.os.Build;

public class WebViewFeature {
    public static final String FORCE_DARK = "FORCE_DARK";
    public static final String FORCE_DARK_STRATEGY = "FORCE_DARK_STRATEGY";

    /** Returns whether the WebView supports the feature: force dark works on the framework from Q to S. */
    public static boolean isFeatureSupported(String feature) {
        if (FORCE_DARK.equals(feature)) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        }
        return false;
    }
}
