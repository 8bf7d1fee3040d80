/*
 * Drives the confirm step of inviting a family member. inviteType selects the path in
 * commitInvite: read a picked contact in the background, post an inviteMember request, show a
 * failure, or build the invitee card locally from fields already on the activity. Each
 * inviteMember response goes through handleInviteResult, which shows the invitee card, sends the
 * user to account verification or shows a failure. sendInviteLink then sends the actual invite for
 * a randomNum and closes the page on success. Each request keeps its Future in a field so
 * initViewIfPresent can cancel it and detach the activity, and each callback rechecks activity for
 * null before touching the UI.
 */
package com.evmerel.account.feature.family.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.helper.ContactInfoTask;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.feature.family.bean.InviteMemInfo;
import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;
import com.evmerel.account.feature.family.ui.InviteCommitPhoneCallback;
import com.evmerel.account.feature.family.ui.InviteMemberCommitActivity;
import com.vivo.ic.VLog;

import app.ui.listeners.BasePresenter;
import logging.LogUtils;
import app.account.view.AccountView;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

public final class InviteMemberCommitPresenter extends BasePresenter {
    /**
     * Host screen for every UI callback. Set to null on detach, which is why every method and
     * callback checks it before use.
     */
    public InviteMemberCommitActivity activity;
    /**
     * Selects the branch in commitInvite (1 to 9, anything else fails) and is reported as "way" in
     * reportSendInvite.
     */
    public int inviteType;

    /**
     * 邀请页面上报pageFrom，若为0无需上传
     */
    public int pageFrom;

    /**
     * 通过邀请信息发送邀请请求的异步任务
     */
    public Future<Call> sendInviteTask;

    /**
     * 获取邀请信息请求异步任务
     */
    public Future<Call> inviteMemberTask;

    /**
     * Used by the three report methods. It must be set before any of them runs with a non-null
     * activity.
     */
    public ReportHelper reporter;

