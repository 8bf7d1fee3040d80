/*
 * Opens the account security center web page and maps four JavaScript calls to native screens:
 * unfreeze, freeze, account deletion and FAQ. The start URL carries country, device type, locale,
 * version code, package and a source marker as query parameters. Unfreeze is started for a result,
 * and RESULT_OK closes this page.
 */
package com.evmerel.account.activity;

import android.content.Intent;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;
import java.util.Locale;

/**
 * 账号安全中心网页
 */
public class AccountSafeCenterWebActivity extends BaseWebActivity {

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        showCloseNavigation();
        setToolbarTitleRes(R.string.account_setting_maintain_prevent);
        // The handlers are registered in applyNavigationIcon. Each ignores msg and callbackId and
        // only starts a screen.
        registerJsHandler("jumpToAccountUnfreeze", new CallBack() {
            @Override
            public void onCallBack(String msg, String callbackId) {
                startAccountUnfreezeActivity();
            }
        });
        registerJsHandler("jumpToAccountFreeze", new CallBack() {
            @Override
            public void onCallBack(String msg, String callbackId) {
                startAccountFreezeActivity();
            }
        });
        registerJsHandler("jumpToDeleteAccount", new CallBack() {
            @Override
            public void onCallBack(String msg, String callbackId) {
                AccountDeleteActivity.start(AccountSafeCenterWebActivity.this);
            }
        });
        registerJsHandler("jumpToFaq", new CallBack() {
            @Override
            public void onCallBack(String msg, String callbackId) {
                startActivity(new Intent(AccountSafeCenterWebActivity.this, AccountFaqActivity.class));
            }
        });
    }

    private void startAccountFreezeActivity() {
        startActivity(new Intent(AccountSafeCenterWebActivity.this, AccountFreezeActivity.class));
    }

    private void startAccountUnfreezeActivity() {
        // Request code 1 is matched in onActivityResult, where a successful unfreeze closes this
        // page.
        startActivityForResult(new Intent(AccountSafeCenterWebActivity.this, AccountUnfreezeActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and the request code must both match; any other result keeps the page
        // open.
        if (resultCode == RESULT_OK && requestCode == 1) {
            finish();
        }
    }

    @Override
    public String getStartUrl() {
        HashMap<String, String> params = new HashMap<>();
        String country = CountryHelper.getInstance().getCountryCode();
        params.put("country", country);
        params.put("deviceType", "app");
        // Locale.toString() joins language and country with an underscore, for example "zh_CN".
        String lang = Locale.getDefault().toString();
        params.put("lang", lang);
        params.put("verCode", "6.9.7.10");
        params.put("from", "com.evmerel.account");
        params.put("buryFrom", "9");
        // UrlHelpers appends every entry of params to the start URL as query parameters.
        String url = UrlHelpers.appendParams("https://account.example/#/securityCenter", params);
        VLog.d("AccountSafeCenterWebActivity", "url=" + url);
        return url;
    }

}
