/*
 * Hosts the privacy check web pages. The "type" extra picks the page: 1 opens the app list and any
 * other value opens the cloud list. getStartUrl adds locale, country, device verification, night
 * mode and status bar height as query parameters. The page can call two JavaScript handlers:
 * "updateExerciseTime" stores a time value in preferences, and "findPassword" opens the password
 * recovery screen. A custom web view client applies the system font scale, and a dedicated layout
 * is used.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.auth.AuthHelper;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.WebEnvManager;
import com.evmerel.account.utils.NavigationBarHelper;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.HtmlWebViewClient;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * class info：隐私体检中的webview
 */
public class ExerciseWebActivity extends BaseWebActivity {
    private final static String TAG = "ExerciseWebActivity";
    /**
     * Defaults to 0 when the extra is missing, which selects the non-1 page.
     */
    private int exerciseType;

    /**
     * Opens password recovery with page source "2".
     */
    private void openFindPassword() {
        FindPasswordActivity.startWithPageFrom(this, "2");
    }

    private void readType() {
        try {
            Intent intent = getIntent();
            exerciseType = intent.getIntExtra("type", 0);
        } catch (Exception e){
            VLog.e(TAG, "", e);
        }
    }

    public static void start(Activity activity, int exerciseType) {
        Intent intent = new Intent(activity, ExerciseWebActivity.class);
        intent.putExtra("type", exerciseType);
        activity.startActivity(intent);
    }

    /**
     * An empty reply is ignored. optLong yields 0 when exerciseTime is missing or not numeric, so
     * 0 is stored in that case. Unparsable JSON is logged and nothing is stored. The second
     * argument is unused.
     */
    private void updateExerciseTime(String result, String s) {
        VLog.i(TAG, "updateExerciseTime start");
        if (TextUtils.isEmpty(result)) {
            VLog.i(TAG, "updateExerciseTime json null!!");
            return;
        }
        try {
            JSONObject resultObject = new JSONObject(result);
            long time = resultObject.optLong("exerciseTime");
            PreferenceUtils.putLong("exerciseTimeTypeVivo", time);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * readType runs before the web view is laid out, because getStartUrl depends on exerciseType.
     * WebEnvManager.init also runs first.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.i(TAG, "----------ExerciseWebActivity onCreate---------");
        readType();
        WebEnvManager.init();
        initWebViewLayout();
    }

    /**
     * Adapts the status and navigation bars, then registers both page handlers.
     */
    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        StatusBarCompatibilityHelper.adaptStatusBar(this);
        StatusBarCompatibilityHelper.adaptStatusBarText(this);
        NavigationBarHelper.adaptNavigationBar(this);

        registerJsHandler("updateExerciseTime", new CallBack() {
            @Override
            public void onCallBack(String result, String s) {
                updateExerciseTime(result, s);
            }
        });
        registerJsHandler("findPassword", new CallBack() {
            @Override
            public void onCallBack(String s, String s1) {
                openFindPassword();
            }
        });
    }

    /**
     * Flags are sent as strings, for example "deviceVerify" is "1" when the device is verified and
     * "night" is "0" when night mode is off. The status bar height is sent as the decimal string
     * of DeviceUtils.getStatusBarHeight().
     */
    @Override
    public String getStartUrl() {
        HashMap<String, String> params = new HashMap<>();
        AuthHelper helper = new AuthHelper();
        params.put("country", CountryHelper.getInstance().getCountryCode());
        params.put("deviceType", "app");
        params.put("lang", Locale.getDefault().toString());
        params.put("verCode", "6.9.7.10");
        params.put("from", "com.evmerel.account");
        params.put("deviceVerify", helper.isDeviceVerified() ? "1" : "0");
        params.put("night", !FunctionUtils.isNightModeUsed() ? "0" : "1");
        params.put("barHeight", String.valueOf(DeviceUtils.getStatusBarHeight()));

        String url = exerciseType == 1 ? "https://usrsys.example/#/privacyAppList" : "https://usrsys.example/#/privacyCloudList";
        url = UrlHelpers.buildUrl(url, params);
        VLog.d(TAG, "url=" + url);
        return url;
    }

    @Override
    protected HtmlWebViewClient createWebViewClient() {
        // Scales the page font by the system font scale, with 1.0f as the other factor.
        HtmlWebViewClient client = new AccountWebViewClient(this, webView, webView);
        client.setFontMultiple(true, ViewUtils.getFontScale(this), 1.0f);
        return client;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise_web;
    }
}
