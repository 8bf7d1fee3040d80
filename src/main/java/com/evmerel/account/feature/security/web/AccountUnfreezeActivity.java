/*
 * Hosts the account-unfreeze web page and turns two JavaScript callbacks into an activity result.
 * The "UnfreezeSuccess" callback only sets mUnfreezeSuccess. That flag makes the system back press
 * and the back control finish with RESULT_OK instead of using the base behaviour. The
 * "UnfreezeSuccessClick" callback finishes with RESULT_OK at once. buildPageUrl sends fixed region
 * and language values plus the login state.
 */
package com.evmerel.account.feature.security.web;

import android.content.Intent;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.DeviceProperties;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;

@Route(path = "/feature_security/AccountUnfreezeActivity")
public class AccountUnfreezeActivity extends BaseWebActivity {
    public static final int RESULT_NONE = 0;
    /**
     * Set to true by the JavaScript success callback and never reset, so every later back action
     * returns RESULT_OK.
     */
    public boolean mUnfreezeSuccess;

    @Override
    public final void initTitle() {
        super.initTitle();
        // When the intent carries jump_from_help_page=true, back enabling and the unfreeze title
        // are skipped.
        boolean jumpFromHelpPage = false;
        Intent intent = getIntent();
        if (intent != null) {
            jumpFromHelpPage = intent.getBooleanExtra("jump_from_help_page", false);
        }
        if (!jumpFromHelpPage) {
            setBackEnabled();
            setTitleResId(R.string.account_unfreeze_title);
        }

        // The callbacks are registered inside initTitle, so they exist whichever branch the
        // help-page check took.
        registerJsCallback("UnfreezeSuccess", new CallBack() {
            @Override
            public final void onCallBack(String params, String callBackMessage) {
                mUnfreezeSuccess = true;
            }
        });

        registerJsCallback("UnfreezeSuccessClick", new CallBack() {
            @Override
            public final void onCallBack(String params, String callBackMessage) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public final String buildPageUrl() {
        HashMap<String, String> params = new HashMap<>();
        DeviceProperties.getInstance();
        params.put("country", "CN");
        params.put("deviceType", "app");
        params.put("lang", "zh_CN");
        params.put("verCode", DeviceInfo.romVersion);
        params.put("from", "com.evmerel.account");
        // Login state is sent as "1" or "0".
        params.put("isLogin", BBKAccountManager.getInstance().isLogin() ? "1" : "0");
        String url = UrlHelpers.buildUrl("https://usercenter.example/#/unfreezeAccount", params);
        AuthInfoTextHelpers.logValue("url=", url, "AccountUnfreezeActivity");
        return url;
    }

    @Override
    public final void onBackPressed() {
        // After a reported unfreeze, back returns RESULT_OK so the caller can see it; before that,
        // the base back behaviour applies.
        if (mUnfreezeSuccess) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void handleBack() {
        // Mirrors onBackPressed for the back control.
        if (mUnfreezeSuccess) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.handleBack();
        }
    }
}
