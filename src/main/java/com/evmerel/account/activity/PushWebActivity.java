/*
 * Shows a web page inside the base web screen, with its start URL built from two launch extras: a
 * URL and a page type. start packs both into the intent, initContent reads them back after the
 * base setup, and getStartUrl turns them into the final address with common query parameters
 * added. For page type 1 the current phone and email are also added. When no URL was given, one of
 * three fixed pages is picked depending on which of those contacts exist. Once a password update
 * succeeds, the screen opens the security center and closes.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Locale;

public class PushWebActivity extends BaseWebActivity {

    private static final String TAG = "PushWebActivity";

    private String loadUrl;

    private int pageType;

    /**
     * Any failure to launch, such as a throwing startActivity, is only logged at info level, so
     * callers get no signal that the page did not open.
     */
    public static void start(Activity activity, String loadUrl, int jumpType) {
        try {
            Intent intent = new Intent(activity, PushWebActivity.class);
            intent.putExtra("loadUrl", loadUrl);
            intent.putExtra("pageType", jumpType);
            activity.startActivity(intent);
        } catch (Exception e) {
            VLog.i(TAG, "startActivity()", e);
        }
    }

    @Override
    protected void onUpdatePasswordSuccess(String password) {
        SecurityCenterActivity.startSecurityCenter(PushWebActivity.this);
        finish();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // A missing intent or extra leaves loadUrl null and pageType 0, which takes the plain path
        // in getStartUrl with only the common parameters.
        super.initContent(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                loadUrl = intent.getStringExtra("loadUrl");
                pageType = intent.getIntExtra("pageType", 0);
            }
        } catch (Exception e) {
            VLog.e(TAG, "onActivityCreate()", e);
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        showCloseNavigation();
        hideToolbar();
    }

    @Override
    public String getStartUrl() {
        HashMap<String, String> params = new HashMap<>();
        String url = loadUrl;
        if (pageType == 1) {
            String phone = AccountManager2.getInstance().getPhone(true);
            String email = AccountManager2.getInstance().getEmail(true);
            if (!TextUtils.isEmpty(phone)) {
                params.put("phone", phone);
            }
            if (!TextUtils.isEmpty(email)) {
                params.put("email", email);
            }
            params.put("fromAppPage", "20");
            // This choice is made only when no URL was passed in. Phone wins over email, and with
            // neither the password page is used; e.g. an empty phone with a set email picks the
            // email-verify page.
            if (TextUtils.isEmpty(loadUrl)) {
                if (!TextUtils.isEmpty(phone)) {
                    url = "https://users.example/#/personalModifyPhoneVerify";
                } else if (!TextUtils.isEmpty(email)) {
                    url = "https://users.example/#/personalModifyEmailVerify";
                } else {
                    url = "https://users.example/#/personalModifyPwd";
                }
            }
        }
        params.put("country", CountryHelper.getInstance().getCountryCode());
        params.put("deviceType", "app");
        params.put("verCode", "6.9.7.10");
        params.put("from", "com.evmerel.account");
        params.put("lang", Locale.getDefault().toString());
        params.put("isNeedClose", String.valueOf(1));


        // This local loadUrl shadows the field, so the field keeps the raw launch URL and later
        // calls rebuild the address from it.
        String loadUrl = UrlHelpers.appendParams(url, params);
        VLog.d(TAG, "url=" + loadUrl);
        return loadUrl;
    }

    @Override
    public void onReceivedTitle(String title) {
        setTitleText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VLog.d(TAG, "onResume()");
    }
}
