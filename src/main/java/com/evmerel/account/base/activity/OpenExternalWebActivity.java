/*
 * Opens a page whose address comes from the launching intent inside the shared web activity, and
 * appends client parameters to that URL. The web view client it installs scales fonts from the
 * system setting and returns an empty string from getImei.
 */
package com.evmerel.account.base.activity;

import android.content.Intent;
import android.os.Bundle;

import cloudutil.CloudAccountHelper;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;

import java.util.HashMap;

/**
 * 打开普通页面
 */
public class OpenExternalWebActivity extends BaseWebActivity {
    /**
     * Stays "" if reading the intent throws; a missing "url" extra sets it to null instead, since
     * getStringExtra returns null.
     */
    public String targetUrl = "";

    @Override
    public final void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            targetUrl = intent.getStringExtra("url");
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public final String getUrl() {
        // Adds five parameters to targetUrl: name is the package, then version, platform "phone",
        // type "inner" and the matched language. How they are joined is left to
        // UrlHelpers.buildUrl.
        HashMap params = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("name", "com.evmerel.account");
        params.put("version", DeviceInfo.romVersion);
        params.put("platform", "phone");
        params.put("type", "inner");
        params.put("language", CloudAccountHelper.getMatchLanguage());
        return UrlHelpers.buildUrl(targetUrl, params);
    }

    @Override
    public final HtmlWebViewClient createWebViewClient() {
        // The same webView is passed both as the bridge and as the view.
        HtmlWebViewClient webViewClient = new ExternalWebViewClient(OpenExternalWebActivity.this, webView, webView);
        webViewClient.setFontMultiple(true, FontSizeUtils.getFontScale(this), 1.25f);
        return webViewClient;
    }

    public final class ExternalWebViewClient extends BaseWebActivity.AccountWebViewClient {
        public ExternalWebViewClient(BaseActivity activity, IBridge bridge, CommonWebView webView) {
            super(activity, bridge, webView);
        }

        @Override
        public final String getImei() {
            return "";
        }
    }
}
