// Stand-in for the vendor multi-engine web view (com.vivo.ic.multiwebview.CommonWebView): the system web view with
// the JS bridge of com.vivo.ic.webview.CommonWebView.
package com.vivo.ic.multiwebview;

import android.content.Context;
import android.util.AttributeSet;

public class CommonWebView extends com.vivo.ic.webview.CommonWebView {

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
