/*
 * Handles the security event guide button. It reports the click with a button name derived from
 * guideType and records that the button was used. For guideType 1 it loads the authorization list;
 * for any other type it opens the security event list and closes the guide.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.feature.family.presenter.SecurityEventGuidePresenter;

import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.ui.BaseDialogActivity;

import java.util.HashMap;

public final class SecurityEventGuideClickListener implements View.OnClickListener {

    public final /* synthetic */ SecurityEventGuideActivity activity;

    public SecurityEventGuideClickListener(SecurityEventGuideActivity securityEventGuideActivity) {
        this.activity = securityEventGuideActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SecurityEventGuidePresenter securityEventGuidePresenter = this.activity.presenter;
        // Without a presenter the click is ignored completely, so nothing is reported, stored or
        // opened.
        if (securityEventGuidePresenter == null) {
            return;
        }
        SecurityEventGuideActivity securityEventGuideActivity = this.activity;
        int guideType = securityEventGuideActivity.guideType;
        BaseDialogActivity baseDialogActivity = securityEventGuidePresenter.activity;
        // Reporting needs the presenter's activity for common parameters and is skipped when that
        // activity is null. The steps below still run.
        if (baseDialogActivity != null) {
            HashMap<String, String> hashMap = baseDialogActivity.getCommonParams();
            // button_name is 1 for guideType 1 and 2 for every other type, which matches the
            // branch taken below.
            if (guideType == 1) {
                hashMap.put("button_name", "1");
            } else {
                hashMap.put("button_name", "2");
            }
            ReportSingleton.getInstance();
            securityEventGuidePresenter.reporter.getClass();
            ReportHelper.reportTraceEvent(true, ReportConstants.SECURITY_EVENT_GUIDE_BTN_CLICK, hashMap);
        }
        // The flag is stored before either branch, so it is set even if a later step fails.
        AccountPreferencesHelper.putUserBoolean("is_jump_security_event_btn_click", true);
        if (securityEventGuideActivity.guideType == 1) {
            // The guide stays open here, unlike the other branch.
            securityEventGuideActivity.presenter.loadAuthList();
        } else {
            // Passes the guide's organizer, group and origin fields to the list screen, with an
            // empty final argument.
            SecurityEventListActivity.start(securityEventGuideActivity, securityEventGuideActivity.organizeNickname, securityEventGuideActivity.organizeAccount, securityEventGuideActivity.fromExternalApp, securityEventGuideActivity.familyGroup, "");
            securityEventGuideActivity.finish();
        }
    }
}
