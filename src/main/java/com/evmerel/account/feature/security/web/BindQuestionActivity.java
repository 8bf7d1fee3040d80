/*
 * Loads the security-question setup web page with the shared region, language, ROM version and
 * source parameters, and finishes with RESULT_OK when the page reports success.
 */
package com.evmerel.account.feature.security.web;

import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;

import java.util.HashMap;

public class BindQuestionActivity extends BaseWebActivity {

    @Override
    public final String buildPageUrl() {
        HashMap<String, String> params = new HashMap<>();
        // The helper receives the map with the country and device-type pairs, and its return value
        // is stored under lang.
        params.put("lang", RhythmAnimationHelper.putRegionParams(params, "country", "CN", "deviceType", "app"));
        params.put("verCode", DeviceInfo.romVersion);
        params.put("from", "com.evmerel.account");
        return UrlHelpers.buildUrl("https://usercenter.example/#/appSetSafeQuestions", params);
    }

    @Override
    public final void onResultSuccess(String resultCode) {
        // The result code is not inspected; any success closes the page.
        setResult(RESULT_OK);
        finish();
    }
}
