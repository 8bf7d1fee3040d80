/*
 * Pas entry of the security center. It logs a debug line, reports the click while the presenter
 * holds a view, then opens the account security item page with values 6 and "10".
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

public final class SecurityAccountPasClickListener implements View.OnClickListener {
    public final SecurityCenterActivity activity;
    public SecurityAccountPasClickListener(SecurityCenterActivity activity){ this.activity=activity; }
    @Override public void onClick(View v) {
        SecurityCenterActivity a = activity;
        SecurityCenterPresenter presenter = a.presenter;
        LogUtils.d("SecurityCenterPresenter", "reportSecurityCenterPasClick");
        BaseView view = presenter.activity;
        // A missing view drops only the report; the page opens either way.
        // SecurityPhoneClickListener makes the same call with 2 in place of 6.
        if (view != null) {
            HashMap<String, String> map = view.getCommonParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.SECURITY_CENTER_ACCOUNT_PAS_CLICK, map);
        }
        AccountSecurityItemActivity.startPage(a,6,"10",null,null);
    }
}
