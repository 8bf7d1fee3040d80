/*
 * Hosts a web page for simple-password verification under the account-delete title and acts on the
 * page's result. The caller's "randomNum" and "page_from" extras are read in initContent and sent
 * back as query parameters in getStartUrl, together with country, language and app identifiers.
 * The page answers through the "simplePwdVerify" JavaScript handler, whose JSON code leads to
 * opening the change-password screen, returning 20002 to the caller, or closing. A later result
 * for request code 1 is passed straight to this screen's caller.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.JsonUtils;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class SimplePwdVerifyWebActivity extends BaseWebActivity {
    /**
     * Starts as "", but getStringExtra returns null when the extra is missing, so this may be null
     * by the time the URL is built.
     */
    private String randomNum = "";
    private String pageFrom;

    private void readIntentExtras22() {
        try {
            Intent data = getIntent();
            if (data == null) {
                return;
            }
            randomNum = data.getStringExtra("randomNum");
            pageFrom = data.getStringExtra("page_from");
        } catch (Exception e) {
            VLog.e("SimplePwdVerifyWebActivity", "", e);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        VLog.i("SimplePwdVerifyWebActivity", "onActivityCreate()  enter .............");
        super.initContent(savedInstanceState);
        readIntentExtras22();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        setToolbarTitleRes(R.string.account_delete);
        showCloseNavigation();
        // The value is parsed as JSON with code, msg and data.randomNum. An empty value is
        // ignored, and parse failures are only printed.
        registerJsHandler("simplePwdVerify", new CallBack() {
            @Override
            public void onCallBack(String value, String errorMessage) {
                if (TextUtils.isEmpty(value)) return;
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    int code = JsonUtils.getInt(jsonObject, "code");
                    String msg = JsonUtils.getString(jsonObject, "msg");
                    JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                    // This local randomNum comes from the page and shadows the field, which holds
                    // the value the caller passed in.
                    String randomNum = JsonUtils.getString(data, "randomNum");
                    // Any message the page sends is shown first, whatever the code.
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(SimplePwdVerifyWebActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                    switch (code) {
                        case 0: {
                            // On code 0 this screen is not finished here; only the change-password
                            // screen is launched.
                            ChangePassWordActivity.launch(SimplePwdVerifyWebActivity.this, randomNum, 1, "2");
                        }
                        break;
                        case 20002:
                            // Code 20002 goes to the caller as the raw result code, not as
                            // RESULT_OK or RESULT_CANCELED.
                            setResult(20002);
                            finish();
                            break;
                        default:
                            finish();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getStartUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("country", CountryHelper.getInstance().getCountryCode());
        params.put("deviceType", "app");
        params.put("lang", Locale.getDefault().toString());
        params.put("verCode", "6.9.7.10");
        params.put("from", "com.evmerel.account");
        params.put("page_from", pageFrom);
        params.put("randomNum", randomNum);
        // authRandomNum is inherited and is added to the URL only when it is set.
        if (!TextUtils.isEmpty(authRandomNum)) {
            params.put("authRandomNum", authRandomNum);
        }
        String url = UrlHelpers.buildUrl("https://usrsys.vendor.example/#/simplePasswordWay", params);
        VLog.d("SimplePwdVerifyWebActivity", "getLoadUrl() , url=" + url);
        return url;
    }

    @Override
    protected void onNavigateBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 1 are forwarded: RESULT_OK with its data, anything else as
        // RESULT_CANCELED with no data. This screen finishes either way.
        if (1 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            }

        }
    }
}
