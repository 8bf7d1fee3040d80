/*
 * Hosts the account-management web page and reports how the page was opened. The from_type extra
 * (default 3) sets the isNeedClose value passed to the page, which is 1 for types 1 and 3. It also
 * decides whether bind and password successes set RESULT_OK, which happens for every type except 2
 * and 4. JavaScript handlers open the authorization manager, account deletion and account freeze
 * screens. A user who is logged out when the activity resumes is sent to login.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.module.face.FaceSupportHelper;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;
import java.util.Locale;

public class AccountInfoActivity extends BaseWebActivity {
    /**
     * Sent to the page as the isNeedClose query value. It becomes 1 only when fromType is 1 or 3.
     */
    private int isNeedClose = 0;
    /**
     * The field default matches the intent default of 3, so a missing extra and a missing intent
     * behave the same.
     */
    private int fromType = 3;

    private void jumpToAccountFreeze() {
        Intent intent = new Intent(this, AccountFreezeActivity.class);
        startActivity(intent);
    }

    private void reportSourceType() {
        // Starts from the base report params, or from an empty map when they are null, then adds
        // source_type. For example, fromType 2 reports "2".
        HashMap<String, String> params = getReportParams();
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("source_type", String.valueOf(fromType));
        new EventReporter().report(ReportKeys.getInstance().getAccountInfoPageEvent(), params);
    }

    /**
     * Uses startActivity, so any result set later has no caller waiting for it on this path.
     */
    public static void start(Activity activity, int fromType) {
        Intent intent = new Intent(activity, AccountInfoActivity.class);
        intent.putExtra("from_type", fromType);
        activity.startActivity(intent);
    }

    @Override
    protected void onBindPhoneOrEmailSuccess(String js_callback) {
        // Types 2 and 4 set no result; every other type marks success. In each case the JavaScript
        // callback is still answered.
        if (fromType != 2 && fromType != 4) {
            setResult(Activity.RESULT_OK);
        }
        callJsResult(js_callback, null, null);
    }

    @Override
    protected void onBindQuestionsSuccess(String js_callback) {
        if (fromType != 2 && fromType != 4) {
            setResult(Activity.RESULT_OK);
        }
        callJsResult(js_callback, null, null);
    }

    @Override
    protected void onUpdatePasswordSuccess(String js_callback) {
        if (fromType != 2 && fromType != 4) {
            setResult(Activity.RESULT_OK);
        }
        callJsResult(js_callback, null, null);
    }


    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // Scheme handling runs before from_type is read from the intent.
        handleSchemeLaunch();
        try {
            Intent intent = getIntent();
            if (intent != null) {
                fromType = intent.getIntExtra("from_type", 3);
            }
        } catch (Exception e) {
            VLog.e("AccountInfoActivity", "", e);
        }
        // For example, fromType 1 or 3 gives isNeedClose 1, while 2 or 4 leaves it 0.
        if (fromType == 1
                || fromType == 3) {
            isNeedClose = 1;
        }
        if (hasAllPermissions()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        setToolbarTitleRes(R.string.account_manage_title);
        initNavigation();

        //我的设备，迁移到授权管理页
        registerJsHandler("jumpToOauthManager", new CallBack() {
            @Override
            public void onCallBack(String name, String data) {
                // The tap is ignored when the authorization manager is disabled.
                if (FunctionUtils.isOauthManagerEnabled()) {
                    OauthManagerActivity.startOauthManager(AccountInfoActivity.this);
                }
            }
        });
        //删除账号
        registerJsHandler("jumpToDeleteAccount", new CallBack() {
            @Override
            public void onCallBack(String name, String data) {
                AccountDeleteActivity.start(AccountInfoActivity.this);
            }
        });
        //账号冻结
        registerJsHandler("jumpToAccountFreeze", new CallBack() {
            @Override
            public void onCallBack(String name, String data) {
                jumpToAccountFreeze();
            }
        });
    }

    @Override
    public String getStartUrl() {
        // Country, locale, face support and isNeedClose are passed as query values for the page to
        // read.
        HashMap<String, String> queryParamsMap = new HashMap<>();
        queryParamsMap.put("country", CountryHelper.getInstance().getCountryCode());
        queryParamsMap.put("deviceType", "app");
        queryParamsMap.put("lang", Locale.getDefault().toString());
        queryParamsMap.put("verCode", "6.9.7.10");
        queryParamsMap.put("from", "com.evmerel.account");
        queryParamsMap.put("supportFace", FaceSupportHelper.getInstance().getSupportFace());
        queryParamsMap.put("isNeedClose", String.valueOf(isNeedClose));
        String url = UrlHelpers.buildUrl("https://usrsys.example/#/personalCenter", queryParamsMap);
        VLog.d("AccountInfoActivity", "url=" + url);
        return url;
    }

    @Override
    protected void onNavigateBack() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a user who logged out elsewhere is sent to login.
        if (!AccountManager2.getInstance().isLogin()) {
            jumpToLogin(null);
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        // The source-type report is sent only after permissions are granted.
        super.onAllPermissionGranted2();
        reportSourceType();
    }
}
