/*
 * Hosts the account freeze web page and reacts to two callbacks from the page. onFreezeSuccess
 * marks the account frozen, and onFreezeSuccessClick closes activities through AppManager. Once
 * the account is frozen, back navigation also closes activities instead of returning to the
 * previous page. The start URL carries the country, device type, a fixed zh_CN language, a client
 * version code and the package name.
 */
package com.evmerel.account.activity;

import android.os.Bundle;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.AppManager;
import com.evmerel.account.base.utils.CountryHelper;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;
import java.util.Map;

public class AccountFreezeActivity extends BaseWebActivity {
    /**
     * Set only by the onFreezeSuccess callback and never cleared.
     */
    private boolean frozen;


    private void setFrozen() {
        frozen = true;
    }

    private void exitApp() {
        AppManager.getInstance().finishAllActivities();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // Handles scheme launch data after the base setup; no other intent extras are read.
        handleSchemeLaunch();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        showCloseNavigation();
        setToolbarTitleRes(R.string.account_freeze_title);

        registerJsHandler("onFreezeSuccess", new CallBack() {
            @Override
            public void onCallBack(String s, String s1) {
                setFrozen();
            }
        });

        registerJsHandler("onFreezeSuccessClick", new CallBack() {
            @Override
            public void onCallBack(String s, String s1) {
                exitApp();
            }
        });
    }

    @Override
    public String getStartUrl() {
        Map<String, String> webParams = new HashMap<String, String>();
        webParams.put("country", CountryHelper.getInstance().getCountryCode());
        webParams.put("deviceType", "app");
        // Language is fixed to zh_CN instead of coming from the device locale.
        webParams.put("lang", "zh_CN");
        webParams.put("verCode", "6.9.7.10");
        webParams.put("from", "com.evmerel.account");

        String url = UrlHelpers.appendParams("https://usrsys.vivo.com.cn/#/freezeBegin", webParams);
        VLog.d("AccountFreezeActivity", "url=" + url);
        return url;
    }

    @Override
    protected void onNavigateBack() {
        // Once frozen, back closes activities through AppManager; before that it behaves like the
        // base page.
        if (frozen) {
            exitApp();
        } else {
            super.onNavigateBack();
        }
    }
}
