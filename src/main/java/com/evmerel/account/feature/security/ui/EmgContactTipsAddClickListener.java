/*
 * Add button on the emergency-contact tips page. After the rapid-click guard it starts the
 * no-verify check, passing the activity twice with values 1 and 3, then reports the click.
 */
package com.evmerel.account.feature.security.ui;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;

import java.util.HashMap;

import app.report.ReportHelper;
import app.report.ReportSingleton;

public final class EmgContactTipsAddClickListener implements View.OnClickListener {
    public final EmergencyContactTipsActivity a;
    public EmgContactTipsAddClickListener(EmergencyContactTipsActivity activity){ this.a=activity; }
    @Override public void onClick(View v){
        if(FunctionUtils.isNotRapidClick()){
            EmergencyContactTipsActivity activity=a;
            // Here the check starts before the report, and the report needs no presenter view.
            activity.noVerifyCheckManager.requestNoVerifyCheck2(activity,1,activity,3,null);
            HashMap<String,String> map=activity.getCommonParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true,ReportConstants.EMERGENCY_CONTACT_ADD_BTN_CLICK,map);
        }
    }
}
