// Stand-in for the vendor web view library's JS handler callback (com.vivo.ic.webview.CallBack).
package com.vivo.ic.webview;

public interface CallBack {

    /** Handles a call from the page with its JSON data and the id of the page's callback. */
    void onCallBack(String data, String callbackId);
}
