/*
 * FAQ page shown in the shared web activity. getUrl builds the FAQ address with an app code and,
 * in night mode, a night skin parameter, and createWebViewClient supplies a client with font
 * scaling. Links that are not special URLs open in a separate banner web page instead of this one.
 * The back key walks the web history before falling back to the default handling.
 */
package com.evmerel.account.feature.home.web;

import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;
import androidx.constraintlayout.motion.widget.TextMapLogHelpers;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.function.web.BannerWebActivity;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;

import datamatrix.VerifyHelper;

import java.util.HashMap;

@Route(path = "/feature_home/AccountFaqActivity")
public class AccountFaqActivity extends BaseWebActivity {

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final String getUrl() {
        // In night mode the map carries skin=night next to appCode, e.g. {appCode=account,
        // skin=night}; otherwise only appCode is sent.
        HashMap<String, String> params = TextMapLogHelpers.newMapWith("appCode", "account");
        if (FunctionUtils.isNightModeUsed()) {
            params.put("skin", "night");
        }
        String url = UrlHelpers.buildUrl("https://faq.account.example/faqstatic/index.html?", params);
        AuthInfoTextHelpers.logValue("URL is ", url, "AccountFaqActivity");
        return url;
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final int getLayoutId() {
        return R.layout.account_faq_activity;
    }

    public final class FaqWebViewClient extends BaseWebActivity.AccountWebViewClient {
        /**
         * Reuses the account web client unchanged except for getImei, which returns an empty
         * string here.
         */
        public FaqWebViewClient(BaseWebActivity activity, IBridge dispatcher, CommonWebView webView) {
            super(activity, dispatcher, webView);
        }

        @Override // com.evmerel.account.base.activity.BaseActivity.BaseWebViewClient
        public final String getImei() {
            return "";
        }
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final HtmlWebViewClient createWebViewClient() {
        // The activity's web view is passed both as the bridge dispatcher and as the web view
        // itself.
        FaqWebViewClient client = new FaqWebViewClient(this, this.webView, this.webView);
        // Turns on font scaling for the page from the device's current font scale, as read by
        // FontSizeUtils.
        client.setFontMultiple(true, FontSizeUtils.getFontScale(this), 1.25f);
        return client;
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final void initView() {
        super.initView();
        StatusBarCompatibilityHelper.adjustViewForStatusBar(findViewById(R.id.layout_web_content), false);
        // Runs after the base view setup and the status bar adjustment; on demo devices the page
        // is then closed.
        VerifyHelper.finishIfDemoDevice(this);
    }

    public final int getThemeMode() {
        // The value depends only on night mode: 0 when night mode is on, -1 otherwise.
        return FunctionUtils.isNightModeUsed() ? 0 : -1;
    }

    @Override // com.evmerel.account.base.activity.BaseActivity, android.app.Activity, android.view.KeyEvent.Callback
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back (key code 4) is consumed only when the web view stepped back to an earlier page and
        // that page is not about:blank. Any other key, a failed step back or landing on a blank
        // page goes to the base handler.
        if (keyCode != 4 || !this.webView.goBackToCorrectPage(-1) || "about:blank".equals(this.webView.getUrl())) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Special URLs stay in this web view by returning false; every other link opens in a new
        // banner web activity and returns true so this view does not load it.
        if (BaseWebActivity.isSpecialUrl(url)) {
            return false;
        }
        BannerWebActivity.startWithUrl(this, url);
        return true;
    }
}
