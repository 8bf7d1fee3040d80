/*
 * Shows the phone-binding web page, which a login screen opens for a result through startBindPage.
 * onActivityCreate copies the tip text, login type, random number and type detail extras into
 * fields, and buildPageUrl turns them into query parameters. The tip text is appended only when
 * the calling package passes a whitelist check. A bind success sets RESULT_OK and passes the
 * result to notifyBindResult without finishing here. initTitle also passes the activity to
 * VerifyHelper.finishIfDemoDevice.
 */
package com.evmerel.account.feature.security.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.account.ui.BaseLoginActivity;
import datamatrix.VerifyHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.helper.CallingPkgWhiteListManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.ActivityUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.vivo.ic.VLog;

import java.util.HashMap;

/**
 * 绑定手机
 */
@Route(path = "/feature_security/BindPhoneActivity")
public class BindPhoneActivity extends BaseWebActivity {
    /**
     * These are defaults for missing extras. type and typeDetail keep them unless a non-empty
     * extra arrives, while bindTips is overwritten by the extra even when it is null.
     */
    public String bindTips = "";
    public String type = "0";
    public String typeDetail = "";

    public String randomNum;

    /**
     * startBindPage never puts type_detail, so typeDetail is only filled by other launchers. A
     * failed start is logged and dropped.
     */
    public static void startBindPage(BaseLoginActivity activity, String bindTips, int requestCode, String loginType, String randomNum){
        try {
            Intent intent = new Intent(activity, BindPhoneActivity.class);
            intent.putExtra("bindTips", bindTips);
            intent.putExtra("type", loginType);
            if (!TextUtils.isEmpty(randomNum)) {
                intent.putExtra("randomNum", randomNum);
            }
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            VLog.e("BindPhoneActivity", "startActivity()", e);
        }
    }

    @Override
    public final void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                bindTips = intent.getStringExtra("bindTips");
                // Only non-empty extras replace the defaults.
                if (!TextUtils.isEmpty(intent.getStringExtra("type"))) {
                    type = intent.getStringExtra("type");
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("randomNum"))) {
                    randomNum = intent.getStringExtra("randomNum");
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("type_detail"))) {
                    typeDetail = intent.getStringExtra("type_detail");
                }
            }
        } catch (Exception e) {
            VLog.e("BindPhoneActivity", "", e);
        }
    }

    /**
     * Init title of current activity.
     */
    @Override
    public final void initTitle() {
        super.initTitle();
        setTitleResId(R.string.identify_bind_phone);
        setBackEnabled();

        VerifyHelper.finishIfDemoDevice(this);
    }

    @Override
    public final String buildPageUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("lang", RhythmAnimationHelper.putRegionParams(params, "country", "CN", "deviceType", "app"));
        params.put("verCode", DeviceInfo.romVersion);
        params.put("from", "com.evmerel.account");
        params.put("type", type);
        // The detail replaces type only for type "6". For example, type "6" with detail "x" sends
        // type=x, while type "2" ignores the detail.
        if ("6".equals(type) && !TextUtils.isEmpty(typeDetail)) {
            params.put("type", typeDetail);
        }
        params.put("isNeedClose", "1");
        if (!TextUtils.isEmpty(randomNum)) {
            params.put("randomNum", randomNum);
        }
        String url = UrlHelpers.buildUrl("https://usercenter.example/#/appBindPhone", params);
        // The tip is added after the URL is built, escaped with Uri.encode, and only when it is
        // non-empty and the calling package is on the whitelist.
        if (!TextUtils.isEmpty(bindTips) && CallingPkgWhiteListManager.getInstance().isAllowedApp2(ActivityUtils.getCallingPackage(this))) {
            url = AccountDialogUtils.concatStrings(url, "&bindTips=").append(Uri.encode(bindTips)).toString();
        }
        return url;
    }

    @Override
    public final boolean isAutoFinishEnabled() {
        return false;
    }

    @Override
    public final void handleBack() {
        // The back control closes without setting a result.
        finish();
    }

    @Override
    public final void onBindSuccess(String resultCode) {
        // The result is set before notifying, and the activity is left open.
        setResult(RESULT_OK);
        notifyBindResult(resultCode, null);
    }
}
