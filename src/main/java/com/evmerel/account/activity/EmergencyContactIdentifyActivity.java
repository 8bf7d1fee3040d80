/*
 * Hosts a web page that verifies the user's identity for emergency contact flows. It builds the
 * start URL from the intent extras and registers an "emergencyContactVerify" JavaScript handler.
 * When the page calls that handler with a JSON reply whose code is 0, the activity returns a
 * result and closes. Code type "111" is the add-contact path: it returns only the randomNum from
 * the reply's data. Every other code type returns the whole JSON string under "resultJson".
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.JsonUtils;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class info：紧急联系人H5验证页
 */
public class EmergencyContactIdentifyActivity extends BaseWebActivity {
    /**
     * The three fields are filled from extras in initContent and read by getStartUrl and
     * handleVerifyResult.
     */
    private String randomNum;
    private String codeType;
    private String authAppRandomNum;

    /**
     * A non-zero code or an unparsable reply leaves the page open with no result set. For example,
     * with codeType "111", the reply {"code":0,"data":{"randomNum":"x"}} returns randomNum "x"
     * with RESULT_OK.
     */
    private void handleVerifyResult(String response) {
        Intent intent;
        if (!"111".equals(codeType)) {
            try {
                JSONObject resultObject = new JSONObject(response);
                int resultCode = JsonUtils.getInt(resultObject, "code");
                if (resultCode == 0) {
                    intent = new Intent();
                    intent.putExtra("resultJson", response);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            //走添加紧急联系人流程
            JSONObject resultObject = null;
            try {
                resultObject = new JSONObject(response);
                int resultCode = JsonUtils.getInt(resultObject, "code");
                if (resultCode == 0) {
                    String randomNum = JsonUtils.getString(JsonUtils.getJSONObject(resultObject, "data"), "randomNum");
                    intent = new Intent();
                    intent.putExtra("randomNum", randomNum);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The caller receives the outcome in its onActivityResult under requestCode.
     */
    public static void start(Activity activity,
                             int requestCode, String randomNum, String codeType, String authAppRandomNum) {
        Intent intent = new Intent(activity, EmergencyContactIdentifyActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("codeType", codeType);
        intent.putExtra("authAppRandomNum", authAppRandomNum);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A null intent returns early, and any exception is swallowed. In both cases the fields stay
     * null, and a null codeType takes the non-"111" branch everywhere.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }

            randomNum = intent.getStringExtra("randomNum");
            codeType = intent.getStringExtra("codeType");
            authAppRandomNum = intent.getStringExtra("authAppRandomNum");
        } catch (Exception e) {
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        setToolbarTitleRes(R.string.account_identify_title);
        showCloseNavigation();

        // The page's reply arrives as the first callback argument; the second is ignored.
        registerJsHandler("emergencyContactVerify", new CallBack() {
            @Override
            public void onCallBack(String result, String s) {
                handleVerifyResult(result);
            }
        });
    }

    /**
     * Common parameters go on every URL. A code type other than "111" adds emergencyFrom
     * "appLogin", randomNum and codeType, plus authAppRandomNum only when it is non-empty. Code
     * type "111" sends only emergencyFrom "addContact".
     */
    @Override
    public String getStartUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("country", CountryHelper.getInstance().getCountryCode());
        params.put("deviceType", "app");
        params.put("lang", Locale.getDefault().toString());
        params.put("verCode", "6.9.7.10");
        params.put("from", "com.evmerel.account");
        if (!"111".equals(codeType)) {
            params.put("emergencyFrom", "appLogin");
            params.put("randomNum", randomNum);
            params.put("codeType", codeType);
            if (!TextUtils.isEmpty(authAppRandomNum)) {
                params.put("authAppRandomNum", authAppRandomNum);
            }
        } else {
            params.put("emergencyFrom", "addContact");
        }
        return UrlHelpers.buildUrl("https://usrsys.example/#/emergencyContactList", params);
    }
}
