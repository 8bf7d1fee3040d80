/*
 * Hosts a web page listing emergency contacts and turns its JavaScript reply into an activity
 * result. onBeforeToolbarSetup reads randomNum, codeType and authAppRandomNum from the intent.
 * buildPageUrl uses them to pick between an "appLogin" page and an "addContact" page. The
 * "emergencyContactVerify" handler parses the reply and, only on code 0, returns either the whole
 * JSON or data.randomNum before finishing. IdentifyVerifyActivity.onActivityResult reads these.
 */
package com.evmerel.account.feature.verify.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import json.JsonUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyContactIdentifyActivity extends BaseWebActivity {
    private static final String TAG = "EmergencyContactIdentifyActivity";
    public static final int DEFAULT_CODE = 0;
    public String randomNum;
    public String codeType;
    public String authAppRandomNum;

    @Override
    public final String buildPageUrl() {
        HashMap<String, String> params = new HashMap<>();
        // Stores the return value of putRegionParams under "lang", after it has been given the
        // same map along with the country and deviceType pairs.
        params.put("lang", RhythmAnimationHelper.putRegionParams(params, "country", "CN", "deviceType", "app"));
        params.put("verCode", DeviceInfo.romVersion);
        params.put("from","com.evmerel.account");

        // Every codeType other than "111", including null, takes the "appLogin" branch. That
        // branch sends randomNum and codeType even when they are null. authAppRandomNum is added
        // only when non-empty.
        if (!"111".equals(codeType)) {
            params.put("emergencyFrom","appLogin");
            params.put("randomNum", randomNum);
            params.put("codeType", codeType);
            if(!TextUtils.isEmpty(authAppRandomNum)) {
                params.put("authAppRandomNum", authAppRandomNum);
            }
        }else {
            // Code type "111" sends only "addContact", with no random number or code type.
            params.put("emergencyFrom","addContact");
        }

        String url = "https://account.example/#/emergencyContactList";
        url = UrlHelpers.buildUrl(url, params);
        return url;
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        try {
            Intent intent = getIntent();
            if(intent != null){
                randomNum = intent.getStringExtra("randomNum");
                // codeType selects both the URL branch and how the JavaScript reply is returned.
                codeType = intent.getStringExtra("codeType");
                authAppRandomNum = intent.getStringExtra("authAppRandomNum");
            }
        } catch (Exception e) {

        }
    }

    @Override
    public final void initWebView() {
        super.initWebView();
        setTitleText(R.string.emergency_contact_identify);
        setupTitleBar();
        // The JSON is read from the handler's first argument, code, not from json.
        registerJsHandler("emergencyContactVerify", new CallBack() {
            @Override
            public final void onCallBack(String code, String json) {
                if (!"111".equals(codeType)) {
                    try {
                        JSONObject jsonObject = new JSONObject(code);
                        int resultCode = JsonUtils.getJsonInt("code", jsonObject);
                        // Any code other than 0 leaves the page open and sets no result. A parse
                        // error is only logged.
                        if(resultCode == DEFAULT_CODE) {
                            Intent intent = new Intent();
                            intent.putExtra("resultJson", code);
                            // The raw reply is passed back unparsed as "resultJson", and the
                            // caller reads code, msg and data from it.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        VLog.e(TAG, "emergencyVerifyResult error, code type = " + codeType, e);
                    }
                }else {
                    try {
                        JSONObject jsonObject = new JSONObject(code);
                        int resultCode = JsonUtils.getJsonInt("code", jsonObject);
                        if(resultCode == DEFAULT_CODE) {
                            JSONObject dataJson = JsonUtils.getJsonObject("data", jsonObject);
                            // For "111", only data.randomNum is returned, matching the randomNum
                            // extra the caller relays.
                            String rand = JsonUtils.getJsonString("randomNum", dataJson);
                            Intent intent = new Intent();
                            intent.putExtra("randomNum", rand);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        VLog.e(TAG, "emergencyVerifyResult error, code type = " + codeType, e);
                    }
                }
            }
        });
    }
}
