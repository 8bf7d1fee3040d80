package compat;

import android.webkit.WebSettings;

import androidx.webkit.WebSettingsCompat;

/**
 * Force-dark setting of a web view that is shared by the pages drawing web content.
 */
public final class WebForceDarkHelper {

    private WebForceDarkHelper() {
    }

    /** Lets pages with their own dark theme keep it rather than being darkened by the user agent. */
    public static void applyForceDark(WebSettings settings) {
        WebSettingsCompat.setForceDarkStrategy(settings,
                WebSettingsCompat.DARK_STRATEGY_PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING);
    }
}
