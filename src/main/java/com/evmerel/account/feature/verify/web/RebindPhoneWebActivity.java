/*
 * Hosts the phone-rebinding web page and links it to native code through a JavaScript bridge.
 * onBeforeToolbarSetup reads randomNum from the intent. buildPageUrl adds it to the page query as
 * directRandomNum together with language, version and source parameters. initWebView builds a
 * RebindPhoneJsBridge for this activity and attaches it only when ARouter can provide an
 * IJsBridgeServiceInterface.
 */
package com.evmerel.account.feature.verify.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evmerel.account.base.web.IJsBridgeServiceInterface;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.evmerel.account.feature.verify.web.jsbridge.RebindPhoneJsBridge;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class RebindPhoneWebActivity extends BaseWebActivity
{
    public static final int DEFAULT_CODE = 0;

    public String randomNum;

    @Override
    public final String buildPageUrl()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("lang", RhythmAnimationHelper.putRegionParams(params, "country", "CN", "deviceType", "app"));
        params.put("verCode", DeviceInfo.romVersion);
        params.put("from", "com.evmerel.account");
        // A null or empty randomNum leaves directRandomNum out of the query completely.
        if (!TextUtils.isEmpty(randomNum))
        {
            params.put("directRandomNum", randomNum);
        }

        String url = UrlHelpers.buildUrl("https://account.example/#/bindPhoneVerify", params);
        // Logs the full URL, which includes any directRandomNum.
        AuthInfoTextHelpers.logValue("url=", url, "RebindPhoneWebActivity");
        return url;
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState)
    {
        super.onBeforeToolbarSetup(savedInstanceState);
        try
        {
            Intent intent = getIntent();
            if (intent != null)
            {
                randomNum = intent.getStringExtra("randomNum");
            }
        } catch (Exception e)
        {
            // A failure while reading the intent leaves randomNum null, so the URL is built
            // without directRandomNum.
            VLog.e("RebindPhoneWebActivity", "", e);
        }
    }

    @Override
    public final void initWebView()
    {
        super.initWebView();
        RebindPhoneJsBridge jsBridge = new RebindPhoneJsBridge(RebindPhoneWebActivity.this);
        // ARouter may return null for the service. In that case the bridge is built but never
        // attached, and the page gets no native callbacks.
        IJsBridgeServiceInterface service = ARouter.getInstance().navigation(IJsBridgeServiceInterface.class);
        if (service != null)
        {
            service.invokeWithCallback(RebindPhoneWebActivity.this, jsBridge);
        }
    }

}
