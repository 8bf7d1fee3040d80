/*
 * Hosts the security center web page, sent with buryFrom=9, and maps its JavaScript calls to
 * native screens for unfreezing, freezing and deleting the account and for the FAQ. Unfreezing is
 * started for a result with request code 1. onActivityResult closes this page when that request
 * returns RESULT_OK.
 */
package com.evmerel.account.feature.security.web;

import android.app.Activity;
import android.content.Intent;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;

import java.util.HashMap;

/**
 * 安全中心
 *
 */
public class AccountSafeCenterWebActivity extends BaseWebActivity {

    private static final String TAG = "AccountSafeCenterWebActivity";


    @Override
    public final String getUrl() {
        HashMap<String, String> params = new HashMap<>();
        // The helper receives the map together with the country and deviceType pairs, and its
        // return value becomes lang.
        params.put("lang",
                RhythmAnimationHelper.putPairAndBuildKey(params, "country", "CN",
                        "deviceType", "app"));
        params.put("verCode", DeviceInfo.romVersion);
        params.put("from", "com.evmerel.account");
        params.put("buryFrom", "9");
        String url = UrlHelpers.buildUrl("https://usrsys.example/#/securityCenter", params);
        AuthInfoTextHelpers.logValue("url=", url, TAG);
        return url;
    }

    @Override
    public final void initView() {
        super.initView();
        setupTitleBar();
        setTitleText(R.string.security_safe_center);
        // Request code 1 is the only code onActivityResult checks; the other jumps start their
        // screens without waiting for a result.
        registerJsCallback("jumpToAccountUnfreeze",
                (json, response) -> startActivityForResult(new Intent(AccountSafeCenterWebActivity.this, AccountUnfreezeActivity.class),
                        1));
        registerJsCallback("jumpToAccountFreeze", (json, response) -> startActivity(new Intent(AccountSafeCenterWebActivity.this, AccountFreezeActivity.class)));
        registerJsCallback("jumpToDeleteAccount", (json, response) -> startActivity(new Intent(AccountSafeCenterWebActivity.this, AccountDeleteActivity.class)));
        registerJsCallback("jumpToFaq", (json, response) -> ARouterWrapper.buildPostcard(AccountSafeCenterWebActivity.this, "/feature_home/AccountFaqActivity").navigation(AccountSafeCenterWebActivity.this));
    }

    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: unfreeze returning RESULT_OK for request 1 finishes this activity, while
        // RESULT_CANCELED or any other request code leaves it open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                finish();

            }
        }
    }
}
