// Stand-in for androidx.webkit:webkit WebSettingsCompat (served only as an AAR): force dark on the
// framework's WebSettings.
package androidx.webkit;

import android.webkit.WebSettings;

public class WebSettingsCompat {
    public static final int FORCE_DARK_OFF = WebSettings.FORCE_DARK_OFF;
    public static final int FORCE_DARK_AUTO = WebSettings.FORCE_DARK_AUTO;
    public static final int FORCE_DARK_ON = WebSettings.FORCE_DARK_ON;
    public static final int DARK_STRATEGY_PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING = 2;

    /** Sets the force-dark mode of the WebView's settings. */
    @SuppressWarnings("deprecation")
    public static void setForceDark(WebSettings settings, int forceDarkMode) {
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        }
        settings.setForceDark(forceDarkMode);
    }

    /** Sets how force dark treats pages with their own dark theme; not supported by the framework. */
    public static void setForceDarkStrategy(WebSettings settings, int forceDarkBehavior) {
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        }
    }
}
