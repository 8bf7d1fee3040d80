/*
 * Shows the email-binding web page, optionally as part of a security guide passed in the
 * "bindSecurityGuide" parcelable extra. With a guide, the URL carries the guide's random number
 * and H5 scene, and the default title is not set. Leaving by the system back or the back control
 * then first reports a guide-close trace event. A bind success from the page finishes with
 * RESULT_OK.
 */
package com.evmerel.account.feature.security.web;

import android.os.Bundle;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.bean.BindSecurityGuideRspBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.vivo.ic.VLog;

import java.util.HashMap;

/**
 * 绑定邮箱
 */
@Route(path = "/feature_security/BindEmailActivity")
public class BindEmailActivity extends BaseWebActivity {
    /**
     * Null when the extra is absent or reading it fails; null means the plain binding flow with no
     * guide parameters and no close reporting.
     */
    public BindSecurityGuideRspBean securityGuide;

    @Override
    public final void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        try {
            // A failure here is logged and leaves securityGuide null.
            securityGuide = getIntent().getParcelableExtra("bindSecurityGuide");
        } catch (Exception e) {
            VLog.e("BindEmailActivity", "", e);
        }
    }

    @Override
    public final void initTitle() {
        super.initTitle();
        if (securityGuide == null) {
            setTitleResId(R.string.account_and_safe);
        }
        setBackEnabled();
    }

    @Override
    public final String buildPageUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("lang", RhythmAnimationHelper.putRegionParams(params, "country", "CN", "deviceType", "app"));
        params.put("verCode", DeviceInfo.romVersion);
        params.put("from", "com.evmerel.account");

        if (securityGuide != null) {
            // The guide values are copied as returned by the bean.
            params.put("completeRandomNum", securityGuide.getCompleteRandomNum());
            params.put("h5Scene", securityGuide.getH5Scene());
        }

        String url = UrlHelpers.buildUrl("https://usercenter.example/#/appBindEmail", params);
        AuthInfoTextHelpers.logValue("url=", url, "BindEmailActivity");
        return url;
    }

    @Override
    public final void onBackPressed() {
        // Only guide flows report the close event, tagged with infor_bind_1 set to "2".
        if (securityGuide != null) {
            HashMap<String, String> params = getCommonParams();
            params.put("infor_bind_1", "2");
            new ReportHelper();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.FIND_PWD_GUIDE_DIALOG_CLOSE_CLICK, params);
        }
        // No result is set on this path, so the caller receives any result set earlier or the
        // default cancelled result.
        super.onBackPressed();
    }

    @Override
    public final void handleBack() {
        if (securityGuide != null) {
            HashMap<String, String> params = getCommonParams();
            params.put("infor_bind_1", "2");
            new ReportHelper();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.FIND_PWD_GUIDE_DIALOG_CLOSE_CLICK, params);
        }
        // Unlike onBackPressed, the back control finishes directly instead of calling the base
        // handler.
        finish();
    }

    @Override
    public final void onBindSuccess(String resultCode) {
        // The result code from the page is not inspected; any bind success closes with RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