    /**
     * The reason argument is only shown for inviteType 5. Cases 2, 3 and 4 read the invitee from
     * the activity and issue the request through activity.presenter, so results land on that
     * presenter's fields.
     */
    public final void commitInvite(String reason) {
        if (activity == null) {
            return;
        }
        switch (inviteType) {
            case 1:
                // Type 1 needs the contact-picker intent. Without it, nothing can be read and the
                // failure view is shown with code -1.
                if (activity.invitePhoneIntent == null) {
                    activity.showInviteFailView(-1, "");
                } else {
                    InviteCommitPhoneCallback fetchPhoneCallback = new InviteCommitPhoneCallback(activity);
                    // Reading the contact runs on a cached thread pool rather than the caller's
                    // thread, and its result goes to InviteCommitPhoneCallback, not back through
                    // this method.
                    ThreadPools.getCachedExecutor().execute(new ContactInfoTask(activity.invitePhoneIntent, activity, fetchPhoneCallback));
                }
                break;
            case 2:
            case 4: {
                InviteMemberCommitPresenter presenter = activity.presenter;
                String scanResult = activity.scanResult;
                HashMap<String, String> param = new HashMap<>();
                // Scan-based invites always send accountType "2" with the raw scan text as the
                // account, and no area code or randomNum.
                param.put("accountType", "2");
                param.put("account", scanResult);
                param.put("newTitle", "1");
                if (presenter.activity != null) {
                    presenter.activity.setAccountName("");
                }
                // The Future is stored so initViewIfPresent can cancel the request if the page
                // detaches before it answers.
                presenter.inviteMemberTask = OkHttpManager.getInstance().submitAsync(Method.POST,
                        "https://account.example/usrprd/v5/family/inviteMember",
                        param, new CallBack<DataRsp<InviteMemInfo>>() {
                            @Override
                            public void onFailure(Call call, Exception e) {
                                // The field is cleared before anything else so that it refers only
                                // to a request that is still running.
                                presenter.inviteMemberTask = null;
                                if (presenter.activity != null) {
                                    presenter.activity.showDialog();
                                    presenter.activity.dismissLoading();
                                }
                            }

                            @Override
                            public void onResponse(Response response, String rsp, DataRsp<InviteMemInfo> beanRsp) {
                                presenter.inviteMemberTask = null;
                                if (presenter.activity == null) {
                                    return;
                                }
                                try {
                                    presenter.activity.showDialog();
                                    // A null bean means no usable body. It is shown as a generic
                                    // failure with code -1 and is not reported.
                                    if (beanRsp == null) {
                                        presenter.activity.showInviteFailView(-1, "");
                                        return;
                                    }
                                    int code = beanRsp.getCode();
                                    boolean issuc = code == 0;
                                    // Scan results use their own report event. The code becomes
                                    // the reason only on failure, so code 0 reports reason "null".
                                    presenter.reportScanResult(String.valueOf(code), issuc);
                                    presenter.handleInviteResult(beanRsp, code);
                                } catch (Exception e) {
                                    VLog.e("InviteMemberCommitPresenter", "", e);
                                }
                            }
                        }, false);
                break;
            }
            case 3: {
                InviteMemberCommitPresenter presenter = activity.presenter;
                // Account invites copy type, account, area code and randomNum from the activity at
                // call time. Later changes on the activity do not affect this request.
                int accountType = activity.accountType;
                String account = activity.account;
                String regionCode = activity.regionCode;
                String randomNum = activity.randomNum;
                if (presenter.activity != null) {
                    presenter.activity.setAccountName("");
                }
                HashMap<String, String> param = new HashMap<>();
                param.put("accountType", String.valueOf(accountType));
                param.put("account", account);
                // areaCode is sent only for accountType 0. For example, type 1 sends no areaCode
                // key at all.
                if (accountType == 0) {
                    param.put("areaCode", regionCode);
                }
                param.put("randomNum", randomNum);
                param.put("constID", "");
                param.put("ticket", "");
                // inviteFrom "2" marks this path. inviteByPhone sends "1" for the same endpoint.
                param.put("inviteFrom", "2");
                param.put("newTitle", "1");
                presenter.inviteMemberTask = OkHttpManager.getInstance().submitAsync(Method.POST,
                        "https://account.example/usrprd/v5/family/inviteMember",
                        param, new CallBack<DataRsp<InviteMemInfo>>() {
                            @Override
                            public void onFailure(Call call, Exception e) {
                                presenter.inviteMemberTask = null;
                                if (presenter.activity != null) {
                                    presenter.activity.showDialog();
                                    presenter.activity.dismissLoading();
                                }
                            }

                            @Override
                            public void onResponse(Response response, String rsp, DataRsp<InviteMemInfo> beanRsp) {
                                presenter.inviteMemberTask = null;
                                if (presenter.activity == null) {
                                    return;
                                }
                                try {
                                    presenter.activity.showDialog();
                                    if (beanRsp == null) {
                                        presenter.activity.showInviteFailView(-1, "");
                                        return;
                                    }
                                    int code = beanRsp.getCode();
                                    boolean issuc = code == 0;
                                    // The request's accountType is reported as widget_state, so
                                    // the report matches the type sent, such as "0" for a phone
                                    // account.
                                    presenter.reportInviteResult(String.valueOf(accountType), String.valueOf(code), issuc);
                                    presenter.handleInviteResult(beanRsp, code);
                                } catch (Exception e) {
                                    VLog.e("InviteMemberCommitPresenter", "", e);
                                }
                            }
                        }, false);
                break;
            }
            // Type 5 makes no request and shows the caller's reason with code -1.
            case 5:
                activity.showInviteFailView(-1, reason);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                // Types 6 to 9 already have the invitee's details on the activity. A fresh
                // InviteMemInfo is built from them and shown directly, with no server call and no
                // report.
                activity.inviteMemInfo = new InviteMemInfo();
                activity.inviteMemInfo.setNickName(activity.nickName);
                activity.inviteMemInfo.setAccountName(activity.account);
                activity.inviteMemInfo.setAccountRemark(activity.remark);
                activity.inviteMemInfo.setAvatarUrl(activity.avatar);
                activity.inviteMemInfo.setRandomNum(activity.randomNum);
                activity.inviteMemInfo.setOpenId(activity.inviteOpenId);
                activity.showInviteCommitView(activity.inviteMemInfo);
                break;
            default:
                activity.showInviteFailView(-1, "");
                break;
        }
    }

    /**
     * Sends the invite for a randomNum from an earlier inviteMember result. remarkName is sent as
     * inviteeRemark, and supportRemark "1" is always added.
     */
    public final void sendInviteLink(String randomNum, String remarkName) {
        if (activity != null) {
            activity.setAccountName("");
        }
        HashMap<String, String> param = CommonUtils.newHashMap("randomNum", randomNum, "inviteeRemark", remarkName);
        param.put("supportRemark", "1");
        sendInviteTask = OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://account.example/usrprd/v5/family/sendInviteLink", param, new CallBack<DataRsp<InviteMemInfo>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        // Cleared first so that a later cancel in initViewIfPresent does not
                        // target a finished call.
                        sendInviteTask = null;
                        if (activity != null) {
                            activity.showDialog();
                            activity.dismissLoading();
                        }
                    }

