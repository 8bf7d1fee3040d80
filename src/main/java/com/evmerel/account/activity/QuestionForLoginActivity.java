/*
 * Hosts the login-trouble help web page and turns its password-recovery result into the next
 * native step. getStartUrl builds the page address from locale, country, setup-wizard and
 * face-support values plus the optional caller name. The page calls back either through the
 * jumpToAccountUnfreeze handler or through retrievePasswordCall. Screens started from the recovery
 * result use request codes 100 to 102, and onActivityResult closes this screen with RESULT_OK when
 * any of them returns OK, so success passes back up to whoever opened the help page.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.auth.face.FaceSupportHelper;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class QuestionForLoginActivity extends BaseWebActivity {

    private static final String TAG = "QuestionForLoginActivity";

    private String fromActivity;


    private void jumpToAccountUnfreeze() {
        Intent intent = new Intent(this, AccountUnfreezeActivity.class);
        intent.putExtra("jump_from_help_page", true);

        // Request code 1 is not among those handled in onActivityResult, so the unfreeze screen's
        // result never closes this page.
        startActivityForResult(intent, 1);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, QuestionForLoginActivity.class);
        activity.startActivity(intent);
    }

    public static void startFromActivity(Activity activity, String fromActivity) {
        Intent intent = new Intent(activity, QuestionForLoginActivity.class);
        intent.putExtra("from_activity", fromActivity);
        activity.startActivity(intent);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Read before calling the base setup, so fromActivity is already set if that setup builds
        // the start URL; without the extra it stays null.
        fromActivity = getIntent().getStringExtra("from_activity");
        super.initContent(savedInstanceState);
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();

        // The handler ignores both arguments, so any call from the page opens the unfreeze screen.
        registerJsHandler("jumpToAccountUnfreeze", new CallBack() {
            @Override
            public void onCallBack(String methodName, String args) {
                jumpToAccountUnfreeze();
            }
        });
    }

    @Override
    public void retrievePasswordCall(String response) {
        VLog.d(TAG, "doRetrievePwdCall(), json=" + response);
        // A null or empty response does nothing, leaving the user on the help page.
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(response);
            int code = JsonUtils.getInt(json, "code");
            String msg = JsonUtils.getString(json, "msg");
            JSONObject data = JsonUtils.getJSONObject(json, "data");
            // Only code 0 moves on; other codes are dropped after logging, and JSON parse errors
            // land in the catch and are only logged.
            if (code == 0) {
                // With data present and TalkBack off, completeItem picks the next screen; e.g.
                // completeItem 3 toasts msg and opens email binding with request 102. Missing
                // data, or TalkBack on, falls back to the success page with a false flag and an
                // empty random number.
                if (data != null && !FunctionUtils.sMIsTalkbackEnable) {
                    // getInt and getString throw when a key is absent, which lands in the catch so
                    // no screen is started.
                    int completeItem = data.getInt("completeItem");
                    String completeRandomNum = data
                            .getString("completeRandomNum");
                    switch (completeItem) {
                        case 1:
                            FindPassWordSuccessActivity.start(this, true, completeRandomNum,
                                    100);
                            break;
                        case 2://emgContact
                            if (!TextUtils.isEmpty(msg)) {
                                showToast(msg, 0);
                            }
                            AddEmgContactActivity.start(this, completeRandomNum,
                                    101, true);
                            break;
                        case 3://email
                            if (!TextUtils.isEmpty(msg)) {
                                showToast(msg, 0);
                            }
                            BindEmailActivity.launch(this, completeRandomNum,
                                    102);
                            break;
                        default:
                            FindPassWordSuccessActivity.start(this, false, completeRandomNum,
                                    100);
                            break;
                    }
                } else {
                    FindPassWordSuccessActivity.start(this, false, "",
                            100);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    public String getStartUrl() {
        HashMap<String, String> params = new HashMap<>();
        boolean isSetupWizard = FunctionUtils.isSetupWizard(this);
        params.put("country", CountryHelper.getInstance().getCountryCode());
        params.put("deviceType", "app");
        params.put("lang", Locale.getDefault().toString());
        params.put("verCode", "6.9.7.10");
        params.put("from", "com.evmerel.account");
        VLog.d(TAG, "mLoginPkgName, " + loginPkgName);
        // The fromtype union flag is added only for the one login package name checked here.
        if ("com.vivo.sdkplugin".equals(loginPkgName)) {
            params.put("fromtype", "union");
        }
        params.put("from_activity", fromActivity);
        params.put("supportFace", FaceSupportHelper.getInstance().getSupportFace());
        params.put("isSetupwizard", isSetupWizard ? "1" : "0");
        String loadUrl = UrlHelpers
                .appendParams("https://users.example/#/loginProblemEncounterProblem",
                        params);
        VLog.d(TAG, "url=" + loadUrl);
        return loadUrl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 100, 101 and 102 match the recovery screens started above; any other code, or a
        // non-OK result, keeps this page open.
        switch (requestCode) {
            case 101:
            case 100://FindPassWordSuccessActivity
            case 102:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
