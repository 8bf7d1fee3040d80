/*
 * Stand-in for the captcha SDK com.token.verifysdk (an Android SDK not served here): shows the
 * captcha page in a WebView. No captcha service is set up here, so the page stays empty and the
 * listener is told that verification failed.
 */
package com.token.verifysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

public final class VerifyCoder {
    private static final VerifyCoder INSTANCE = new VerifyCoder();

    private boolean showTitle = true;
    private VerifyListener listener;

    private VerifyCoder() {
    }

    public static VerifyCoder getVerifyCoder() {
        return INSTANCE;
    }

    /** Returns the height of the captcha popup for a popup width (both in dp). */
    public static int getPopupIframeHeightByWidthAndCaptype(int width, int capType) {
        return width;
    }

    /** Whether the captcha page shows its title. */
    public void setShowtitle(boolean show) {
        showTitle = show;
    }

    /** Returns the WebView of the captcha at jsUrl; the listener hears the outcome. */
    public WebView getWebView(Context context, String jsUrl, VerifyListener listener) {
        this.listener = listener;
        WebView webView = new WebView(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            VerifyListener current = this.listener;
            if (current != null) {
                current.onVerifyFail();
            }
        });
        return webView;
    }

    /** Drops the listener. */
    public void release() {
        listener = null;
    }

    /** Hears the outcome of the captcha. */
    public interface VerifyListener {

        void onVerifySucc(String ticket, String randstr);

        void onVerifyFail();

        void onIframeLoaded(int width, String url);
    }
}
