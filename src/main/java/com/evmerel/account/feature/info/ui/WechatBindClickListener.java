/*
 * Reports the bind click with the activity's common parameters, then routes to the
 * OauthManagerActivity page of the security feature, using the activity as the navigation context.
 */
package com.evmerel.account.feature.info.ui;

import android.view.View;

import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.libwrapper.ARouterWrapper;

public class WechatBindClickListener implements View.OnClickListener {
    public final PersonalInfoActivity activity;

    public WechatBindClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReportSingleton.getInstance();
        ReportHelper.getInstance().reportTraceEvent(true, ReportConstants.INFO_BIND_WECHAT_CLICK,
                activity.getCommonParams());
        // Navigation follows the report on every tap, with no rapid-click check.
        ARouterWrapper.buildPostcard(activity, "/feature_security/OauthManagerActivity").navigation(activity);
    }
}