                    @Override
                    public void onResponse(Response response, String rsp, DataRsp<InviteMemInfo> beanRsp) {
                        LogUtils.logByMode("InviteMemberCommitPresenter", "responseBean");
                        sendInviteTask = null;
                        if (activity == null) {
                            return;
                        }
                        try {
                            activity.showDialog();
                            if (beanRsp == null) {
                                activity.showInviteFailView(-1, "");
                                return;
                            }
                            int code = beanRsp.getCode();
                            String msg = beanRsp.getMsg();
                            InviteMemInfo data = beanRsp.mData;
                            // Reported before the code is handled, so every non-null response is
                            // reported. is_remark follows whether remarkName was non-empty, and
                            // the invitee openid falls back to "" when data is null.
                            reportSendInvite(code == 0, String.valueOf(code), !TextUtils.isEmpty(remarkName), data != null ? data.mOpenId : "");
                            switch (code) {
                                case 20002:
                                    // 登录态失效
                                    VLog.i("InviteMemberCommitActivity", "showTokenInvalid() enter");
                                    // Code 20002 sends the user to account verification with mode
                                    // 3 instead of showing an error.
                                    AccountVerifyNavigator.openAccountVerify(activity, 3);
                                    break;
                                case 0:
                                    if (data != null) {
                                        data.getMsgExpire();
                                    }
                                    // On success, the group list is opened before this page
                                    // finishes. Pages opened from the account main screen return
                                    // through finishWithResult, and others only set RESULT_OK.
                                    FamilyGroupListActivity.start(activity, -1, null, 0);
                                    if (activity.isFromAccountMain) {
                                        activity.finishWithResult();
                                    } else {
                                        activity.setResult(Activity.RESULT_OK);
                                    }
                                    activity.finish();
                                    break;
                                case 12140:
                                    // 在备注输入框下显示错误提示
                                    if (activity.tvRemarkInvalid != null && !TextUtils.isEmpty(msg)) {
                                        // Code 12140 puts the server message under the remark
                                        // field and marks its underline as an error. This happens
                                        // only when the view exists and the message is non-empty,
                                        // and otherwise nothing is shown.
                                        activity.tvRemarkInvalid.setText(msg);
                                        activity.tvRemarkInvalid.setVisibility(View.VISIBLE);
                                        activity.remarkLine.setBackground(activity.getDrawable(R.drawable.account_line_error_bg));
                                    }
                                    break;
                                default:
                                    // Any other code, including non-zero codes not listed above,
                                    // goes to the generic result display with the server message.
                                    activity.showResultCode(0, msg);
                                    break;
                            }
                        } catch (Exception e) {
                            VLog.e("InviteMemberCommitPresenter", "", e);
                        }
                    }
                }, false);
    }

    /**
     * account must be non-null, because startsWith is called on it. Numbers are always sent as
     * mainland ones: areaCode "86" and accountType "0".
     */
    public final void inviteByPhone(String account, String randomNum) {
        if (activity != null) {
            activity.setAccountName("");
        }
        // Only a leading "+86" is removed, once. For example, "+86123" becomes "123", while
        // "0086123" is sent unchanged.
        if (account.startsWith("+86")) {
            account = account.replaceFirst("\\+86", "");
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("accountType", "0");
        param.put("account", account);
        param.put("areaCode", "86");
        param.put("randomNum", randomNum);
        param.put("constID", "");
        param.put("ticket", "");
        param.put("inviteFrom", "1");
        param.put("newTitle", "1");
        inviteMemberTask = OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://account.example/usrprd/v5/family/inviteMember", param, new CallBack<DataRsp<InviteMemInfo>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        inviteMemberTask = null;
                        if (activity != null) {
                            activity.showDialog();
                            activity.dismissLoading();
                        }
                    }

                    @Override
                    public void onResponse(Response response, String rsp, DataRsp<InviteMemInfo> beanRsp) {
                        inviteMemberTask = null;
                        if (activity == null) {
                            return;
                        }
                        try {
                            activity.showDialog();
                            if (beanRsp == null) {
                                activity.showInviteFailView(-1, "");
                                return;
                            }
                            int code = beanRsp.getCode();
                            boolean issuc = code == 0;
                            // widget_state is fixed at "2" here, unlike the account path in
                            // commitInvite, which reports the request's accountType.
                            reportInviteResult(String.valueOf(2), String.valueOf(code), issuc);
                            handleInviteResult(beanRsp, code);
                        } catch (Exception e) {
                            VLog.e("InviteMemberCommitPresenter", "", e);
                        }
                    }
                }, false);
    }

    /**
     * response must be non-null, because its message is read before the switch. The callbacks
     * above ensure this by returning early on a null bean.
     */
    public final void handleInviteResult(DataRsp<InviteMemInfo> response, int code) {
        if (activity == null) {
            return;
        }
        String msg = response.getMsg();
        switch (code) {
            // Code 0 still fails with -1 and the server message if the body carries no member
            // data.
            case 0: {
                InviteMemInfo memberInfo = response.mData;
                if (memberInfo != null) {
                    activity.showInviteCommitView(memberInfo);
                } else {
                    activity.showInviteFailView(-1, msg);
                }
                break;
            }
            case 20002:
                // 登录态失效
                VLog.i("InviteMemberCommitActivity", "showTokenInvalid() enter");
                AccountVerifyNavigator.openAccountVerify(activity, 3);
                break;
            default:
                // Unknown codes are passed on as they are, so the failure view gets the real
                // server code rather than -1.
                activity.showInviteFailView(code, msg);
                break;
        }
    }

    /**
     * 上报邀请结果
     * issuc  运行结果
     * reason  失败原因  错误码
     */
    public final void reportInviteResult(String state, String failReason, boolean success) {
        // issuc is "1" or "2". reason is the code only on a non-empty failure and otherwise the
        // literal "null": code 12140 gives "2"/"12140", and code 0 gives "1"/"null".
        if (activity != null) {
            HashMap<String, String> map = activity.getCommonParams();
            map.put("issuc", success? "1" : "2");
            if(!success && !TextUtils.isEmpty(failReason)) {
                map.put("reason", failReason);
            }else{
                map.put("reason", "null");
            }
            // putToMap is used for widget_state instead of a plain put, so the map gets it through
            // that helper's own rules.
            CommonUtils.putToMap("widget_state", state, map);
            reporter.reportTraceEvent(true, ReportConstants.INVITE_COMMIT_CLICK, map);
        }
    }

    /**
     * 发送其他方式邀请上报事件
     */
    public final void reportSendInvite(boolean success, String failReason, boolean withRemark, String inviteeOpenId) {
        if (activity != null) {
            HashMap<String, String> map = activity.getCommonParams();
            map.put("issuc", success? "1" : "2");
            if(!success && !TextUtils.isEmpty(failReason)) {
                map.put("reason", failReason);
            }else{
                map.put("reason", "null");
            }
            // way reports the current inviteType, so the same send request is split by the path
            // that led to it.
            map.put("way", String.valueOf(inviteType));
            map.put("is_remark", withRemark ? "1" : "2");
            // page_from is added only when it is positive. 0, as the field's comment notes, and
            // negative values are both left out.
            if (pageFrom > 0) {
                map.put("page_from", String.valueOf(pageFrom));
            }
            CommonUtils.putToMap("invitee_openid", inviteeOpenId, map);
            reporter.reportTraceEvent(true, ReportConstants.SEND_INVITE_BUTTON_CLICK, map);
        }
    }

    /**
     * 二维码上报时上报单独事件
     */
    public final void reportScanResult(String failReason, boolean success) {
        if (activity != null) {
            HashMap<String, String> map = activity.getCommonParams();
            map.put("issuc", success? "1" : "2");
            if(!success && !TextUtils.isEmpty(failReason)) {
                map.put("reason", failReason);
            }else{
                map.put("reason", "null");
            }
            ReportSingleton.getInstance();
            reporter.reportTraceEvent(true, ReportConstants.SCAN_CODE_RESULT, map);
        }
    }

    @Override
    public final void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        // Detaching clears the activity, so callbacks still in flight hit their null checks, and
        // then both pending requests are cancelled.
        activity = null;
        app.ui.listeners.BasePresenter.cancelFuture(sendInviteTask);
        app.ui.listeners.BasePresenter.cancelFuture(inviteMemberTask);
    }
}
