/*
 * Shows the open-source license page for this app. getUrl adds the app name, version, platform,
 * language and a skin choice as query parameters. createWebViewClient installs a client that
 * presents no signed-in user to the page: login is false and every identity value is an empty
 * string. Links whose host ends in one of three listed domain suffixes load in place, and any
 * other link goes to the system as an ACTION_VIEW intent.
 */
package com.evmerel.account.feature.home.web;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import cloudutil.CloudAccountHelper;

import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CommonUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;

import java.util.HashMap;
import java.util.Map;

public class OpenSourceWebActivity extends BaseWebActivity {

    @Override
    public final String getUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", "com.evmerel.account");
        params.put("version", DeviceInfo.versionName);
        params.put("platform", "phone");
        params.put("type", "inner");
        params.put("language", CloudAccountHelper.getMatchLanguage());
        // Night mode takes priority; when neither night mode nor the newer ROM applies, no skin
        // parameter is sent.
        if (FunctionUtils.isNightModeUsed()) {
            params.put("skin", "night");
        } else if (FunctionUtils.isRom15OrAbove()) {
            params.put("skin", "OS5");
        }
        return UrlHelpers.buildUrl("https://ospo.vendor-intl.example/outer/license/v2/detail", params);
    }

    @Override
    public final HtmlWebViewClient createWebViewClient() {
        // The activity's web view serves both as the bridge and as the web view the client
        // operates on.
        OpenSourceWebViewClient client = new OpenSourceWebViewClient(this, webView, webView);
        client.setFontMultiple(true, FontSizeUtils.getFontScale(this), 1.25f);
        return client;
    }

    public final class OpenSourceWebViewClient extends HtmlWebViewClient {

        public OpenSourceWebViewClient(OpenSourceWebActivity activity,
                                       IBridge iBridge, CommonWebView operationWebView) {
            super(activity, iBridge, operationWebView);
        }

        /**
         * Reports no signed-in user, so the page gets no account data through the bridge.
         */
        @Override
        public final boolean isLogin() {
            return false;
        }

        @Override
        public final String getImei() {
            return "";
        }

        @Override
        public final String getUfsid() {
            return "";
        }

        @Override
        public final String getUserName() {
            return "";
        }

        @Override
        public final String getElapsedtime() {
            return "";
        }

        @Override
        public final String getToken() {
            return "";
        }

        @Override
        public final String getValueForCookies(HashMap<String, String> params) {
            return "";
        }

        @Override
        public final String getOpenId() {
            return "";
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String authority = uri.getHost();
                    if (CommonUtils.isNotEmpty(authority)
                            && (authority.endsWith(".vendor.example")
                            || authority.endsWith(".vendor-intl.example")
                            || authority.endsWith(".vendor-mobile.example"))) {
                        return false;
                    }
                }
            }

            // Reached for empty URLs, URLs without a host and other domains. startActivity here is
            // the outer activity's, because the client is an inner class.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
        }
    }
}
