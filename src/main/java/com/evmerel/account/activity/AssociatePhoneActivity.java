/*
 * Shows the phone-association check page in the shared web container. getStartUrl builds its
 * address from the country code, device type, default locale, app version code and package name,
 * and applyNavigationIcon sets a fixed toolbar title with a close button.
 */
package com.evmerel.account.activity;

import android.os.Bundle;

import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Locale;

public class AssociatePhoneActivity extends BaseWebActivity {

    private static final String TAG = "AssociatePhoneActivity";

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        try {
            getIntent();
        } catch (Exception e) {
            VLog.e(TAG, "Exception is: " + e);
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        setToolbarTitleRes(2131820749);
        showCloseNavigation();
    }

    @Override
    public String getStartUrl() {
        String url = "";

        // buildUrl turns these pairs into query parameters; lang uses the Locale string form, such
        // as en_US.
        HashMap<String, String> params = new HashMap<>();
        params.put("country", CountryHelper.getInstance().getCountryCode());
        params.put("deviceType", "app");
        params.put("lang", Locale.getDefault().toString());
        params.put("verCode", "6.9.7.10");
        params.put("from", "com.evmerel.account");
        url = UrlHelpers.buildUrl("https://usrsys.account.example/#/personalCorrelativePhoneCheck", params);
        VLog.d(TAG, "url=" + url);
        return url;
    }
}
