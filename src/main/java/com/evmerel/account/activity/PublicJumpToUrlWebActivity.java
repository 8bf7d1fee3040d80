/*
 * Web activity that the router opens by path. It loads the "url" extra with region, country,
 * device type, version, caller and language parameters appended, or about:blank when no url is
 * given.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.manager.config.ConfigManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@Route(path = "/app/PublicJumpToUrlWebActivity")
public class PublicJumpToUrlWebActivity extends BaseWebActivity {

    /**
     * Filled from the "url" extra during initContent. It stays null when the extra is absent or
     * reading the intent throws.
     */
    private String url;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        readUrlFromIntent();
    }

    private void readUrlFromIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                url = intent.getStringExtra("url");
            }
        } catch (Exception e) {
            VLog.e("PublicJumpToUrlWebActivity", "", e);
        }
    }

    @Override
    public String getStartUrl() {
        // An empty url loads about:blank rather than a page with only parameters.
        if (TextUtils.isEmpty(url)) {
            return "about:blank";
        } else {
            Map<String, String> parameterMap = new HashMap<>();
            parameterMap.put("regionCode", ConfigManager.getInstance().getRegionCode());
            parameterMap.put("country", CountryHelper.getInstance().getCountryCode());
            parameterMap.put("deviceType", "app");
            parameterMap.put("verCode", "6.9.7.10");
            parameterMap.put("from", "com.evmerel.account");
            parameterMap.put("lang", Locale.getDefault().toString());
            // The url from the extra is used as is, with only the parameters above appended.
            String webUrl = UrlHelpers.appendParams(url, parameterMap);
            return webUrl;
        }
    }
}
