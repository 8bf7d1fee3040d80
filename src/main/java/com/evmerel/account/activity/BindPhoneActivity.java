/*
 * Shows the bind-phone web page, started for a result with a tip text, a type and an optional
 * random number. initContent stores these extras after the base setup, and getStartUrl turns them
 * into query parameters. The encoded tip is appended only when the CallerWhitelist check passes
 * for this activity. On a successful bind the activity sets RESULT_OK and passes the phone number
 * to the page's script instead of closing. Closing is left to onNavigateBack, because going back
 * inside the web view is turned off.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.caller.CallerWhitelist;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Locale;

public class BindPhoneActivity extends BaseWebActivity {
    /**
     * Defaults are an empty tip and type 0. The type keeps 0 when the extra is missing or empty,
     * but bindTips becomes null when its extra is absent, and the URL check treats null like
     * empty.
     */
    private String bindTips = "";
    private String type = "0";

    private String randomNum;

    /**
     * Passes an empty random number, which launchWithRandom leaves out of the intent.
     */
    public static void launch(Activity mActivity, String bindTips, int requestCode, String type) {
        launchWithRandom(mActivity, bindTips, requestCode, type, "");
    }

    public static void launchWithRandom(Activity activity, String bindTips, int requestCode, String type, String randomNum) {
        // Any exception while building or starting the intent is logged and dropped. In that case
        // the caller never gets a result for requestCode.
        try {
            Intent intent = new Intent(activity, BindPhoneActivity.class);
            intent.putExtra("bindTips", bindTips);
            intent.putExtra("type", type);
            if (!TextUtils.isEmpty(randomNum)) {
                intent.putExtra("randomNum", randomNum);
            }
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            VLog.e("BindPhoneActivity", "startActivity()", e);
        }
    }

    @Override
    protected void onBindPhoneOrEmailSuccess(String phone) {
        setResult(RESULT_OK);
        // The screen stays open. The phone number goes back to the page through callJsResult, with
        // the other two arguments null.
        callJsResult(phone, null, null);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                bindTips = intent.getStringExtra("bindTips");
                if (!TextUtils.isEmpty(intent.getStringExtra("type"))) {
                    type = intent.getStringExtra("type");
                }

                if (!TextUtils.isEmpty(intent.getStringExtra("randomNum"))) {
                    randomNum = intent.getStringExtra("randomNum");
                }
            }
        } catch (Exception e) {
            VLog.e("BindPhoneActivity", "", e);
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        setToolbarTitle(R.string.obtain_certificate_of_title);
        showBackButton();
    }

    @Override
    public String getStartUrl() {
        HashMap<String, String> urlParamsMap = new HashMap<>();
        urlParamsMap.put("country", CountryHelper.getInstance().getCountryCode());
        urlParamsMap.put("deviceType", "app");
        urlParamsMap.put("lang", Locale.getDefault().toString());
        urlParamsMap.put("verCode", "6.9.7.10");
        urlParamsMap.put("from", "com.evmerel.account");
        // isNeedClose is always 1 for this page. Without a random number the map holds seven
        // entries, and eight with one.
        urlParamsMap.put("type", type);
        urlParamsMap.put("isNeedClose", "1");
        if (!TextUtils.isEmpty(randomNum)) {
            urlParamsMap.put("randomNum", randomNum);
        }
        String url = UrlHelpers.buildUrl("https://account.example/#/appBindPhone", urlParamsMap);
        // bind tips are only passed on to trusted callers
        if (!TextUtils.isEmpty(bindTips) && CallerWhitelist.getInstance().isTrusted(this)) {
            // Uri.encode percent-encodes the tip, so characters such as '&' cannot start a new
            // parameter. For example, 'a&b' is sent as 'a%26b'.
            url += "&bindTips=" + Uri.encode(bindTips);
        }
        return url;
    }

    @Override
    public boolean canGoBackInWebView() {
        return false;
    }

    @Override
    protected void onNavigateBack() {
        // Finishes without setting a result. The caller therefore sees RESULT_OK only if a bind
        // succeeded earlier, and the default result otherwise.
        finish();
    }
}
