// Stand-in for the vendor web view library's JS bridge interface (com.vivo.ic.webview.IBridge).
package com.vivo.ic.webview;

public interface IBridge {

    /** Registers a handler the page can call by name. */
    void addJavaHandler(String name, CallBack handler);

    /** Calls the page's callback function with the given data. */
    void callJs(String callbackName, CallBack callBack, String data);

    /** Calls a page function with the given parameters and hands its answer to the callback. */
    void requestJs(String method, CallBack2 callBack, String... params);
}
