/*
 * Hosts a web page opened for OAuth in edit mode and relays its outcome to the caller through a
 * ResultReceiver taken from the launch intent. The page signals success by calling the JS handler
 * createAddressSuccess, which sends RESULT_OK; leaving by back navigation or finish sends
 * RESULT_CANCELED. resultDelivered ensures the receiver gets at most one of these.
 */
package com.evmerel.account.feature.oauth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.DeviceProperties;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;
import java.util.Locale;

public class CreateShopAddressActivity extends BaseWebActivity {

    public ResultReceiver mResultReceiver;
    /**
     * Set once a result has been sent, so a later finish() does not send a second one.
     */
    public boolean resultDelivered = false;
    public String appId;

    @Override
    public final String getUrl() {
        // Query parameters are fixed apart from the ROM version, the current locale and the appId
        // read from the intent. Region and country are always CN.
        HashMap<String, String> params = CommonUtils.newHashMap(
                "fromAppPage", "oauth", "firstPage", "edit");
        // 区域码与国家码固定为CN
        AccountConfig.getInstance();
        DeviceProperties.getInstance();
        params.put("regionCode", "CN");
        DeviceProperties.getInstance();
        params.put("country", "CN");
        params.put("deviceType", "app");
        params.put("verCode", DeviceInfo.romVersion);
        params.put("from", "com.evmerel.account");
        params.put("lang", Locale.getDefault().toString());
        params.put("appId", appId);
        return UrlHelpers.buildUrl("https://usrsys.account.example/usrprd/landpage/20001", params);
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);

        try {
            Intent intent = getIntent();
            if (intent != null) {
                // The receiver may be absent, and every send below checks it for null.
                mResultReceiver = intent.getParcelableExtra("result_receiver");
                appId = intent.getStringExtra("appId");
            }
        } catch (Exception e) {
            VLog.e("CreateShopAddressActivity", "", e);
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();

        registerJsHandler("createAddressSuccess", new CallBack() {
            @Override
            public void onCallBack(String specId, String params) {
                // resultDelivered is set before finish() so the cancel branch in finish is
                // skipped.
                if (mResultReceiver != null) {
                    resultDelivered = true;
                    mResultReceiver.send(Activity.RESULT_OK, null);
                }
                finish();
            }
        });
    }

    @Override
    public final void finish() {
        // Any finish without an earlier success, including one started by the base class, reports
        // RESULT_CANCELED once.
        if (!resultDelivered && mResultReceiver != null) {
            mResultReceiver.send(Activity.RESULT_CANCELED, null);
        }
        super.finish();
    }

    @Override
    protected final void onNavigateBack() {
        if (finishOnBack) {
            // Marked delivered here so that a finish triggered by the base back handling does not
            // send the cancel a second time.
            if (!resultDelivered && mResultReceiver != null) {
                resultDelivered = true;
                mResultReceiver.send(Activity.RESULT_CANCELED, null);
            }
        }
        super.onNavigateBack();
    }
}
