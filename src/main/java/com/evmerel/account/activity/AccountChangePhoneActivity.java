/*
 * Web screen for changing the bound phone. It loads a fixed page whose query carries locale,
 * device, version, source, pageFrom and the face-support flag. start and startForResult pass
 * pageFrom as an extra, and readPageFrom reads it in initContent, defaulting to "0". After the web
 * layer reports success through onBindPhoneOrEmailSuccess, closeWithResult makes finish, back
 * press and navigation back all return RESULT_OK. A referrer containing the settings-secret
 * package is sent to LauncherActivity instead of the base login flow.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.verify.face.FaceSupportManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Locale;

public class AccountChangePhoneActivity extends BaseWebActivity {

    private static final String TAG = "AccountChangePhoneActivity";

    /**
     * "0" unless a non-empty "pageFrom" extra is given. The value "1" also adds
     * fromAppScene=loginModifyPhone to the URL.
     */
    private String pageFrom = "0";
    /**
     * Set to true only by onBindPhoneOrEmailSuccess, and never reset, so every later close reports
     * RESULT_OK.
     */
    private boolean closeWithResult = false;

    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * A missing or empty extra keeps the "0" default, and a failure while reading is only logged.
     */
    private void readPageFrom() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                String from = intent.getStringExtra("pageFrom");
                if (!TextUtils.isEmpty(from)) {
                    pageFrom = from;
                }
                VLog.d(TAG, "mPageFrom is: " + pageFrom);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    public static void start(Activity activity, String pageFrom) {
        Intent intent = new Intent(activity, AccountChangePhoneActivity.class);
        intent.putExtra("pageFrom", pageFrom);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode, String pageFrom) {
        Intent intent = new Intent(activity, AccountChangePhoneActivity.class);
        intent.putExtra("pageFrom", pageFrom);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The base class handles the success first, and the flag then marks the screen to close with a
     * result.
     */
    @Override
    protected void onBindPhoneOrEmailSuccess(String url) {
        super.onBindPhoneOrEmailSuccess(url);
        closeWithResult = true;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        readPageFrom();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();

        setToolbarTitleRes(R.string.vivo_account_change_bind);
    }

    @Override
    public String getStartUrl() {
        HashMap<String, String> querys = new HashMap<>();
        // 用户当前语言和地区码
        querys.put("country", CountryHelper.getInstance().getCountry());
        querys.put("deviceType", "app");
        querys.put("lang", Locale.getDefault().toString());
        querys.put("verCode", "6.9.7.10");
        querys.put("from", "com.evmerel.account");
        querys.put("page_from", pageFrom);
        if ("1".equals(pageFrom)) {
            querys.put("fromAppScene", "loginModifyPhone");
        }
        // The face-support flag comes from FaceSupportManager at the time the URL is built.
        querys.put("supportFace", FaceSupportManager.getInstance().getSupportFace());

        String url = "https://usrsys.example/#/loginProblemPhoneBlockUp";
        url = UrlHelpers.buildUrl(url, querys);
        VLog.d(TAG, "url=" + url);
        return url;
    }

    /**
     * Covers closes started by the base class too, so a caller using startForResult sees RESULT_OK
     * after success whichever path ends the screen.
     */
    @Override
    public void finish() {
        if (closeWithResult) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    /**
     * After success, navigating back closes with RESULT_OK instead of using the base class's back
     * handling.
     */
    @Override
    protected void onNavigateBack() {
        if (closeWithResult) {
            finishWithResult();
        } else {
            super.onNavigateBack();
        }
    }

    /**
     * For a referrer containing the settings-secret package, LauncherActivity is started without
     * the url, and a launch failure is only logged. Any other referrer, including none, uses the
     * base jumpToLogin.
     */
    @Override
    protected void jumpToLogin(String url) {
        String reffer = this.referrerPackage;
        if (!TextUtils.isEmpty(reffer) && reffer.contains("com.vivo.settings.secret")) {
            try {
                Intent intent = new Intent(this, LauncherActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        } else {
            super.jumpToLogin(url);
        }
    }

    /**
     * The same rule as onNavigateBack applies to the system back key.
     */
    @Override
    public void onBackPressed() {
        if (closeWithResult) {
            finishWithResult();
        } else {
            super.onBackPressed();
        }
    }
}
