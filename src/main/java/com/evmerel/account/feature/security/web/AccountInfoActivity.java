/*
 * Hosts the personal account and security page, whose behaviour depends on fromType read from the
 * from_type extra. initData reads fromType, derives needClose for the page URL and may report the
 * page visit with source_type. The success callbacks set RESULT_OK except when fromType is 2 or 4.
 * JavaScript callbacks open OAuth management, account deletion and account freezing, and onResume
 * hands a logged-out state to onPageStarted(null).
 */
package com.evmerel.account.feature.security.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import app.report.ReportHelper;

import datamatrix.VerifyHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.evmerel.account.feature.security.ui.OauthManagerActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;

/**
 * 个人中心
 */
@Route(path = "/feature_security/AccountInfoActivity")
public class AccountInfoActivity extends BaseWebActivity {

    private static final String TAG = "AccountInfoActivity";

    /**
     * Becomes 1 for fromType 1 or 3 and stays 0 otherwise; it is sent as isNeedClose.
     */
    public int needClose = 0;

    /**
     * The default 3 applies both when the extra is absent and before initData runs.
     */
    public int fromType = 3;

    @Override
    public String buildPageUrl() {
        HashMap<String, String> queryMaps = new HashMap<>();
        queryMaps.put("lang",
                RhythmAnimationHelper.putPairAndBuildKey(queryMaps, "country", "CN",
                        "deviceType", "app"));
        queryMaps.put("verCode", DeviceInfo.romVersion);
        queryMaps.put("from", "com.evmerel.account");
        // Example: from_type 2 gives isNeedClose=0, while a missing extra falls back to 3 and
        // gives isNeedClose=1. This reflects fromType only if buildPageUrl runs after initData
        // sets needClose.
        queryMaps.put("isNeedClose", String.valueOf(needClose));
        String url = UrlHelpers.buildUrl("https://usrsys.example/#/personalCenter", queryMaps);
        AuthInfoTextHelpers.logValue("url=", url, TAG);
        return url;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // initWebView runs before fromType and needClose are assigned.
        initWebView();
        try {
            Intent intent = getIntent();
            if(intent != null){
                fromType = intent.getIntExtra("from_type", 3);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        if(fromType == 1 || fromType == 3) {
            needClose = 1;
        }
        if (shouldReportPageIn()) {
            reportPageIn();
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitleText(R.string.account_and_safe);
        setupTitleBar();
        registerJsCallback("jumpToOauthManager", (json, response) -> {
            if (FunctionUtils.isNotRapidClick()) {
                startActivity(new Intent(AccountInfoActivity.this, OauthManagerActivity.class));
            }
        });
        registerJsCallback("jumpToDeleteAccount", (json, response) -> startActivity(new Intent(AccountInfoActivity.this, AccountDeleteActivity.class)));
        registerJsCallback("jumpToAccountFreeze", (json, response) -> startActivity(new Intent(AccountInfoActivity.this, AccountFreezeActivity.class)));
        VerifyHelper.finishIfDemoDevice(this);
    }

    @Override
    public void handleSuccess(String data) {
        // Callers with fromType 2 or 4 get no RESULT_OK, but the page still finishes through
        // finishWithResult.
        if(fromType != 2 && fromType != 4){
            setResult(Activity.RESULT_OK);
        }
        finishWithResult(data, null);
    }

    /** A bound phone or email: the page is told through its callback. */
    @Override
    public final void onBindSuccess(String callbackId) {
        callJsResult(callbackId, null, null);
    }

    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onResume() {
        super.onResume();
        // Checked on every resume, so a logout made elsewhere is acted on when this page comes
        // back to the front.
        if(!BBKAccountManager.getInstance().isLogin()){
            onPageStarted(null);
        }
    }

    @Override
    public void reportPageIn() {
        super.reportPageIn();
        HashMap<String,String> params = getReportParams();
        // source_type carries the raw fromType, for example "3" for a launch without the extra.
        params.put("source_type", String.valueOf(fromType));
        ReportHelper reportHelper = new ReportHelper();
        reportHelper.reportTraceEvent(true, ReportConstants.SAFE_CENTER_PAGE_IN, params);
    }

    @Override
    public final void handleBack() {
    	// Back closes the page directly, and the base handleBack is not called.
    	finish();
    }

    @Override
    public final void onVerifySuccess(String data) {
        // Unlike the other success paths, this one only sets the result and leaves the page open.
        if(fromType != 2 && fromType != 4){
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public final void onResultSuccess(String resultCode) {
        if(fromType != 2 && fromType != 4){
            setResult(Activity.RESULT_OK);
        }
        finishWithResult(resultCode, null);
    }
}
