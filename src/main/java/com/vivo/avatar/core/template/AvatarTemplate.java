/*
 * Wraps one WebView-backed template page and tracks its lifecycle in an atomic status. The
 * constructor starts at INIT. activate either injects a JavaScript call into a page already marked
 * READY, passing the URL-encoded url plus escaped param and event name, or, when not ready, just
 * loads the url; both paths end in ACTIVE. destroy clears url and param, notifies TemplateManager,
 * destroys the WebView and sets DROP, the state TemplateCache.cleanUp evicts. No code in this
 * class sets PREPARE or READY.
 */
package com.vivo.avatar.core.template;

import android.text.TextUtils;

import com.vivo.avatar.core.AvatarConfiguration;

import datamatrix.VerifyHelper;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import webview.SecureWebView;

public final class AvatarTemplate extends BaseTemplate {

    private static final String TAG = "AvatarTemplate";

    /**
     * Public so other classes can read and set the lifecycle state directly.
     */
    public final AtomicReference<TemplateStatus> status = new AtomicReference<>(TemplateStatus.INIT);

    public final String templateType;

    public String url = "";
    public String param = "";
    public long loadTime = 0;

    public AvatarTemplate(SecureWebView webView, String templateType) {
        super(webView);
        this.templateType = templateType;
        status.set(TemplateStatus.INIT);
        VerifyHelper.logDebug(TAG, "template " + this.hashCode() + " status [INIT]");
    }

    public void destroy() {
        url = "";
        param = "";
        // The manager is notified while the WebView is still alive and the status is still its
        // previous value; DROP is set only after the WebView is destroyed.
        TemplateManager.destroyView("destoryView", this);

        webView.destroy();
        VerifyHelper.logInfo(TAG, "template " + this.hashCode() + " webview destroy");
        status.set(TemplateStatus.DROP);
        // The template type appears in the log only when full logging is on.
        if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
            VerifyHelper.logDebug(TAG, "template " + this.hashCode() + " status [DROP] " + templateType);
        } else {
            VerifyHelper.logDebug(TAG, "template " + this.hashCode() + " status [DROP] ");
        }
    }

    public TemplateStatus getStatus() {
        return status.get();
    }

    public boolean isReady() {
        return status.get().equals(TemplateStatus.READY);
    }



    public void activate(final String url, String param, final String eventName) {
        VerifyHelper.logDebug(TAG, "templete " + this.hashCode() + " status [ACTIVE] ");
        if (isReady()) {
            String web;
            try {
                web = URLEncoder.encode(url, "UTF-8");
            } catch (Exception e) {
                VerifyHelper.logThrowable("AvatarTemplateManager", e);
                web = url;
            }
            // If the encoded url is empty, nothing is injected, but the status still becomes
            // ACTIVE below.
            if (!TextUtils.isEmpty(web)) {
                // A null param is sent as an empty string. A null eventName instead passes through
                // escapeJsString and reaches the page as the text null.
                if (param == null) {
                    param = "";
                }
                String fullUrl = "javascript:window.activeTemplate&&window.activeTemplate('" + web + "','" + escapeJsString(param) + "','" + escapeJsString(eventName) + "')";
                if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
                    VerifyHelper.logDebug("AvatarTemplateManager", "templete " + this.hashCode() + " active " + fullUrl);
                } else {
                    VerifyHelper.logDebug("AvatarTemplateManager", "templete " + this.hashCode() + " active ");
                }
                // url and param are stored only on the injection path; the not-ready path leaves
                // the previous values in place.
                this.url = url;
                this.param = param;
                webView.loadUrl(fullUrl);

            }
        } else {
            VerifyHelper.logDebug(TAG, "templete " + this.hashCode() + " loadurl");
            // On this path param and eventName are not used; the raw url is loaded as a normal
            // page.
            webView.loadUrl(url);

        }
        status.set(TemplateStatus.ACTIVE);
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c > 0x7e || c == '\'' || c == '"' || c == '\\' || c == '%'
                    || c == '<' || c == '>' || c == '&') {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    public enum TemplateStatus {
        INIT, PREPARE, READY, ACTIVE, DROP
    }

}
