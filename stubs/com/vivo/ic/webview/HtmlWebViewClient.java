// Stand-in for the vendor web view library's page client (com.vivo.ic.webview.HtmlWebViewClient): writes the
// account cookies for the pages it loads, scales the text and reports page events to the web view's WebCallBack.
package com.vivo.ic.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class HtmlWebViewClient extends WebViewClient {

    protected Context mContext;
    protected IBridge mBridge;
    protected CommonWebView mWebView;
    protected CommonJsBridge mJsBridge;

    public HtmlWebViewClient(Context context) {
        this(context, null, null, null);
    }

    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView webView) {
        this(context, bridge, webView, null);
    }

    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView webView, CommonJsBridge jsBridge) {
        mContext = context;
        mBridge = bridge;
        mWebView = webView;
        mJsBridge = jsBridge;
        if (webView != null) {
            webView.setWebViewClient(this);
        }
    }

    /** Scales the page text by the font scale, up to the given largest scale, when enabled. */
    public void setFontMultiple(boolean enable, float fontScale, float maxScale) {
        if (mWebView == null) {
            return;
        }
        float scale = enable ? Math.min(fontScale, maxScale) : 1.0f;
        mWebView.getSettings().setTextZoom(Math.round(scale * 100));
    }

    /** Tells whether the user is signed in. */
    public boolean isLogin() {
        return false;
    }

    /** Returns the signed-in user's name. */
    public String getUserName() {
        return "";
    }

    /** Returns the signed-in user's open id. */
    public String getOpenId() {
        return "";
    }

    /** Returns the signed-in user's token. */
    public String getToken() {
        return "";
    }

    /** Returns the device IMEI. */
    public String getImei() {
        return "";
    }

    /** Returns the device's flash storage id. */
    public String getUfsid() {
        return "";
    }

    /** Returns the device's OAID. */
    public String getOaid() {
        return "";
    }

    /** Returns the device's AAID. */
    public String getAaid() {
        return "";
    }

    /** Returns the device's VAID. */
    public String getVaid() {
        return "";
    }

    /** Returns the time since boot. */
    public String getElapsedtime() {
        return "";
    }

    /** Returns the signed cookie value for the given cookies. */
    public String getValueForCookies(HashMap<String, String> cookies) {
        return "";
    }

    /** Returns the cookies the app adds beside the base ones. */
    protected Map<String, String> getExtraCookies() {
        return new HashMap<>();
    }

    /** Returns the base account and device cookies. */
    protected HashMap<String, String> getBaseCookies() {
        HashMap<String, String> cookies = new HashMap<>();
        if (isLogin()) {
            cookies.put("openid", nonNull(getOpenId()));
            cookies.put("token", nonNull(getToken()));
            cookies.put("username", nonNull(getUserName()));
        }
        cookies.put("imei", nonNull(getImei()));
        cookies.put("ufsid", nonNull(getUfsid()));
        cookies.put("oaid", nonNull(getOaid()));
        cookies.put("aaid", nonNull(getAaid()));
        cookies.put("vaid", nonNull(getVaid()));
        cookies.put("elapsedtime", nonNull(getElapsedtime()));
        String signature = getValueForCookies(new HashMap<>(cookies));
        if (!TextUtils.isEmpty(signature)) {
            cookies.put("s", signature);
        }
        return cookies;
    }

    /** Tells whether cookies may be written for the url. */
    public boolean checkCookieUrl(CommonWebView webView, String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("https://");
    }

    /** Tells whether the page in the web view may use the JS bridge. */
    public boolean checkJsBridgeSource(WebView webView) {
        return webView != null && checkCookieUrl(mWebView, webView.getUrl());
    }

    /** Tells whether the page may open the given app. */
    public boolean enableOpenApp(String sourceId, String packageName) {
        return false;
    }

    /** Tells whether the page may open the deep link. */
    public boolean enableOpenDeeplink(String url, String deeplink) {
        return false;
    }

    /** Tells whether the intent of a page link may be started. */
    public boolean shouldStartApp(Intent intent) {
        return false;
    }

    /** Writes the base and extra cookies for the url. */
    public void setCookies(String url) {
        if (TextUtils.isEmpty(url) || !checkCookieUrl(mWebView, url)) {
            return;
        }
        HashMap<String, String> cookies = getBaseCookies();
        Map<String, String> extra = getExtraCookies();
        if (extra != null) {
            cookies.putAll(extra);
        }
        CookieManager manager = CookieManager.getInstance();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            manager.setCookie(url, entry.getKey() + "=" + nonNull(entry.getValue()));
        }
        manager.flush();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        setCookies(url);
        WebCallBack callBack = webCallBack();
        if (callBack != null) {
            callBack.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebCallBack callBack = webCallBack();
        if (callBack != null) {
            callBack.onPageFinished(url);
            if (view != null && !TextUtils.isEmpty(view.getTitle())) {
                callBack.onReceivedTitle(view.getTitle());
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        WebCallBack callBack = webCallBack();
        if (callBack != null && request != null && request.isForMainFrame()) {
            callBack.onReceiverdError(String.valueOf(error == null ? "" : error.getDescription()));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebCallBack callBack = webCallBack();
        if (callBack != null && (callBack.shouldHandleUrl(url) || callBack.shouldOverrideUrlLoading(view, url))) {
            return true;
        }
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            setCookies(url);
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (enableOpenDeeplink(view == null ? null : view.getUrl(), url) && shouldStartApp(intent)) {
            try {
                mContext.startActivity(intent);
            } catch (RuntimeException e) {
                return false;
            }
        }
        return true;
    }

    private WebCallBack webCallBack() {
        return mWebView == null ? null : mWebView.getWebCallBack();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
