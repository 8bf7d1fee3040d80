/*
 * Security phone entry of the security center. It logs a debug line, reports the click while the
 * presenter holds a view, and opens the account security item page with 2 and "10".
 */
package com.evmerel.account.feature.security.ui;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.security.presenter.SecurityCenterPresenter;
import com.evmerel.account.feature.security.web.AccountSecurityItemActivity;

import java.util.HashMap;

import logging.LogUtils;
import mvp.BaseView;
import app.report.ReportHelper;
import app.report.ReportSingleton;

public final class SecurityPhoneClickListener implements View.OnClickListener {
    public final SecurityCenterActivity activity;
    public SecurityPhoneClickListener(SecurityCenterActivity activity){ this.activity=activity; }
    @Override public void onClick(View v) {
        SecurityCenterActivity a = activity;
        SecurityCenterPresenter presenter = a.presenter;
        LogUtils.d("SecurityCenterPresenter", "reportSecurityCenterPhoneClick");
        BaseView view = presenter.activity;
        // Without a view only the report is dropped; the page still opens.
        // SecurityAccountPasClickListener makes the same call with 6 in place of 2.
        if (view != null) {
            HashMap<String, String> map = view.getCommonParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.SECURITY_CENTER_ACCOUNT_PHONE_CLICK, map);
        }
        AccountSecurityItemActivity.startPage(a,2,"10",null,null);
    }
}
