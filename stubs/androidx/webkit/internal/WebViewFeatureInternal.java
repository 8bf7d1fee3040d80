// Stand-in for androidx.webkit:webkit WebViewFeatureInternal (served only as an AAR).
package androidx.webkit.internal;

import androidx.webkit.WebViewFeature;

public final class WebViewFeatureInternal {

    private WebViewFeatureInternal() {
    }

    /** Returns whether the WebView supports the feature. */
    public static boolean isSupported(String feature) {
        return WebViewFeature.isFeatureSupported(feature);
    }
}
