// Stand-in for the vendor web view library's chrome client (com.vivo.ic.webview.HtmlWebChromeClient): reports
// progress and title to the web view's WebCallBack.
package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class HtmlWebChromeClient extends WebChromeClient {

    protected Context mContext;

    public HtmlWebChromeClient(Context context) {
        mContext = context;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (view instanceof CommonWebView && ((CommonWebView) view).getWebCallBack() != null) {
            ((CommonWebView) view).getWebCallBack().onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (view instanceof CommonWebView && ((CommonWebView) view).getWebCallBack() != null) {
            ((CommonWebView) view).getWebCallBack().onReceivedTitle(title);
        }
    }
}
