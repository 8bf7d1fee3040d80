/*
 * Base for templates: it holds the page's WebView and the JS proxy, lets an implementation be
 * attached to that proxy, and caches the identity hash code.
 */
package com.vivo.avatar.core.template;

import android.webkit.JavascriptInterface;

import com.vivo.avatar.core.js.AvatarJsInterface;
import com.vivo.avatar.core.js.AvatarJsInterfaceProxy;

import datamatrix.VerifyHelper;

import webview.SecureWebView;

public abstract class BaseTemplate {

    public final SecureWebView webView;
    public int hashCodeCache = 0;
    public final AvatarJsInterfaceProxy jsInterfaceProxy = new AvatarJsInterfaceProxy();

    public BaseTemplate(SecureWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public final void addAvatarJavascriptInterface(AvatarJsInterface jsInterface) {
        VerifyHelper.logDebug("AvatarJsInterfaceProxy", "AvatarJsInterfaceProxy setRealJsIntreface = " + jsInterface);
        // Replaces any earlier target; passing null makes the proxy ignore later calls.
        jsInterfaceProxy.realInterface = jsInterface;
    }

    @Override
    public final int hashCode() {
        // Zero is the "not yet computed" marker; if super.hashCode() itself returns 0, it is
        // recomputed on each call and gives the same value.
        if (hashCodeCache == 0) {
            hashCodeCache = super.hashCode();
        }
        return hashCodeCache;
    }
}
