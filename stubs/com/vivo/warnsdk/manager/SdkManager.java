// Stand-in for the monitoring SDK's core (com.vivo.warnsdk.manager.SdkManager): keeps the settings and context; no
// monitoring server is set up, so no task settings arrive and no monitoring task runs.
package com.vivo.warnsdk.manager;

import android.content.Context;
import android.webkit.WebView;

import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.webkit.WebViewClient;
import com.vivo.warnsdk.utils.LogX;

import java.util.HashMap;

public final class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private WarnSdkConfig config;

    private SdkManager() {
    }

    /** Returns the single manager. */
    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the settings. */
    public synchronized void init(WarnSdkConfig config) {
        this.config = config;
    }

    /** Returns the settings, or null before init. */
    public WarnSdkConfig getConfig() {
        return config;
    }

    /** Returns the app context of the settings. */
    public Context getContext() {
        return config == null ? null : config.getAppContext();
    }

    /** Starts monitoring; with no server settings no task is started. */
    public synchronized void start() {
        LogX.d("SdkManager", "started; no monitoring settings, no task runs");
    }

    /** Loads the url in the web view. */
    public void loadUrl(WebView webView, String url, HashMap<String, String> requestId, long traceId) {
        if (requestId == null) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, requestId);
        }
    }

    /** Sets the page client the web view is traced through. */
    public void traceWebView(WebView webView, android.webkit.WebViewClient client) {
        webView.setWebViewClient(client);
    }

    /** Sets the page client the web view is traced through. */
    public void traceWebView(CommonWebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }

    /** Records how long the web view took to set up. */
    public void traceWebViewInit(String traceId, long startTime, long endTime) {
        LogX.d("SdkManager", "web view " + traceId + " set up in " + (endTime - startTime) + " ms");
    }
}
