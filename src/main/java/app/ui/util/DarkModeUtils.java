/*
 * Detects whether the system is in night mode and configures a WebView to match:
 * setWebViewNightMode asks isDarkMode, then applies or disables dark rendering on the WebView
 * settings.
 */
package app.ui.util;

import webview.WebDarkModeSettings;

import android.content.ContextWrapper;
import android.os.Build;
import android.webkit.WebView;

import androidx.core.view.Api29Calls;
import androidx.webkit.internal.WebViewFeatureInternal;

import datamatrix.VerifyHelper;

import compat.WebForceDarkHelper;

public final class DarkModeUtils {
    private static final String TAG = "DarkModeUtils";

    public static boolean isDarkMode(ContextWrapper contextWrapper) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            VerifyHelper.logInfo(TAG, "isDarkMode below 10");
            return false;
        }
        boolean isDark = true;
        // Dark only when the uiMode bits selected by mask 48 equal 32; any other value counts as
        // light.
        if ((contextWrapper.getResources().getConfiguration().uiMode & 48) != 32) {
            isDark = false;
        }
        VerifyHelper.logInfo(TAG, "isDarkMode isDark = " + isDark);
        return isDark;
    }

    public static void setWebViewNightMode(WebView webView, ContextWrapper contextWrapper) {
        // Runs before the version check, so the background becomes transparent on every API level.
        webView.setBackgroundColor(0);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        try {
            if (isDarkMode(contextWrapper)) {
                WebDarkModeSettings.applyDarkMode(webView.getSettings());
            } else {
                Api29Calls.disableForceDark(webView.getSettings());
            }
            // Checked independently of the dark-mode result, so applyForceDark runs whenever the
            // feature is supported, after the branch above.
            if (WebViewFeatureInternal.isSupported("FORCE_DARK")) {
                WebForceDarkHelper.applyForceDark(webView.getSettings());
            }
        } catch (Exception e) {
            VerifyHelper.logError(TAG, "setWebViewNightMode = " + e);
        }
    }
}
