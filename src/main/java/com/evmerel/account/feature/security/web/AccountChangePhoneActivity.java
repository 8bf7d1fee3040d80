/*
 * Hosts the change-phone web page and reports a successful change back to the caller as RESULT_OK.
 * initData reads pageFrom from the intent, and getUrl uses it to select extra query parameters.
 * onVerifySuccess sets changeSucceeded, after which finish, the system back key and handleBack all
 * set RESULT_OK. onPageStarted diverts to the launcher route when the login package name contains
 * a fixed settings package string.
 */
package com.evmerel.account.feature.security.web;

import app.switchui.CommonUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.vivo.ic.VLog;

import java.util.HashMap;

@Route(path = "/feature_security/AccountChangePhoneActivity")
public class AccountChangePhoneActivity extends BaseWebActivity {

    private static final String TAG = "AccountChangePhoneActivity";

    /**
     * Stays "0" unless the intent carries a non-empty pageFrom extra.
     */
    public String pageFrom = "0";

    /**
     * Set only in onVerifySuccess and never cleared, so once it is true every exit path returns
     * RESULT_OK.
     */
    public boolean changeSucceeded = false;

    @Override
    public final String getUrl() {
        HashMap<String, String> queryMaps = new HashMap<>();
        queryMaps.put("lang",
                RhythmAnimationHelper.putPairAndBuildKey(queryMaps, "country", "CN",
                        "deviceType", "app"));
        queryMaps.put("verCode", DeviceInfo.romVersion);
        queryMaps.put("from", "com.evmerel.account");
        queryMaps.put("page_from", pageFrom);
        // Example: pageFrom "1" yields page_from=1 plus fromAppScene=loginModifyPhone, while any
        // other value sends only page_from.
        if ("1".equals(pageFrom)) {
            queryMaps.put("fromAppScene", "loginModifyPhone");
        }
        String url = UrlHelpers.buildUrl("https://usrsys.example/#/loginProblemPhoneBlockUp", queryMaps);
        AuthInfoTextHelpers.logValue("url=", url, TAG);
        return url;
    }

    @Override
    public final void onPageStarted(String url) {
        // For a loginPkgName containing that package string, the base onPageStarted handling is
        // replaced by navigation to /app/LauncherActivity; a navigation failure is only logged.
        if (!TextUtils.isEmpty(loginPkgName) && loginPkgName.contains("com.vivo.settings.secret")) {
            try {
                ARouterWrapper.buildPostcard(AccountChangePhoneActivity.this, "/app/LauncherActivity").navigation(AccountChangePhoneActivity.this);
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        } else {
            super.onPageStarted(url);
        }

    }
    @Override
    public final void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                String from = intent.getStringExtra("pageFrom");
                if (!TextUtils.isEmpty(from)) {
                    pageFrom = from;
                }
                CommonUtils.logByMode(TAG, "mPageFrom is: " + pageFrom);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    public final void initView() {
        super.initView();
        setTitleText(R.string.verify_btn_change_phone_num);
    }

    @Override
    public final void finish() {
        if (changeSucceeded) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    @Override
    public final void onBackPressed() {
        // After a success the base back handling is skipped and the activity finishes directly,
        // and finish then sets the same result again.
        if (changeSucceeded) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void handleBack() {
        if (changeSucceeded) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            super.handleBack();
        }
    }

    @Override
    public final void onVerifySuccess(String jumpUrl) {
        super.onVerifySuccess(jumpUrl);
        changeSucceeded = true;
    }
}
