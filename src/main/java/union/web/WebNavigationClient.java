/*
 * WebView client for the owner activity. It shows the progress bar while a page loads and hides it
 * when the page finishes. On a main-frame error it blanks the page and shows the hint view, and it
 * clears history once when the owner sets historyCleared. Navigation is filtered: trusted network
 * URLs load inside the view with a Referer header, untrusted ones are blocked, and other schemes
 * go to an external VIEW intent.
 */
package union.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.unionsdk.utils.UnionLog;

import java.net.URI;
import java.util.HashMap;

public final class WebNavigationClient extends WebViewClient {
    public final WebActivity owner;

    public WebNavigationClient(WebActivity webActivity) {
        this.owner = webActivity;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        super.doUpdateVisitedHistory(webView, url, isReload);
        WebActivity webActivity = this.owner;
        // The flag is a one-shot: it is reset before clearHistory, so later history updates are
        // kept. It stays set while webView is null.
        if (webActivity.historyCleared) {
            if (webActivity.webView != null) {
                webActivity.historyCleared = false;
                webActivity.webView.clearHistory();
            }
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        UnionLog.d("WebActivity", "onPageFinished" + url);
        this.owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        this.owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Errors on subresources and requests with no request object are ignored, so only a failed
        // main page shows the hint.
        if (webResourceRequest == null || !webResourceRequest.isForMainFrame()) {
            return;
        }
        // Replaces the page body with a single space before the hint view is shown over it.
        webView.loadUrl("javascript:document.body.innerHTML=\" \"");
        this.owner.hintView.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning false lets the WebView handle a null URL itself.
        if (url == null) {
            return false;
        }
        StringBuilder stringBuilder = new StringBuilder("shouldOverrideUrlLoading\uff1a");
        stringBuilder.append(url);
        UnionLog.d("WebActivity", stringBuilder.toString());
        // Every branch for network URLs returns true, so the WebView never loads them on its own;
        // trusted ones are loaded explicitly through loadUrl.
        if (URLUtil.isNetworkUrl(url)) {
            if (DomainChecker.isTrustedUrl(url)) {
                this.owner.currentUrl = url;
                String lastUrl = webView.getUrl();
                UnionLog.d("WebActivity", "lastUrl=" + lastUrl);
                if (TextUtils.isEmpty(lastUrl)) {
                    webView.loadUrl(url);
                } else {
                    HashMap hashMap = new HashMap();
                    try {
                        URI uri = new URI(webView.getUrl());
                        stringBuilder = new StringBuilder();
                        stringBuilder.append(new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, uri.getFragment()));
                        stringBuilder.append("");
                        hashMap.put("Referer", stringBuilder.toString());
                        webView.loadUrl(url, hashMap);
                    } catch (Exception e) {
                        UnionLog.w("WebActivity", "append referer exception", e);
                        webView.loadUrl(url);
                    }
                }
            } else {
                // Returning true without loading anything blocks the navigation.
                UnionLog.e("WebActivity", "shouldOverrideUrlLoading, not trust domain, refuse accessing..");
                return true;
            }
            return true;
        }
        try {
            // Non-network schemes are handed to whatever activity handles them. If no handler
            // exists, the failure is logged and true is still returned, so the WebView does not
            // try to load the URL.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            this.owner.context.startActivity(intent);
        } catch (Exception e) {
            UnionLog.d("WebActivity", e.getMessage());
        }
        return true;
    }
}
