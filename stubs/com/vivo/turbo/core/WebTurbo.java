// Stand-in for the web preloading SDK (com.vivo.turbo.core.WebTurbo): nothing is preloaded, so every request is
// left to the web view.
package com.vivo.turbo.core;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public final class WebTurbo {

    private WebTurbo() {
    }

    /** Returns the preloaded answer of the request; there is none. */
    public static Object interceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    /** Returns the loader that preloads the url's resources. */
    public static Loader getLoader(String url) {
        return new Loader(url);
    }

    /** Prepares preloading for the url; nothing is preloaded. */
    public static void prepare(String url) {
    }

    /** Frees what preloading holds; it holds nothing. */
    public static void release() {
    }

    /** Preloads the resources of one url. */
    public static final class Loader {

        private final String url;

        Loader(String url) {
            this.url = url;
        }

        /** Starts preloading; with no preload service nothing is fetched. */
        public void start() {
        }
    }
}
