/*
 * Loads a web page named by the "url" query parameter of the launching deep link, but only when
 * that URL passes the https host check; otherwise it loads about:blank. The URL is read in the
 * navigation-icon hook, which also hides the toolbar, and page titles are passed on to the title
 * text.
 */
package com.evmerel.account.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.activity.BaseWebActivity;
import com.vivo.ic.VLog;

public class WebUrlActivity extends BaseWebActivity {
    private static final String TAG = "WebUrlActivity";

    private String url;

    private void readDeepLinkUrl() {
        VLog.i(TAG, "dealDeepLink() enter");
        // A missing intent or data leaves url null, which getStartUrl then treats as not secure.
        if (getIntent() == null) {
            return;
        }
        Uri data = getIntent().getData();
        if (data != null) {
            url = data.getQueryParameter("url");
        }
    }

    /**
     * Only https URLs of hosts ending in ".vendor.example" or ".vendor-cn.example" pass. The
     * leading dot means the bare domains themselves fail, as does a URL with no host.
     */
    private boolean isSecureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        boolean isSecure = false;
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String host =  uri.getHost();
            if ("https".equalsIgnoreCase(uri.getScheme()) && !TextUtils.isEmpty(host)
                    && (host.endsWith(".vendor.example") || host.endsWith(".vendor-cn.example"))) {
                isSecure = true;
            }
        }
        return isSecure;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        handleSchemeLaunch();
    }

    @Override
    protected void applyNavigationIcon() {
        // Reading url before the super call means it is already set if that call asks for the
        // start URL.
        readDeepLinkUrl();
        hideToolbar();
        super.applyNavigationIcon();
    }

    @Override
    public String getStartUrl() {
        VLog.i(TAG, "getLoadUrl() enter");
        if (isSecureUrl(url)) {
            VLog.i(TAG, "mUrl is Security");
            return url;
        } else {
            VLog.i(TAG, "mUrl is not Security");
            return "about:blank";
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        setTitleText(title);
    }

}
