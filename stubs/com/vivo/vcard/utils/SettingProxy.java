// Stand-in for the data-card (free traffic) SDK's WebView proxy setter (com.vivo.vcard.utils.SettingProxy).
// The framework offers no public per-WebView proxy, so the stand-in keeps the proxy last set (empty host:
// none) for the pages.
package com.vivo.vcard.utils;

import android.webkit.WebView;

public final class SettingProxy {

    public static volatile String host = "";
    public static volatile int port;

    private SettingProxy() {
    }

    public static void setProxy(WebView webView, String domain, int proxyPort) {
        host = domain == null ? "" : domain;
        port = proxyPort;
    }
}
