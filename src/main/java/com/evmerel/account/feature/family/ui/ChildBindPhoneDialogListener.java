/*
 * Handles the positive button of the bind-phone dialog, which GroupChildActionListener shows when
 * a child with no phone is being removed. It opens the child bind-phone screen for the presenter's
 * selected member and then reports the click. Both steps read the presenter's view and selected
 * member at click time, so a member must still be selected. Each step is skipped on its own when
 * the view is null. The negative button does nothing.
 */
package com.evmerel.account.feature.family.ui;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;
import com.evmerel.account.feature.family.web.ChildBindPhoneActivity;

import confirm.ContentTextDialog;
import mvp.BaseView;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class ChildBindPhoneDialogListener implements ContentTextDialog.ContentTextClickListener {

    public final FamilyGroupListActivity activity;

    public ChildBindPhoneDialogListener(FamilyGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContentTextPositiveClick(String params) {
        FamilyGroupListActivity activity = this.activity;
        FamilyGroupListPresenter presenter = activity.presenter;
        FamilyGroupListActivity view = presenter.view;
        if (view != null) {
            String openId = presenter.selectedMember.getOpenid();
            String nickName = presenter.selectedMember.getNickname();
            // Passes the fixed values 4 and "2" with the member's role, openid and nickname, and
            // uses the presenter's view as the launching context.
            ChildBindPhoneActivity.startChildBindPhone(4, presenter.selectedMember.getAccountRole(), view, "2", openId, nickName);
        }
        FamilyGroupListPresenter reportPresenter = activity.presenter;
        BaseView reportView = reportPresenter.view;
        if (reportView != null) {
            HashMap<String, String> paramMap = reportView.getCommonParams();
            // widget_state "1" and the current user's role are added to the common report
            // parameters before the bind-click event is sent.
            paramMap.put("widget_state", "1");
            paramMap.put("role", String.valueOf(reportPresenter.selectedMember.getCurrentUserRole()));
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.MEMBER_REMOVE_BIND_PHONE_DIALOG_BIND_CLICK,
                    paramMap);
        }
    }

    @Override
    public void onContentTextNegativeClick() {
    }
}
