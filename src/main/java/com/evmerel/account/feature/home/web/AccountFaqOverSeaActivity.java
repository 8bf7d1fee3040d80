/*
 * FAQ page for overseas use, shown in the shared web activity with the same layout as the domestic
 * FAQ. getUrl puts appCode, countryCode, languageCode and stateCode into the FAQ address.
 * stateCode comes from a system customer-code property when that property is set.
 */
package com.evmerel.account.feature.home.web;

import android.os.Bundle;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;
import androidx.constraintlayout.motion.widget.TextMapLogHelpers;

import cloudutil.CloudAccountHelper;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceProperties;
import com.vivo.ic.SystemUtils;

import stats.ActivityCounter;

import java.util.HashMap;

public class AccountFaqOverSeaActivity extends BaseWebActivity {

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final String getUrl() {
        HashMap<String, String> params = TextMapLogHelpers.newMapWith("appCode", "exVivoAccount");
        DeviceProperties.getInstance();
        String stateCode = "CN";
        params.put("countryCode", "CN");
        params.put("languageCode", CloudAccountHelper.getMatchLanguage());
        // The property read falls back to "N" when it is absent, which is the marker checked
        // below.
        String custCode = SystemUtils.getSystemProperties("persist.sys.vivo.product.cust", "N");
        // Without a customer code the state falls back to the country code
        if ("N".equals(custCode)) {
            DeviceProperties.getInstance();
        } else {
            // Example: a property value of X gives stateCode=X, while a value of N leaves
            // stateCode as CN, the same as countryCode.
            stateCode = custCode;
        }
        params.put("stateCode", stateCode);
        String url = UrlHelpers.buildUrl("https://faq-intl.account.example/index.html?", params);
        AuthInfoTextHelpers.logValue("URL is ", url, "AccountFaqOverSeaActivity");
        return url;
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final int getLayoutId() {
        return R.layout.account_faq_activity;
    }

    @Override
    public final void onActivityCreate(Bundle savedInstanceState) {
        // Increments the shared creation counter each time this activity is created.
        ActivityCounter.createCount++;
    }
}
