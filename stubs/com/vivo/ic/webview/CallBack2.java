// Stand-in for the vendor web view library's two-form JS callback (com.vivo.ic.webview.CallBack2).
package com.vivo.ic.webview;

public interface CallBack2 extends CallBack {

    /** Handles an answer of the page with an extra value. */
    void onCallBack(String data, String callbackId, String extra);
}
