/*
 * Opens the security-question web page with the common country, device, language, version and
 * source parameters. When the base reports the questions as bound, it returns RESULT_OK and
 * closes. No intent extras are read, so the URL depends only on the current country and locale.
 */
package com.evmerel.account.activity;

import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;

import java.util.HashMap;
import java.util.Locale;

public class BindQuestionActivity extends BaseWebActivity {

    @Override
    protected void onBindQuestionsSuccess(String realName) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }

    @Override
    public String getStartUrl() {
        HashMap<String, String> urlParamsMap = new HashMap<>();
        urlParamsMap.put("country", CountryHelper.getInstance().getCountryCode());
        urlParamsMap.put("deviceType", "app");
        urlParamsMap.put("lang", Locale.getDefault().toString());
        urlParamsMap.put("verCode", "6.9.7.10");
        urlParamsMap.put("from", "com.evmerel.account");
        String url = UrlHelpers.buildUrl("https://account.example/#/appSetSafeQuestions", urlParamsMap);
        return url;
    }
}
