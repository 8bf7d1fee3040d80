/*
 * Appeal entry of the security center. In the China region it reports the click and opens the
 * safe-center web page; elsewhere it only shows a service-unavailable toast.
 */
package com.evmerel.account.feature.security.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.security.presenter.SecurityCenterPresenter;
import com.evmerel.account.feature.security.web.AccountSafeCenterWebActivity;
import com.vivo.ic.BaseLib;

import java.util.HashMap;

import mvp.BaseView;
import app.report.ReportHelper;
import app.report.ReportSingleton;

public final class SafeCenterAppealClickListener implements View.OnClickListener {
    public final SecurityCenterActivity activity;
    public SafeCenterAppealClickListener(SecurityCenterActivity activity){ this.activity=activity; }
    @Override public void onClick(View v){
        // The region check gates both steps, so outside China nothing is reported.
        if(FunctionUtils.isChinaRegion()){
            SecurityCenterActivity a = activity;
            SecurityCenterPresenter presenter = a.presenter;
            BaseView view = presenter.activity;
            // Without a presenter view the report is skipped, but the page still opens.
            if (view != null) {
                HashMap<String, String> map = view.getCommonParams();
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.SAFE_AND_PWD_APPEAL_CLICK, map);
            }
            a.startActivity(new Intent(a,AccountSafeCenterWebActivity.class));
        }else{
            // The toast uses the application context from BaseLib rather than this activity.
            Toast.makeText(BaseLib.getContext(),R.string.service_no_available,Toast.LENGTH_SHORT).show();
        }
    }
}
