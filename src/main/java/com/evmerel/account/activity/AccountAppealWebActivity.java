/*
 * Loads a caller-supplied URL, taken from the "url" extra, in the web container. Region code,
 * country, device type, version, source and locale are appended as query parameters.
 * readUrlFromIntent runs in initContent and must run before getStartUrl. If there is no URL,
 * getStartUrl returns "about:blank" and adds no parameters.
 */
package com.evmerel.account.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.manager.region.ConfigManager;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Locale;

/**
 * Description: h5 申诉 Activity
 */
@Route(path = "/app/AccountAppealWebActivity")
public class AccountAppealWebActivity extends BaseWebActivity {

    /**
     * Stays null if the intent has no "url" extra, or if reading the extra throws. Either case
     * makes getStartUrl return about:blank.
     */
    private String url;

    private void readUrlFromIntent() {
        try {
            if (getIntent() != null) {
                url = getIntent().getStringExtra("url");
            }
        } catch (Exception e) {
            VLog.e("AccountAppealWebActivity", "", e);
        }
    }
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        readUrlFromIntent();
    }

    @Override
    public String getStartUrl() {
        // A missing or empty URL loads a blank page instead of building a parameterised address.
        if (TextUtils.isEmpty(url)) {
            return "about:blank";
        }

        // Each call builds a new map, so the parameters show the region, country and locale at the
        // moment the URL is requested.
        HashMap<String, String> querys = new HashMap<>();
        // 查询区域编码
        querys.put("regionCode", ConfigManager.getInstance().getRegionCode());
        querys.put("country", CountryHelper.getInstance().getCountry());
        querys.put("deviceType", "app");
        querys.put("verCode", "6.9.7.10");
        querys.put("from", "com.evmerel.account");
        querys.put("lang", Locale.getDefault().toString());
        return UrlHelpers.buildUrl(url, querys);
    }
}
