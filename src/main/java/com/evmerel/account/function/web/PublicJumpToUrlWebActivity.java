/*
 * Shows a web page whose address arrives as the "url" extra of the launching intent. initData
 * stores that extra in the url field. getUrl later reads the field and appends fixed device and
 * locale query parameters through UrlHelpers.buildUrl. initData must have run before getUrl for a
 * real page to load; otherwise getUrl falls back to a blank page.
 */
package com.evmerel.account.function.web;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.DeviceProperties;
import com.vivo.ic.VLog;

import java.util.HashMap;

import cloudutil.CloudAccountHelper;

/**
 * 跳转通用webview,都可以使用这个类
 */
@Route(path = "/function_web/PublicJumpToUrlWebActivity")
public class PublicJumpToUrlWebActivity extends BaseWebActivity {

    public String url;

    @Override
    public final String getUrl() {
        // A null or empty url, for example when the intent had no "url" extra, yields about:blank
        // without any parameters.
        if (TextUtils.isEmpty(url)) {
            return "about:blank";
        } else {
            HashMap<String, String> paramsMap = new HashMap<String, String>();

            AccountConfig.getInstance().getClass();
            DeviceProperties.getInstance().getClass();
            // regionCode and country are literal "CN" strings here rather than values read from
            // the singletons above.
            paramsMap.put("regionCode", "CN");

            DeviceProperties.getInstance().getClass();
            paramsMap.put("country", "CN");
            paramsMap.put("deviceType", "app");
            paramsMap.put("verCode", DeviceInfo.romVersion);
            paramsMap.put("from", "com.evmerel.account");
            paramsMap.put("lang", CloudAccountHelper.getMatchLanguage());

            return UrlHelpers.buildUrl(url, paramsMap);
        }
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        try {
            //初始化从上一个Activity传入的值
            if (getIntent() != null) {
                //要加载的地址
                url = getIntent().getStringExtra("url");
            }
        } catch (Exception e) {
            // If reading the extra throws, url keeps its earlier value (null on first use), so
            // getUrl returns about:blank.
            VLog.e("PublicJumpToUrlWebActivity", "", e);
        }
    }
}
