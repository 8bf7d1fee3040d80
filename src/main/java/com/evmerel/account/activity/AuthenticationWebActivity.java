/*
 * Runs a web login-method page that exchanges the randomNum passed to start. The page receives
 * randomNum as a query parameter and talks back through two JS handlers. verifyResultForRandomNum
 * returns a new randomNum to the caller and finishes. jumpFindPassword opens password recovery,
 * and when that returns, the page is asked to close.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationWebActivity extends BaseWebActivity {

    private String randomNum;

    private void jumpToFindPassword() {
        FindPasswordActivity.startForResult(this, 1002, "1");
    }

    public static void start(Activity context, int requestCode, String randomNum) {
        Intent intent = new Intent(context, AuthenticationWebActivity.class);
        intent.putExtra("randomNum", randomNum);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Only a JSON body with a non-empty randomNum ends the screen, returning RESULT_OK with that
     * value and fromContext 1. An empty body, a missing key or malformed JSON leave the page open,
     * and malformed JSON prints a stack trace.
     */
    private void handleVerifyResult(String body, String callbackId) {
        if (!TextUtils.isEmpty(body)) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                String newRandomNum = JsonUtils.getString(jsonObject, "randomNum");
                if (!TextUtils.isEmpty(newRandomNum)) {
                    Intent intent = new Intent();
                    intent.putExtra("randomNum", newRandomNum);
                    intent.putExtra("fromContext", 1);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        if (getIntent() != null) {
            // Kept in a field so getStartUrl can add it to the page address.
            randomNum = getIntent().getStringExtra("randomNum");
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // A description is added only when accessibility is on and the toolbar has none, so an
        // existing description is kept.
        if (toolbar != null && FunctionUtils.isAccessibilityEnabled() && TextUtils.isEmpty(toolbar.getContentDescription())) {
            toolbar.setContentDescription(getString(2131821897));
        }
        showCloseNavigation();
        // These handler names are what the page calls. Registering them here ties them to toolbar
        // setup.
        registerJsHandler("verifyResultForRandomNum", new CallBack() {
            @Override
            public void onCallBack(String body, String callbackId) {
                handleVerifyResult(body, callbackId);
            }
        });
        registerJsHandler("jumpFindPassword", new CallBack() {
            @Override
            public void onCallBack(String body, String callbackId) {
                jumpToFindPassword();
            }
        });
    }

    @Override
    public String getStartUrl() {
        String url = "";

        HashMap<String, String> params = new HashMap<>();
        params.put("country", CountryHelper.getInstance().getCountryCode());
        params.put("deviceType", "app");
        params.put("lang", Locale.getDefault().toString());
        params.put("verCode", "6.9.7.10");
        params.put("from", "com.evmerel.account");
        params.put("randomNum", randomNum);
        url = UrlHelpers.buildUrl("https://usrsys.account.example/#/loginSubWayChoose", params);
        return url;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from password recovery, including cancel, asks the page to close itself.
        if (requestCode == 1002) {
            try {
                requestJsCallback("closeWebView", "");
            } catch (Exception e) {
                VLog.e("AuthenticationWebActivity", "", e);
            }
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        setTitleText(title);
        if (toolbar != null) {
            toolbar.setContentDescription(title);
        }
    }
}
