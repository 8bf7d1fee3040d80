/*
 * Resends a family invitation to one invitee and shows the result in the resend-invitation
 * activity. The request map holds the invitee openid plus whatever the activity's buildRequest
 * adds, and it is posted asynchronously. On success, the remaining validity in the response
 * becomes a plural hint, which is stored on the activity and set as the toolbar subtitle. Error
 * codes lead to an alert dialog, a hand-off to InviteMemberCommitActivity, closing the screen,
 * account verification or a plain message.
 */
package com.evmerel.account.feature.family.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.family.bean.FamilyReInviteBean;
import com.evmerel.account.feature.family.ui.FamilyResendInvitationActivity;
import com.evmerel.account.feature.family.ui.InviteMemberCommitActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.ui.listeners.BasePresenter;
import app.account.view.AccountView;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.switchui.CommonUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public final class FamilyResendInvitationPresenter extends BasePresenter {
    private static final String TAG = "FamilyResendInvitationPresenter";
    public FamilyResendInvitationActivity view;
    public ReportHelper reportHelper;

    /**
     * Preconditions: view must be non-null and inviteeOpenid non-empty. If either fails, it logs
     * and returns without sending anything.
     */
    public void resendInvitation(String inviteeOpenid) {
        if (view == null) {
            VLog.e(TAG, "resend invitation failed. view check null.");
            return;
        }
        if (TextUtils.isEmpty(inviteeOpenid)) {
            VLog.e(TAG, "resend invitation failed. inviteeOpenid check null.");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("inviteeOpenid", inviteeOpenid);
        // This must run before submitAsync, because buildRequest fills the same map that is sent.
        view.buildRequest(params);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-api.example/usrprd/v5/family/resendInviteLink",
                params, new CallBack<DataRsp<FamilyReInviteBean>>() {
            @Override
            public void onFailure(Call call, Exception exception) {
                if (view == null) {
                    return;
                }
                VLog.e(TAG, "request resend invitation failure", exception);
                // A failure only dismisses the loading state; there is no retry prompt or message.
                view.dismissLoading();
            }

            @Override
            public void onResponse(Response response, String s, DataRsp<FamilyReInviteBean> rsp) {
                if (view == null) {
                    return;
                }
                if (rsp == null) {
                    return;
                }
                CommonUtils.logByMode(TAG, "resend invitation response");
                switch (rsp.getCode()) {
                    case 0:
                        FamilyReInviteBean bean = rsp.mData;
                        if (bean != null) {
                            // This value both selects the plural form and fills the placeholder.
                            // Example: with 3, the form for quantity 3 is chosen and then
                            // formatted with 3.
                            int remainFee = bean.getMsgExpire();
                            String invitedHint = String.format(BaseLib.getContext().getResources().
                                    getQuantityString(R.plurals.family_invite_effect_tips_day, remainFee), remainFee);
                            view.showToast(R.string.family_resend_invitation_succ, 0);
                            // The hint is kept on the activity as well as shown as the subtitle.
                            view.invitedHint = invitedHint;
                            view.toolbar.setSubtitle(invitedHint);
                        }
                        break;
                    // Codes 30004 and 30005 show an alert tagged "InviteFailDialog" with the
                    // server message as body and only the OK button text set.
                    case 30004:
                    case 30005:
                        CommonUtils.logByMode("FamilyResendInvitationActivity", "showInviteFailDialog");
                        String okText = view.getString(R.string.oauth_ok);
                        DialogHelper.showAlertDialogWithStyle(view, view.getSupportFragmentManager(), "InviteFailDialog", "", rsp.getMsg(),
                                okText, "", 1);
                        break;
                    case 30001:
                    case 30007:
                        // Codes 30001 and 30007 open the commit screen with fromInviteType 5 and
                        // the server message, using request code 2, so the outcome comes back to
                        // the activity's result handling.
                        Intent intent = new Intent(view, InviteMemberCommitActivity.class);
                        intent.putExtra("fromInviteType", 5);
                        intent.putExtra("errorMsg", rsp.getMsg());
                        view.startActivityForResult(intent, 2);
                        break;
                    case 30002:
                    case 30051:
                        // The message is shown without an emptiness check, and then the screen
                        // closes.
                        view.showResultCode(0, rsp.getMsg());
                        view.finish();
                        break;
                    case 20002:
                        AccountVerifyNavigator.openAccountVerify(view, 1);
                        break;
                    default:
                        if (!TextUtils.isEmpty(rsp.getMsg())) {
                            view.showResultCode(0, rsp.getMsg());
                        }
                }
            }
        }, false);

    }

    @Override
    public void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        // After the base call, view is null, so a pending callback returns at its null check.
        this.view = null;
    }

}
