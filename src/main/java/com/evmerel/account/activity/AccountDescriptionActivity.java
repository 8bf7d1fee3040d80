/*
 * Shows an account description web page whose address arrives in the linkUrl intent extra, with a
 * resource title and a close button. The start URL is that address with country, device type,
 * locale, client version code and package name appended as query parameters.
 */
package com.evmerel.account.activity;

import android.os.Bundle;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AccountDescriptionActivity extends BaseWebActivity {
    private final String TAG = "AccountDescriptionActivity";
    /**
     * Read once in initContent. It stays null when the intent or the extra is missing, and that
     * null is then handed to appendParams as the base address.
     */
    private String linkUrl;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // A malformed intent is only logged and leaves linkUrl unset.
        try {
            if (getIntent() != null) {
                linkUrl = getIntent().getStringExtra("linkUrl");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        setToolbarTitleRes(R.string.account_description);
        showCloseNavigation();
    }

    @Override
    public String getStartUrl() {
        Map<String, String> webParams = new HashMap();
        webParams.put("country", CountryHelper.getInstance().getCountryCode());
        webParams.put("deviceType", "app");
        webParams.put("lang", Locale.getDefault().toString());
        webParams.put("verCode", "6.9.7.10");
        webParams.put("from", "com.evmerel.account");
        String url = linkUrl;
        return UrlHelpers.appendParams(url, webParams);
    }
}
