/*
 * Opens the web page for checking a correlated parent phone, with a fixed title and back enabled.
 * The URL carries region, device type, language, ROM version and the app package as its source.
 */
package com.evmerel.account.feature.security.web;

import android.os.Bundle;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;

import java.util.HashMap;

public class AssociatePhoneActivity extends BaseWebActivity {
    @Override
    public final void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Exceptions raised while fetching the intent are logged and do not stop creation.
        try {
            getIntent();
        } catch (Exception e) {
            AuthInfoTextHelpers.logError("Exception is: ", "AssociatePhoneActivity", e);
        }
    }

    @Override
    public final void initTitle() {
        super.initTitle();
        setTitleResId(R.string.associate_parent_phone);
        setBackEnabled();
    }

    @Override
    public final String buildPageUrl() {
        HashMap<String, String> params = new HashMap<>();
        // The helper receives the map with the country and device-type pairs, and its return value
        // is stored under lang.
        params.put("lang", RhythmAnimationHelper.putRegionParams(params, "country", "CN", "deviceType", "app"));
        params.put("verCode", DeviceInfo.romVersion);
        params.put("from", "com.evmerel.account");
        String url = UrlHelpers.buildUrl("https://usercenter.example/#/personalCorrelativePhoneCheck", params);
        AuthInfoTextHelpers.logValue("url=", url, "AssociatePhoneActivity");
        return url;
    }
}
