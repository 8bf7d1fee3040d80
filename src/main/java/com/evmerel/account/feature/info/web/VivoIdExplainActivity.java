/*
 * Shows a web page that explains the account ID, with a fixed title taken from a string resource.
 * getUrl builds the query from country, device type, language, ROM version and package name, and
 * initView only sets the title and the WebView.
 */
package com.evmerel.account.feature.info.web;

import com.evmerel.account.R;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;

import java.util.HashMap;

public class VivoIdExplainActivity extends com.evmerel.account.base.activity.BaseWebActivity {

    public static final int DEFAULT_STATE = 0;

    @Override
    public final String getUrl() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // the helper adds country and deviceType to the map and returns the language value
        paramMap.put("lang", RhythmAnimationHelper.putPairAndBuildKey(paramMap, "country", "CN", "deviceType", "app"));
        paramMap.put("verCode", DeviceInfo.romVersion);
        paramMap.put("from", "com.evmerel.account");
        return UrlHelpers.buildUrl("https://usrsys.example/#/vivoNumberExplain", paramMap);
    }

    @Override
    public final void initView() {
        super.initView();
        setTitleResId(R.string.vivo_id);
        initWebView();
    }
}
