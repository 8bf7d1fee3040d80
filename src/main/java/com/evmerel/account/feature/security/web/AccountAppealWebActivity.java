/*
 * Shows a web page whose address comes from the "url" intent extra and appends fixed region,
 * country, device, version, package and language parameters. initData reads the extra and getUrl
 * uses it. Without the extra, or if getUrl runs before initData, the page falls back to
 * about:blank.
 */
package com.evmerel.account.feature.security.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.vivo.ic.VLog;

import cloudutil.CloudAccountHelper;

import java.util.HashMap;

/**
 * 账号申诉
 *
 */
@Route(path = "/feature_security/AccountAppealWebActivity")
public class AccountAppealWebActivity extends BaseWebActivity {

    private static final String TAG = "AccountAppealWebActivity";
    public String url;

    @Override
    public final String getUrl() {
        if (TextUtils.isEmpty(url)) {
            // A missing or empty url loads a blank page rather than building a query on an empty
            // base.
            return "about:blank";
        }
        HashMap<String, String> queryMaps = new HashMap<>();
        queryMaps.put("regionCode", "CN");
        queryMaps.put("country", "CN");
        queryMaps.put("deviceType", "app");
        queryMaps.put("verCode", DeviceInfo.romVersion);
        queryMaps.put("from", "com.evmerel.account");
        // Language comes from CloudAccountHelper here, not from the helper used by the other
        // appeal page.
        queryMaps.put("lang", CloudAccountHelper.getMatchLanguage());
        return UrlHelpers.buildUrl(url, queryMaps);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                url = intent.getStringExtra("url");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }
}
