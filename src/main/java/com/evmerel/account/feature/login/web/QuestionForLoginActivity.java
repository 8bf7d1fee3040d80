/*
 * Shows the fixed help page for login problems and lets that page open account unfreezing. launch
 * passes a tag for the calling screen, which onActivityCreate stores and getUrl forwards as
 * from_activity. initView registers the jumpToAccountUnfreeze JS handler and reports a page-entry
 * event straight away.
 */
package com.evmerel.account.feature.login.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import app.report.ReportHelper;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;

public class QuestionForLoginActivity extends BaseWebActivity {

    public static final int REQUEST_CODE = 0;
    public String fromActivity;

    /**
     * Started without a request code, so nothing here returns a result to the caller.
     */
    public static void launch(Activity activity, String str) {
        Intent intent = new Intent(activity, QuestionForLoginActivity.class);
        intent.putExtra("from_activity", str);
        activity.startActivity(intent);
    }

    @Override
    public final String getUrl() {
        boolean isSkipSetupApp = FunctionUtils.isInSetupWizard(this.loginPkgName);
        HashMap params = new HashMap();
        params.put("lang", RhythmAnimationHelper.putPairAndBuildKey(params, "country", "CN", "deviceType", "app"));
        params.put("verCode", "7.4.2.10");
        params.put("from", "com.evmerel.account");
        // The builder is handed to appendAndLog and not used afterwards, so it does not affect the
        // URL.
        StringBuilder builder = new StringBuilder("mLoginPkgName, ");
        androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(this.loginPkgName, "QuestionForLoginActivity", builder);
        // Only this one login package name adds fromtype=union; every other package omits the
        // parameter.
        if ("com.vivo.sdkplugin".equals(this.loginPkgName)) {
            params.put("fromtype", "union");
        }
        params.put("from_activity", this.fromActivity);
        params.put("isSetupwizard", isSkipSetupApp ? "1" : "0");
        String buildUrl = UrlHelpers.buildUrl("https://accounts.example/#/loginProblemEncounterProblem", params);
        AuthInfoTextHelpers.logValue("url=", buildUrl, "QuestionForLoginActivity");
        return buildUrl;
    }

    @Override
    public final void onActivityCreate(Bundle bundle) {
        // Read before calling super.onActivityCreate, unlike the other activities here, so the
        // field is set before any base-class setup runs.
        this.fromActivity = getIntent().getStringExtra("from_activity");
        super.onActivityCreate(bundle);
    }

    @Override
    public final void initView() {
        super.initView();
        registerJsHandler("jumpToAccountUnfreeze", new CallBack() {
            @Override
            public final void onCallBack(String str, String str2) {
                QuestionForLoginActivity.this.jumpToAccountUnfreeze();
            }
        });
        HashMap<String, String> reportParams = getReportParams();
        androidx.appcompat.widget.RequestParamTextHelpers.beforeEventReport();
        // The entry event carries the current time in milliseconds as a string, "0", the params
        // from getReportParams, and true.
        ReportHelper.reportImmediateEvent(ReportConstants.UNION_LOGIN_QUESTION_PAGE_IN, String.valueOf(System.currentTimeMillis()), "0", reportParams, true);
    }

    private void jumpToAccountUnfreeze() {
        // Opens unfreezing with request code 1 and jump_from_help_page set to true; this class
        // does not override onActivityResult.
        ARouterWrapper.buildPostcard(this, "/feature_security/AccountUnfreezeActivity").withBoolean("jump_from_help_page", true).navigation(this, 1);
    }
}
