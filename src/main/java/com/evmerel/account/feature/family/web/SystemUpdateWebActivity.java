/*
 * Shows a web page whose base address arrives in the "url" intent extra. getUrl adds fixed region
 * and country "CN", device type, ROM version, source package and a matched language as query
 * parameters. The screen title follows the title the loaded page reports.
 */
package com.evmerel.account.feature.family.web;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.DeviceProperties;
import com.vivo.ic.VLog;

import cloudutil.CloudAccountHelper;

import java.util.HashMap;

@Route(path = "/feature_family/SystemUpdateWebActivity")
public class SystemUpdateWebActivity extends BaseWebActivity {
    public String url;

    @Override
    public final String getUrl() {
        // An empty or missing extra gives "about:blank", so the web view still gets a valid
        // address and no query is built.
        if (TextUtils.isEmpty(url)) {
            return "about:blank";
        }
        HashMap<String, String> dataMap = new HashMap<>();
        AccountConfig.getInstance();
        DeviceProperties.getInstance();
        // Region and country are both fixed to "CN" here, not read from the device.
        dataMap.put("regionCode", "CN");
        DeviceProperties.getInstance();
        dataMap.put("country", "CN");
        dataMap.put("deviceType", "app");
        dataMap.put("verCode", DeviceInfo.romVersion);
        dataMap.put("from", "com.evmerel.account");
        dataMap.put("lang", CloudAccountHelper.getMatchLanguage());
        return UrlHelpers.buildUrl(url, dataMap);
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        // A failure while reading the extra is logged and leaves url null, which getUrl then turns
        // into the blank page.
        try {
            if (getIntent() != null) {
                url = getIntent().getStringExtra("url");
            }
        } catch (Exception e) {
            VLog.e("SystemUpdateWebActivity", "", e);
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        initWebView();
    }

    @Override
    public final void onReceivedTitle(String title) {
        // Each title the page reports, including later ones, replaces the toolbar text.
        setTitleText(title);
    }
}
