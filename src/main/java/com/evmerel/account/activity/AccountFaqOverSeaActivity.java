/*
 * Shows the overseas FAQ web page in the FAQ layout, appending an app code, the country code, the
 * default locale string and a state code to the start URL.
 */
package com.evmerel.account.activity;

import android.os.Bundle;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.WebEnvManager;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AccountFaqOverSeaActivity extends BaseWebActivity {

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The web environment is prepared before the layout and web view exist; super.initContent
        // is not called.
        WebEnvManager.prepare();
        setContentView(R.layout.activity_faq);
        initWebViewLayout();
    }

    @Override
    public String getStartUrl() {
        Map<String, String> webParams = new HashMap<String, String>();
        webParams.put("appCode", "exVivoAccount");
        webParams.put("countryCode", CountryHelper.getInstance().getCountryCode());
        // Locale.toString gives forms such as en_US, or just en when the locale has no country.
        webParams.put("languageCode", Locale.getDefault().toString());
        webParams.put("stateCode", FunctionUtils.getStateCode());
        String url = UrlHelpers.appendParams("https://faq.vivo.com/index.html?", webParams);
        VLog.d("AccountFaqOverSeaActivity", "URL is " + url);
        return url;
    }
}
