/*
 * Shows a web page whose address arrives in the "url" extra and uses the page's own title as the
 * toolbar title. When an address is given, getStartUrl appends region, country, device type, app
 * identity and language query parameters to it. With no address it loads about:blank.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.account.config.ConfigManager;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Locale;

/**
 * @description: 系统更新等信息页面界面
 */
@Route(path = "/app/SystemUpdateWebActivity")
public class SystemUpdateWebActivity extends BaseWebActivity {
    private String url;

    /**
     * getStringExtra yields null when the extra is absent, and getStartUrl turns that into
     * about:blank.
     */
    private void readUrlFromIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                url = getIntent().getStringExtra("url");
            }
        } catch (Exception e) {
            VLog.e("SystemUpdateWebActivity", "", e);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        readUrlFromIntent();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        showCloseNavigation();
    }

    @Override
    public String getStartUrl() {
        // This covers both null and "", so an empty extra never reaches buildUrl.
        if (TextUtils.isEmpty(url)) {
            return "about:blank";
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("regionCode", ConfigManager.getInstance().getRegionCode());
            params.put("country", CountryHelper.getInstance().getCountryCode());
            params.put("deviceType", "app");
            params.put("verCode", "6.9.7.10");
            params.put("from", "com.evmerel.account");
            params.put("lang", Locale.getDefault().toString());
            return UrlHelpers.buildUrl(url, params);
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        // Copies each title the page reports into the toolbar.
        setTitleText(title);

    }

}
