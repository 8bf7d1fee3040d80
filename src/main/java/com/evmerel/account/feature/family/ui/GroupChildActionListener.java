/*
 * Handles the item picked in the child-actions dialog on the family-group list. Item 0 opens the
 * child-delete screen for the presenter's selected member. Item 1 removes the child from the
 * group, but first asks for a phone binding when the child has none, with
 * ChildBindPhoneDialogListener handling the dialog's positive button. Each branch then reports its
 * click with the current user's role. Other item indexes do nothing, and nothing runs while the
 * activity has no presenter.
 */
package com.evmerel.account.feature.family.ui;

import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.family.bean.FamilyMemDetailsRspBean;
import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;
import com.evmerel.account.feature.family.web.ChildDeleteActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import com.evmerel.account.base.widget.dialog.common.CommonDialog.DialogClickListener;
import mvp.BaseView;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class GroupChildActionListener implements DialogClickListener {

    public final FamilyGroupListActivity activity;

    public GroupChildActionListener(FamilyGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogItemClick(int which, String tag) {
        FamilyGroupListActivity activity = this.activity;
        if (which == 0) {
            FamilyGroupListPresenter presenter = activity.presenter;
            if (presenter != null) {
                VLog.i("FamilyGroupListPresenter", "deleteChild()");
                FamilyGroupListActivity view = presenter.view;
                if (view != null) {
                    String openId = presenter.selectedMember.getOpenid();
                    String nickName = presenter.selectedMember.getNickname();
                    String avatarUrl = presenter.selectedMember.getAvatarUrl();
                    // Launches with the fixed value 3 and the member's role, openid, nickname and
                    // avatar URL, using the presenter's view as context.
                    ChildDeleteActivity.startChildDelete(3, presenter.selectedMember.getAccountRole(), view, openId, nickName,
                            avatarUrl);
                }
                // Reporting is separate from the launch above and is skipped only when the view is
                // null. selectedMember must be set here, because its role is read directly.
                FamilyGroupListPresenter reportPresenter = activity.presenter;
                BaseView reportView = reportPresenter.view;
                if (reportView != null) {
                    HashMap<String, String> paramMap = reportView.getCommonParams();
                    paramMap.put("role", String.valueOf(reportPresenter.selectedMember.getCurrentUserRole()));
                    ReportSingleton.getInstance();
                    ReportHelper.reportTraceEvent(true, ReportConstants.DELETE_CHILD_CLICK, paramMap);
                }
            }
        } else if (which == 1) {
            FamilyGroupListPresenter presenter = activity.presenter;
            if (presenter != null) {
                VLog.i("FamilyGroupListPresenter", "removeChildFromGroup()");
                if (presenter.view != null) {
                    FamilyMemDetailsRspBean memberDetails = presenter.selectedMember;
                    // An empty or null phone means removal must wait for a phone binding. A null
                    // selected member falls to the else branch, so removeChildMember is called.
                    if (memberDetails != null && TextUtils.isEmpty(memberDetails.getPhone())) {
                        // the child has no phone bound yet, ask to bind one first
                        FamilyGroupListActivity view = presenter.view;
                        // For a finishing view, no dialog is shown and no removal happens, but the
                        // click is still reported below.
                        if (!view.isFinishing()) {
                            String message = view.getString(R.string.remove_child_bind_phone_msg_new);
                            String bindText = view.getString(R.string.kid_bind_phone_dialog_btn);
                            // above font level 6 another button text is used
                            String positiveText = FontSizeUtils.getFontSizeLevel(BaseLib.getContext()) > 6
                                    ? view.getString(R.string.bind_phone_number) : bindText;
                            String cancelText = view.getString(R.string.cancel_btn);
                            // The dialog is tagged "ChildBindPhoneDialog". Its positive button is
                            // wired to ChildBindPhoneDialogListener with the same view, which
                            // opens the bind-phone screen.
                            DialogHelper.showCustomDialog(view, view.getDialogFragmentManager(), "ChildBindPhoneDialog",
                                    message, null, "", positiveText, cancelText, 0)
                                    .setContentTextClickListener(new ChildBindPhoneDialogListener(view));
                        }
                    } else {
                        presenter.removeChildMember();
                    }
                }
                // This event is reported both when the child was removed and when the bind dialog
                // was shown instead.
                FamilyGroupListPresenter reportPresenter = activity.presenter;
                BaseView reportView = reportPresenter.view;
                if (reportView != null) {
                    HashMap<String, String> paramMap = reportView.getCommonParams();
                    paramMap.put("role", String.valueOf(reportPresenter.selectedMember.getCurrentUserRole()));
                    ReportSingleton.getInstance();
                    ReportHelper.reportTraceEvent(true, ReportConstants.REMOVE_KID_CHOOSE_REMOVE_CLICK, paramMap);
                }
            }
        }
    }
}
