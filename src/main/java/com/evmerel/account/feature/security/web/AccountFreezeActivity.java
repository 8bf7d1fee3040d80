/*
 * Runs the account freeze web flow with a fixed query in which lang is always zh_CN. JavaScript
 * callbacks from the page either mark the freeze as done or close all tracked activities. Once
 * freezeSucceeded is set, handleBack closes every tracked activity instead of going back one step.
 */
package com.evmerel.account.feature.security.web;

import android.os.Bundle;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.DeviceInfo;

import java.util.HashMap;

/**
 * 账号冻结流程
 */
public class AccountFreezeActivity extends BaseWebActivity {

    private static final String TAG = "AccountFreezeActivity";

    @Override
    public final String getUrl() {
        HashMap<String, String> queryMaps = new HashMap<>();
        queryMaps.put("country", "CN");
        queryMaps.put("deviceType", "app");
        queryMaps.put("lang", "zh_CN");
        queryMaps.put("verCode", DeviceInfo.romVersion);
        queryMaps.put("from", "com.evmerel.account");
        String url = UrlHelpers.buildUrl("https://usrsys.example/#/freezeBegin", queryMaps);
        AuthInfoTextHelpers.logValue("url=", url, TAG);
        return url;
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initWebView();
    }

    @Override
    public final void initView() {
        super.initView();
        setupTitleBar();
        setTitleText(R.string.account_freeze_title);
        // The success callback only records the state; leaving happens through the click callback
        // or back.
        registerJsCallback("onFreezeSuccess", (json, response) -> freezeSucceeded = true);
        registerJsCallback("onFreezeSuccessClick", (json, response) -> ActivityStack.getInstance().finishAll());
    }

    /**
     * Set by the onFreezeSuccess callback and never reset.
     */
    public boolean freezeSucceeded = false;
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void handleBack() {
        if (freezeSucceeded) {
            ActivityStack.getInstance().finishAll();
        } else {
            super.handleBack();
        }
    }
}
