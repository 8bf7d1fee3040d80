/*
 * Shows the unfreeze-account web page and lets the page report results through two JavaScript
 * handlers. "UnfreezeSuccess" only sets a flag. "UnfreezeSuccessClick" sets RESULT_OK and finishes
 * right away. Once the flag is set, both toolbar and system back also finish with RESULT_OK
 * instead of the parent's normal back handling.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;
import java.util.Locale;

/**
 * 解冻账号
 */
public class AccountUnfreezeActivity extends BaseWebActivity {
    /**
     * Stays false until the page calls "UnfreezeSuccess"; no other method sets it.
     */
    private boolean unfreezeSuccess;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity,  AccountUnfreezeActivity.class);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity,  AccountUnfreezeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private void onUnfreezeSuccess() {
        unfreezeSuccess = true;
    }

    private void finishAfterUnfreeze() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // Despite its name, this is true when there is no intent or "jump_from_help_page" is
        // absent or false. Only then are the close icon and title shown.
        boolean from_help_page = getIntent() == null || !getIntent().getBooleanExtra("jump_from_help_page", false);
        if (from_help_page) {
            showCloseNavigation();
            setToolbarTitleRes(com.evmerel.account.base.R.string.unfreezing_account);
        }
        // The handlers are registered inside applyNavigationIcon, so they exist only after the
        // parent calls it.
        registerJsHandler("UnfreezeSuccess", new CallBack() {
            @Override
            public void onCallBack(String callbackName, String data) {
                onUnfreezeSuccess();
            }
        });
        registerJsHandler("UnfreezeSuccessClick", new CallBack() {
            @Override
            public void onCallBack(String callbackName, String data) {
                finishAfterUnfreeze();
            }
        });
    }

    @Override
    public String getStartUrl()  {
        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("country", CountryHelper.getInstance().getCountryCode());
        paramsMap.put("deviceType", "app");
        Locale locale = Locale.getDefault();
        // Built as language_country, for example "en_US". Unlike the security item page, this
        // drops any locale variant.
        paramsMap.put("lang", locale.getLanguage() + "_" + locale.getCountry());
        paramsMap.put("verCode", "6.9.7.10");
        paramsMap.put("from", "com.evmerel.account");
        String url = UrlHelpers.buildUrl("https://account.example/#/unfreezeAccount", paramsMap);
        VLog.d("AccountUnfreezeActivity", "url=" + url);
        return url;
    }

    @Override
    protected void onNavigateBack() {
        // Once success is flagged, leaving the page still reports RESULT_OK, even if the page's
        // own confirm click never happened.
        if (unfreezeSuccess) {
            finishAfterUnfreeze();
        } else {
            super.onNavigateBack();
        }
    }

    @Override
    public void onBackPressed() {
        if (unfreezeSuccess) {
            finishAfterUnfreeze();
        } else {
            super.onBackPressed();
        }
    }
}
