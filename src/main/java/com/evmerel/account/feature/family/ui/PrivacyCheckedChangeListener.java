/*
 * Copies the privacy checkbox state into activity.policyAccepted and reports each change. The flag
 * is updated before reporting, so it stays correct even when the presenter has no view and the
 * report is skipped.
 */
package com.evmerel.account.feature.family.ui;

import android.widget.CompoundButton;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.feature.family.presenter.CreateChildByPhonePresenter;

import app.report.ReportHelper;

import java.util.HashMap;

public final class PrivacyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final CreateChildByPhoneActivity activity;

    public PrivacyCheckedChangeListener(CreateChildByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        activity.policyAccepted = checked;
        CreateChildByPhonePresenter presenter = activity.presenter;
        if (presenter.view != null) {
            HashMap<String, String> paramMap = presenter.view.getCommonParams();
            paramMap.put("child_account", String.valueOf(2));
            paramMap.put("role", String.valueOf(presenter.accountRole));
            // 1-勾上，2-取消勾选
            paramMap.put("check", checked ? "1" : "2");
            // page_type is "0" on the child-account page and "1" otherwise, and is added through
            // CommonUtils.putToMap rather than put.
            CommonUtils.putToMap("page_type", presenter.isChildAccountPage ? "0" : "1", paramMap);
            ReportHelper.reportTraceEvent(true, ReportConstants.CREATE_CHILD_PRIVACY_CHECKBOX, paramMap);
        }
    }
}
