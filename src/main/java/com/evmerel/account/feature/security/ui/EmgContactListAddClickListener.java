/*
 * Add button on the emergency contact list. After the rapid-click guard it reports the click, then
 * starts the no-verify check through the presenter's check manager.
 */
package com.evmerel.account.feature.security.ui;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.security.presenter.EmergencyContactPresenter;

import java.util.HashMap;

import mvp.BaseView;
import app.report.ReportHelper;
import app.report.ReportSingleton;

public final class EmgContactListAddClickListener implements View.OnClickListener {
    public final EmergencyContactActivity a;
    public EmgContactListAddClickListener(EmergencyContactActivity activity){ this.a=activity; }
    @Override public void onClick(View v){
        if(FunctionUtils.isNotRapidClick()){
            EmergencyContactActivity activity=a;
            EmergencyContactPresenter presenter = activity.presenter;
            BaseView view = presenter.activity;
            // Both the report and the check need the presenter's current activity. When it is
            // null, each is skipped and the click does nothing.
            if (view != null) {
                HashMap<String, String> map = view.getCommonParams();
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.EMERGENCY_CONTACT_LIST_ADD_CLICK, map);
            }
            // The check receives the presenter's activity as context, the presenter itself, and
            // the fixed values 1 and 4.
            EmergencyContactPresenter verifyPresenter = activity.presenter;
            EmergencyContactActivity current = verifyPresenter.activity;
            if (current != null) {
                verifyPresenter.accountNoVerifyCheckManager.requestNoVerifyCheck2(current, 1, verifyPresenter, 4, null);
            }
        }
    }
}
