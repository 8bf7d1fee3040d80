/*
 * Shows the check-in web page, whose address can come from a stored preference, and opens almost
 * every link it follows in a separate BannerWebActivity. Each creation bumps a shared counter in
 * AppLog. The toolbar starts transparent and fades in with scrolling, and the page's title becomes
 * the screen title.
 */
package com.evmerel.account.feature.home.web;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import stats.AppLog;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.function.web.BannerWebActivity;

import app.switchui.CommonUtils;

public class CheckInWebViewActivity extends BaseWebActivity {

    private static final  String TAG = "CheckInWebViewActivity";

    @Override
    public final int getLayoutId() {
        return R.layout.activity_immstatus_web;
    }

    @Override
    public final void onActivityCreate(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "---------CheckInWebViewActivity  created-----------");
        handleSchemeLaunch();
        // Counts each time this screen is created, not each page load.
        AppLog.checkInPageCount++;
        super.initWebView();
    }

    @Override
    public final void onWebviewScrollStart(float scrollAlpha) {
        if (toolbar != null) {
            toolbar.setVToolBarBackgroundAlpha(0.0f);
        }
        hideTitleDivider();
    }

    @Override
    public final void onWebviewScrollChanged(float percent) {
        // Only the background follows the scroll. The divider is made visible on any change and
        // hidden again by onWebviewScrollStart.
        int alpha = (int) (255 * percent);
        if (toolbar != null) {
            toolbar.setVToolBarBackgroundAlpha(alpha);
        }

        if (toolbar != null) {
            toolbar.setTitleDividerVisibility(true);
        }
    }

    @Override
    public final void initView() {
        super.initView();
        if (toolbar != null) {
            toolbar.setVToolBarBackgroundAlpha(0.0f);
            toolbar.setTitleDividerAlpha(0);
            toolbar.setUseVToolbarOSBackground(true);
        }
        loadPage();
    }

    @Override
    public final void onReceivedTitle(String title) {
        setTitleText(title);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // Only links carrying sink=1 load in this web view; every other navigation, same-site
        // links included, opens a new BannerWebActivity.
        String value = uri.getQueryParameter("sink");
        if (!TextUtils.equals(value, "1")) {
            BannerWebActivity.startWithUrl(this, url);
            return true;
        }
        return false;
    }

    @Override
    public final String getUrl() {
        // A non-empty stored checkInUrl overrides the built-in address.
        String url = AccountPreferencesHelper.getString2(this, "checkInUrl");
        if (TextUtils.isEmpty(url)) {
            url = "https://topic.vendor.example/point/TP2o9y5d5zmte0/index.html";
        }
        return url;
    }
}
