/*
 * Web page for the case where a message code does not arrive, shown with a close button and its
 * own toolbar title. getStartUrl builds the page address from country, language, app and entry
 * parameters, including pageFrom read from the launch intent. Once onBindPhoneOrEmailSuccess has
 * fired, finish, navigation back and the back key all end with RESULT_OK for a caller that used
 * launchForResult.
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
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Locale;

public class MsgNotGetActivity extends BaseWebActivity {
    /**
     * Set once a phone or email has been bound and never cleared; while true, finish reports
     * RESULT_OK.
     */
    private boolean resultSetOnFinish = false;
    /**
     * Defaults to "0" when the intent has no non-empty pageFrom extra, as when the page is opened
     * through launch.
     */
    private String pageFrom = "0";

    @Override
    protected void onBindPhoneOrEmailSuccess(String token) {
        super.onBindPhoneOrEmailSuccess(token);
        resultSetOnFinish = true;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        readPageFrom();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        showCloseNavigation();
        setToolbarTitleRes(R.string.can_not_get_msg_code);
    }

    @Override
    public String getStartUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("country", CountryHelper.getInstance().getCountryCode());
        params.put("deviceType", "app");
        // Locale.toString joins language and country with an underscore, for example "en_US".
        params.put("lang", Locale.getDefault().toString());
        params.put("verCode", "6.9.7.10");
        params.put("from", "com.evmerel.account");
        params.put("page_from", pageFrom);
        // The value is "1" only when fromPackageName equals the package name compared here. A null
        // fromPackageName gives "0" because equals is called on the literal.
        params.put("isSetupwizard", "com.vivo.setupwizard".equals(fromPackageName) ? "1" : "0");
        return UrlHelpers.buildUrl("https://usrsys.example/#/loginProblemUnableCode", params);
    }

    @Override
    public void finish() {
        if (resultSetOnFinish) {
            // This also covers exits through plain finish calls, not only the back paths below.
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onNavigateBack() {
        if (resultSetOnFinish) {
            finishWithResultOk();
        } else {
            super.onNavigateBack();
        }
    }

    @Override
    public void onBackPressed() {
        if (resultSetOnFinish) {
            finishWithResultOk();
        } else {
            super.onBackPressed();
        }
    }

    private void finishWithResultOk() {
        // Reached only while resultSetOnFinish is true, so finish sets the same RESULT_OK a second
        // time.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 读出参数数据
     */
    private void readPageFrom() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                String strPageFrom = intent.getStringExtra("pageFrom");
                // An empty or missing extra keeps the default value.
                if (!TextUtils.isEmpty(strPageFrom)) {
                    pageFrom = strPageFrom;
                }
                VLog.d("MsgNotGetActivity", "mPageFrom is: " + pageFrom);
            }
        } catch (Exception e) {
            VLog.e("MsgNotGetActivity", "", e);
        }
    }

    /**
     * 跳转到收不到短信验证码流程页面，并等待返回结果
     *
     * @param activity 起始界面
     * @param pageFrom 页面来源
     */
    public static void launchForResult(Activity activity, int requestCode, String pageFrom) {
        Intent intent = new Intent(activity, MsgNotGetActivity.class);
        intent.putExtra("pageFrom", pageFrom);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到收不到短信验证码流程页面
     */
    public static void launch(Activity activity) {
        // Passes no pageFrom, so the page sends "0". The activity is started without a request
        // code, so any result set on finish is not delivered to the caller.
        Intent intent = new Intent(activity, MsgNotGetActivity.class);
        activity.startActivity(intent);
    }
}
