// Stand-in for the vendor web view library's app-level JS functions (com.vivo.ic.webview.CommonJsBridge).
package com.vivo.ic.webview;

public interface CommonJsBridge {

    /** The page asks the app to sign in. */
    void login(String params, String callback);

    /** The page asks the app to share. */
    void share(String params, String callback);

    /** The page asks the web view to go full screen or back. */
    void webViewFull(String params, String callback);
}
