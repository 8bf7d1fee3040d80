// Stand-in for the vendor web view library's web view (com.vivo.ic.webview.CommonWebView): a WebView with a
// JS bridge. The page calls a registered handler through window.AppWebBridge.invoke(name, data, callbackId).
package com.vivo.ic.webview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CommonWebView extends WebView implements IBridge {

    /** Name of the JS object the page calls the app's handlers through. */
    public static final String BRIDGE_NAME = "AppWebBridge";

    private final Map<String, CallBack> handlers = new HashMap<>();
    private WebCallBack webCallBack;

    public CommonWebView(Context context) {
        this(context, null);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // As on a device, where a created web view lets CookieSyncManager.getInstance() be used.
        CookieSyncManager.createInstance(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), BRIDGE_NAME);
    }

    /** Returns the bridge the page's calls go through. */
    public IBridge getBridge() {
        return this;
    }

    /** Sets the listener of page events. */
    public void setWebCallBack(WebCallBack callBack) {
        webCallBack = callBack;
    }

    /** Returns the listener of page events. */
    public WebCallBack getWebCallBack() {
        return webCallBack;
    }

    /** Lets the web view accept cookies or not. */
    public void enableCookie(boolean enable) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(enable);
        manager.setAcceptThirdPartyCookies(this, enable);
    }

    @Override
    public void addJavaHandler(String name, CallBack handler) {
        synchronized (handlers) {
            handlers.put(name, handler);
        }
    }

    @Override
    public void callJs(String callbackName, CallBack callBack, String data) {
        if (callbackName == null || callbackName.isEmpty()) {
            return;
        }
        String script = callbackName + "(" + JSONObject.quote(data == null ? "" : data) + ")";
        post(() -> evaluateJavascript(script, value -> {
            if (callBack != null) {
                callBack.onCallBack(value, callbackName);
            }
        }));
    }

    @Override
    public void requestJs(String method, CallBack2 callBack, String... params) {
        StringBuilder script = new StringBuilder(method).append('(');
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    script.append(',');
                }
                script.append(JSONObject.quote(params[i] == null ? "" : params[i]));
            }
        }
        script.append(')');
        post(() -> evaluateJavascript(script.toString(), value -> {
            if (callBack != null) {
                callBack.onCallBack(method, null, value);
            }
        }));
    }

    /** Goes back the given number of steps (negative) when the history allows it; tells whether it went. */
    public boolean goBackToCorrectPage(int steps) {
        if (canGoBackOrForward(steps)) {
            goBackOrForward(steps);
            if (webCallBack != null) {
                webCallBack.onGoBack();
            }
            return true;
        }
        if (webCallBack != null) {
            webCallBack.onBackToLastEmptyPage();
        }
        return false;
    }

    /** Scrolls the page back to its top with a short animation. */
    public void smoothscrollToTop() {
        android.animation.ObjectAnimator.ofInt(this, "scrollY", getScrollY(), 0).setDuration(300).start();
    }

    /** Takes an activity result meant for the page; the page's file chooser is not offered, so none is pending. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Hands a call of the page to the handler registered under its name. */
    void dispatch(String name, String data, String callbackId) {
        CallBack handler;
        synchronized (handlers) {
            handler = handlers.get(name);
        }
        if (handler != null) {
            post(() -> handler.onCallBack(data, callbackId));
        }
    }

    private final class JsInterface {

        /** Called by the page: runs the named handler. */
        @JavascriptInterface
        public void invoke(String name, String data, String callbackId) {
            dispatch(name, data, callbackId);
        }
    }
}
