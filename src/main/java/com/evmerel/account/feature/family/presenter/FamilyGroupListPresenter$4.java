/*
 * Handles the reply to a request that resends a family invitation to the one invitee whose open id
 * is given at construction. On code 0 with data, it sets the new expiry on matching entries in the
 * presenter's stored invite list, shows a success layout and redraws the member list from that
 * stored data without refetching. Other codes lead to the invite commit page, a full reload
 * through requestFamilyGroup5, a failure alert, account verification or a plain message. A
 * transport failure only logs and dismisses loading.
 */
package com.evmerel.account.feature.family.presenter;

import android.content.Intent;
import android.text.TextUtils;

import logging.LogUtils;
import app.navigation.AccountVerifyNavigator;
import collection.CollectionUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.family.bean.FamilyGroupRspBean;
import com.evmerel.account.feature.family.bean.FamilyReInviteBean;
import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;
import com.evmerel.account.feature.family.ui.InviteMemberCommitActivity;
import com.vivo.ic.VLog;

import okhttp3.Call;

import java.util.List;

/**
 * One instance per resend, so each reply is matched against its own openId.
 */
class ResendInvitationCallback extends CallBack<DataRsp<FamilyReInviteBean>> {
    public final FamilyGroupListPresenter presenter;
    public final String openId;

    public ResendInvitationCallback(FamilyGroupListPresenter presenter, String openId) {
        this.presenter = presenter;
        this.openId = openId;
    }

    @Override
    public void onResponse(okhttp3.Response call, String response, DataRsp<FamilyReInviteBean> rspBean) {
        FamilyGroupListPresenter presenter = this.presenter;

        // Nothing happens when the page is gone or the body is null.
        if (presenter.view != null && rspBean != null) {
            LogUtils.logByMode("FamilyGroupListPresenter", "resend invitation response");
            int code = rspBean.getCode();
            switch (code) {
                case 0:
                    FamilyReInviteBean reInviteBean = rspBean.mData;
                    if (reInviteBean != null) {
                        FamilyGroupRspBean setGroup = presenter.data.getFamilyGroupRspBean();
                        // With no stored group, or an empty invite list, a successful reply
                        // changes nothing on screen, not even the success layout; the same holds
                        // when the reply carries no data.
                        if (setGroup != null && !CollectionUtils.isEmpty(setGroup.getInviteList())) {
                            int msgExpire = reInviteBean.getMsgExpire();
                            List<FamilyGroupRspBean.InviteItemBean> inviteList = setGroup.getInviteList();
                            for (FamilyGroupRspBean.InviteItemBean bean : inviteList) {
                                String userOpenid = bean.getOpenid();
                                // Matching ignores case, and every matching entry is updated, not
                                // just the first; openId must be non-null or equalsIgnoreCase
                                // throws.
                                if (openId.equalsIgnoreCase(userOpenid)) {
                                    // The expiry comes from the reply's msgExpire, and
                                    // resetEffectTimeType is applied after it on each matched
                                    // entry.
                                    bean.setEffectTime(msgExpire);
                                    bean.resetEffectTimeType();
                                }
                            }
                            presenter.view.setLayoutMode(R.string.family_resend_invitation_succ, 0);

                            FamilyGroupListActivity listActivity = presenter.view;
                            if (listActivity != null) {
                                // The redraw is built from the stored data just edited, so the new
                                // expiry shows without another list request.
                                listActivity.updateMemberContent(presenter.data.parseFamilyGroupItems(),
                                        presenter.data.parseSharedServiceItems(), presenter.data.buildServiceItems(), presenter.data.shouldShowTips());
                            }
                        }
                    }
                    break;
                case 30007:
                case 30001:
                    // Codes 30007 and 30001 open InviteMemberCommitActivity with fromInviteType 5
                    // and the server message as errorMsg, and leave local data unchanged.
                    Intent intent = new Intent(presenter.view, InviteMemberCommitActivity.class);
                    intent.putExtra("fromInviteType", 5);
                    intent.putExtra("errorMsg", rspBean.getMsg());
                    presenter.view.startActivity(intent);
                    break;
                case 30051:
                case 30002:
                    // These codes show the message, then restart loading from the hasFamilyGroup
                    // request, whose success in turn refetches the list.
                    presenter.view.showResultCode(0, rspBean.getMsg());
                    presenter.requestFamilyGroup5();
                    break;
                case 30004:
                case 30005:
                    FamilyGroupListActivity activity = presenter.view;
                    String failMsg = rspBean.getMsg();
                    LogUtils.logByMode("FamilyGroupListActivity", "showInviteFailDialog");
                    String ok = activity.getString(R.string.oauth_ok);
                    // The alert has an empty title and an empty second button, and uses failMsg as
                    // its body even when that is empty.
                    DialogHelper.showAlertDialogWithStyle(activity, activity.getDialogFragmentManager(), "InviteFailDialog", "", failMsg,
                            ok, "", 1);
                    break;
                case 20002:
                    AccountVerifyNavigator.openAccountVerify(presenter.view, 2);
                    break;
                default:
                    // Unlisted codes show the server message only when it is non-empty.
                    if (!TextUtils.isEmpty(rspBean.getMsg())) {
                        presenter.view.showResultCode(0, rspBean.getMsg());
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(Call call, Exception exception) {
        FamilyGroupListPresenter presenter = this.presenter;

        if (presenter.view == null) {
            return;
        }

        VLog.e("FamilyGroupListPresenter", "request resend invitation failure", exception);
        // A failure gives no message to the user; only the loading state is dismissed.
        presenter.view.dismissLoading();
    }
}
