// Stand-in for the vendor web view library's page event listener (com.vivo.ic.webview.WebCallBack).
package com.vivo.ic.webview;

import android.webkit.WebView;

public interface WebCallBack {

    /** A page started loading. */
    void onPageStarted(String url);

    /** A page finished loading. */
    void onPageFinished(String url);

    /** The page's title arrived. */
    void onReceivedTitle(String title);

    /** The load progress changed. */
    void onProgressChanged(int progress);

    /** Loading failed with the given description. */
    void onReceiverdError(String description);

    /** Tells whether the app handles the url itself. */
    boolean shouldHandleUrl(String url);

    /** Tells whether the app plays the video url itself. */
    boolean onVideoStart(String url);

    /** Tells whether the app handles the navigation to the url. */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    /** The web view went back a page. */
    void onGoBack();

    /** Going back reached an empty page. */
    void onBackToLastEmptyPage();
}
