/*
 * Handles the forgot-password link on the double-check screen. It opens the account security item
 * page with values 6 and "13", titled with the find-password string, then reports the click.
 */
package com.evmerel.account.feature.security.ui;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.security.presenter.OpenDoubleCheckPresenter;
import com.evmerel.account.feature.security.web.AccountSecurityItemActivity;
import com.vivo.ic.BaseLib;

import java.util.HashMap;

import mvp.BaseView;
import app.report.ReportHelper;
import app.report.ReportSingleton;

public final class DoubleCheckForgetPwdClickListener implements View.OnClickListener {
    public final OpenDoubleCheckActivity activity;
    public DoubleCheckForgetPwdClickListener(OpenDoubleCheckActivity activity){ this.activity = activity; }
    @Override
    public void onClick(View v) {
        OpenDoubleCheckActivity a = activity;
        OpenDoubleCheckActivity curActivity = a.mPresenter.view;
        // The page opens only while the presenter still holds its view; with none, the click opens
        // nothing.
        if(curActivity!=null) AccountSecurityItemActivity.startPage(curActivity,6,"13",null,
                BaseLib.getContext().getString(R.string.account_findpassword));
        OpenDoubleCheckPresenter presenter = a.mPresenter;
        BaseView view = presenter.view;
        // The report comes after the page start and is also skipped when the presenter has no
        // view.
        if (view != null) {
            HashMap<String, String> map = view.getCommonParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.DC_PWD_VERIFY_FORGET_PWD, map);
        }
    }
}
