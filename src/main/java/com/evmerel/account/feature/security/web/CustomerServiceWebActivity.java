/*
 * Opens a web address taken from the "url" extra, appends region, device type, ROM version, source
 * package and a matched language, and uses the page's own title as the activity title. Without an
 * address it loads a blank page.
 */
package com.evmerel.account.feature.security.web;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.DeviceProperties;
import cloudutil.CloudAccountHelper;
import com.vivo.ic.VLog;

import java.util.HashMap;

@Route(path = "/feature_security/CustomerServiceWebActivity")
public class CustomerServiceWebActivity extends BaseWebActivity {
    /**
     * Null when the extra is missing or reading the intent fails.
     */
    public String url;

    @Override
    public final void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        try {
            if (getIntent() != null) {
                url = getIntent().getStringExtra("url");
            }
        } catch (Exception e) {
            VLog.e("CustomerServiceWebActivity", "", e);
        }
    }

    @Override
    public final String buildPageUrl() {
        // Both null and empty addresses lead to the blank page, with no parameters added.
        if (TextUtils.isEmpty(url)) {
            return "about:blank";
        }
        HashMap<String, String> params = new HashMap<>();
        AccountConfig.getInstance();
        DeviceProperties.getInstance();
        params.put("regionCode", "CN");

        DeviceProperties.getInstance();
        params.put("country", "CN");
        params.put("deviceType", "app");
        params.put("verCode", DeviceInfo.romVersion);
        params.put("from", "com.evmerel.account");
        // The language comes from CloudAccountHelper rather than the region helper used by the
        // other pages here.
        params.put("lang", CloudAccountHelper.getMatchLanguage());

        return UrlHelpers.buildUrl(url, params);
    }

    @Override
    public final void onReceivedTitle(String title) {
        // Each title the web view reports replaces the activity title.
        setTitleText(title);
    }

}
