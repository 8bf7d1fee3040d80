/*
 * Turns the business-status reply that requestVideData asks for into a removal dialog for the
 * member chosen on the list page. Both callbacks call showDialog on the page as soon as a reply or
 * failure reaches a live view. On code 0, the reply is matched against the presenter's
 * selectedMember, which requestVideData set just before sending this request. Account role 1 gets
 * a confirm dialog whose wording depends on cloud space use and the nickname. Role 2 gets a
 * two-option list dialog plus a trace report. A non-zero code shows only the server message.
 */
package com.evmerel.account.feature.family.presenter;

import android.text.TextUtils;

import common.CommonListDialog;
import app.report.ReportSingleton;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.family.bean.FamilyMemDetailsRspBean;
import com.evmerel.account.feature.family.bean.FamilyMemStatusBean;
import com.evmerel.account.feature.family.ui.ChildRemoveFirstOptionListener;
import com.evmerel.account.feature.family.ui.ChildRemoveSecondOptionListener;
import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;
import com.evmerel.account.feature.family.ui.FamilyGroupListDialogListener;
import com.vivo.ic.VLog;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Bound to one presenter, this callback reads the presenter's view and selectedMember when the
 * reply arrives, not when the request was sent.
 */
class FamilyGroupListPresenter$11 extends CallBack<DataRsp<FamilyMemStatusBean>> {
    public final FamilyGroupListPresenter presenter;

    public FamilyGroupListPresenter$11(FamilyGroupListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Exception exception) {
        FamilyGroupListActivity view = presenter.view;
        // initViewIfPresent sets the view to null, so a failure that arrives after the page is
        // gone changes nothing.
        if (view == null) {
            return;
        }
        view.showDialog();
        VLog.e("FamilyGroupListPresenter", "requestMemberStatus failure", exception);
    }

    @Override
    public void onResponse(okhttp3.Response call, String response, DataRsp<FamilyMemStatusBean> responeBean) {
        FamilyGroupListPresenter presenter = this.presenter;
        // A reply is ignored unless the page is still attached and the body parsed; in that case
        // showDialog is not called either.
        if (presenter.view != null && responeBean != null) {
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("startRequest response=", response, "FamilyGroupListPresenter");
            // showDialog runs before the code is checked, so it happens for error codes as well as
            // success.
            presenter.view.showDialog();
            // Any non-zero code leads to no dialog at all; the message is shown only when the
            // server sent a non-empty one.
            if (responeBean.getCode() != 0) {
                if (!TextUtils.isEmpty(responeBean.getMsg())) {
                    presenter.view.showResultCode(0, responeBean.getMsg());
                }
            } else {
                FamilyGroupListActivity activity = presenter.view;
                FamilyMemDetailsRspBean member = presenter.selectedMember;
                FamilyMemStatusBean status = responeBean.mData;
                // A dialog is built only for a member that is still selected and a page that is
                // not finishing, so a reply that arrives while the activity closes opens nothing.
                if (member != null) {
                    if (!activity.isFinishing()) {
                        // Roles other than 1 and 2 fall through both branches and show nothing
                        // after showDialog.
                        if (1 == member.getAccountRole()) {
                            String message;
                            String title;
                            // The message is filled only when the member uses the family cloud space. A
                            // missing nickname falls back to generic wording.
                            if (status != null && status.isCloudSpaceUsed()) {
                                // Example: a nickname such as "Ann" fills both templates, giving a
                                // title and a message that name her. With no nickname, the generic
                                // title is used and the message template is filled with the
                                // generic others wording.
                                if (!TextUtils.isEmpty(member.getNickname())) {
                                    title = String.format(activity.getString(R.string.remove_family_tips), member.getNickname());
                                    message = String.format(activity.getString(R.string.remove_family_msg), member.getNickname());
                                } else {
                                    title = activity.getString(R.string.remove_family_title);
                                    message = String.format(activity.getString(R.string.remove_family_msg),
                                            activity.getString(R.string.remove_family_msg_others));
                                }
                            } else {
                                // When cloud space is unused, or no status came back, the message
                                // is empty and only the title varies with the nickname.
                                title = !TextUtils.isEmpty(member.getNickname())
                                        ? String.format(activity.getString(R.string.remove_family_tips), member.getNickname())
                                        : activity.getString(R.string.remove_family_title);
                                message = "";
                            }
                            String ok = activity.getString(R.string.remove_member);
                            String cancel = activity.getString(R.string.cancel_btn);
                            // The confirm dialog is tagged RemoveMemDialog, and
                            // FamilyGroupListDialogListener receives its content-text clicks.
                            DialogHelper.showCustomDialog(activity, activity.getDialogFragmentManager(), "RemoveMemDialog", title, null,
                                    message, ok, cancel, 2).setContentTextClickListener(new FamilyGroupListDialogListener(activity));
                        } else if (2 == member.getAccountRole()) {
                            // The two options are added in the same order as the first and second
                            // listeners set below, so reordering one without the other swaps the
                            // actions.
                            ArrayList<String> options = new ArrayList<>();
                            options.add(activity.getString(R.string.delete_child_account));
                            options.add(activity.getString(R.string.remove_and_transform));
                            CommonListDialog dialog = DialogHelper.showListDialog(activity, activity.getDialogFragmentManager(),
                                    "ChildRemoveDialog", options);
                            dialog.firstOptionListener = new ChildRemoveFirstOptionListener(activity);
                            dialog.secondOptionListener = new ChildRemoveSecondOptionListener(activity);
                            // The report goes through the activity's presenter and sends
                            // selectedMember's current user role; the view check protects
                            // getCommonParams.
                            FamilyGroupListPresenter listPresenter = activity.presenter;
                            if (listPresenter.view != null) {
                                HashMap<String, String> params = listPresenter.view.getCommonParams();
                                params.put("role", String.valueOf(listPresenter.selectedMember.getCurrentUserRole()));
                                ReportSingleton.getInstance();
                                app.report.ReportHelper.reportTraceEvent(true, ReportConstants.REMOVE_KID_CHOOSE_DIALOG_SHOW, params);
                            }
                        }
                    }
                }
            }
        }
    }
}
