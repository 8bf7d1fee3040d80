/*
 * Opens a pay-site sub page whose path arrives in the "load_url" extra. The path is prefixed with
 * the portal host, and client, device, locale and status bar height parameters are appended. A
 * missing or empty path loads about:blank instead.
 */
package com.evmerel.account.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PropertyPayImmWebActivity extends BaseWebActivity {

    private static final String TAG = "PropertyPayImmWebActivity";

    /**
     * loadUrl is a path, not a full URL. getStartUrl concatenates it directly onto the portal
     * host.
     */
    public static void launch(Context context, String loadUrl) {
        Intent intent = new Intent(context, PropertyPayImmWebActivity.class);
        intent.putExtra("load_url", loadUrl);
        context.startActivity(intent);
    }


    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        StatusBarCompatibilityHelper.e(this);
        StatusBarCompatibilityHelper.d(this);
    }

    @Override
    public String getStartUrl() {
        String url = null;
        // Reading the intent is wrapped so that any failure just logs and falls through to
        // about:blank.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                url = intent.getStringExtra("load_url");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        if (TextUtils.isEmpty(url)) {
            return "about:blank";
        }
        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("barHeight", String.valueOf(DeviceUtils.getStatusBarHeight()));
        parameterMap.put("source", "app");
        parameterMap.put("clientId", "28");
        parameterMap.put("fromClient", "1");
        parameterMap.put("deviceType", "app");
        parameterMap.put("authcookie", "2");
        parameterMap.put("from", "com.evmerel.account");
        parameterMap.put("model", SystemUtils.getProductName());
        parameterMap.put("country", CountryHelper.getInstance().getCountryCode());
        parameterMap.put("lang", Locale.getDefault().toString());
        parameterMap.put("verCode", "6.9.7.10");
        // the passed url is a path on the pay site
        String paySubWebUrl = "https://portal.example" + url;
        // Example: a path "/pay" becomes the portal host plus "/pay", followed by the query built
        // above.
        return UrlHelpers.appendParams(paySubWebUrl,
                parameterMap);
    }

    @Override
    protected int getLayoutId() {
        return 2131492945;
    }
}
