/*
 * Opens a web page that explains the account ID, titled from a string resource and showing the
 * close navigation.
 */
package com.evmerel.account.activity;

import android.content.Context;
import android.content.Intent;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;

import java.util.HashMap;
import java.util.Locale;

public class VivoIdExplainActivity extends BaseWebActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, VivoIdExplainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        setToolbarTitleRes(R.string.vivo_number_explain_title);
        showCloseNavigation();
    }

    @Override
    public String getStartUrl() {
        // Query parameters for the page: country code, a fixed device type, the default locale
        // string such as "en_US", a fixed version code and a fixed source package; HashMap gives
        // them no set order.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("country", CountryHelper.getInstance().getCountryCode());
        params.put("deviceType", "app");
        params.put("lang", Locale.getDefault().toString());
        params.put("verCode", "6.9.7.10");
        params.put("from", "com.example.account");
        return UrlHelpers.appendParams("https://usrsys.vendor-cn.example/#/idNumberExplain", params);
    }
}
