package webview;

import android.os.Build;
import android.webkit.WebSettings;

/**
 * Turns the web view's dark rendering on, the way the running platform offers it.
 */
public final class WebDarkModeSettings {

    private WebDarkModeSettings() {
    }

    /** Lets the page be drawn dark (algorithmic darkening on 33+, forced dark on 29 to 32). */
    @SuppressWarnings("deprecation")
    public static void applyDarkMode(WebSettings settings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            settings.setAlgorithmicDarkeningAllowed(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            settings.setForceDark(WebSettings.FORCE_DARK_ON);
        }
    }
}
