/*
 * Opens a fixed appeal web page and forwards to it the query parameters of the deep-link URI that
 * launched the screen. initContent reads the "from" extra and copies the intent data URI's query
 * pairs into queryParams. getStartUrl then starts from fixed country, device, locale and app
 * values and adds the stored pairs. Because the stored pairs are added last, a deep-link key that
 * matches a fixed key replaces the fixed value. getStartUrl only sees these pairs if initContent
 * has already run.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class AccountAppealActivity extends BaseWebActivity {

    private static final String TAG = "AccountAppealActivity";

    /**
     * Pairs copied from the launching URI by parseQueryParams. Keys are never empty, and each
     * value is whatever Uri.getQueryParameter returned for that key, which is the first value when
     * a key repeats.
     */
    private HashMap<String, String> queryParams = new HashMap<>();
    private String fromSource;

    /**
     * A null URI leaves queryParams unchanged. A URI with no query adds nothing.
     */
    private void parseQueryParams(Uri uri) {
        if (uri == null)
            return;

        VLog.d(TAG, "dplink get paras");
        Set<String> params = uri.getQueryParameterNames();
        if (params != null && params.size() > 0) {
            for (String key : params) {
                VLog.e(TAG, "params :" + key);
                if (!TextUtils.isEmpty(key)) {
                    queryParams.put(key, uri.getQueryParameter(key));
                }
            }
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        // If reading the extras or the URI fails, the error is logged and the screen keeps going,
        // with fromSource possibly null and queryParams possibly only partly filled.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                fromSource = intent.getStringExtra("from");
                Uri uri = intent.getData();
                parseQueryParams(uri);
                VLog.d(TAG, "mfrom is: " + fromSource);
            }
        } catch (Exception e) {
            VLog.e(TAG, "Exception is: " + e);
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        setToolbarTitleRes(R.string.vivoAccountTitle);
        showCloseNavigation();
    }

    @Override
    public String getStartUrl() {
        HashMap<String, String> querys = new HashMap<>();
        // 用户当前语言和地区码
        querys.put("country", CountryHelper.getInstance().getCountry());
        querys.put("deviceType", "app");
        querys.put("lang", Locale.getDefault().toString());
        querys.put("verCode", "6.9.7.10");
        querys.put("from", "com.evmerel.account");

        // "buryFrom" is added only when the "from" extra is exactly "1".
        if (!TextUtils.isEmpty(fromSource) && "1".equals(fromSource)) {
            querys.put("buryFrom", "5");
        }
        // Deep-link pairs are put after the fixed ones, so they win on equal keys. For example, a
        // link ending in "?lang=en" replaces the Locale.getDefault() value.
        if (queryParams != null && !queryParams.isEmpty()) {
            Set<String> params = queryParams.keySet();
            if (params != null && params.size() > 0) {
                for (String key : params) {
                    if (!TextUtils.isEmpty(key)) {
                        querys.put(key, queryParams.get(key));
                    }
                }
            }
        }
        String url = "https://userappeal.example/#/index";
        url = UrlHelpers.buildUrl(url, querys);
        return url;
    }

}
