/*
 * Drives the screen of family invitations a member has received: it queries the invitations, turns
 * the response into list items, and sends accept or refuse decisions for them. loadInviteMsgs
 * stores its pending request in inviteCall and sets multiInvited from the item count, which both
 * report methods then send as a flag. confirmInvite posts a decision, reports the outcome through
 * reportInviteResult, then routes the view by result code; refuseInvite2 builds its comma-joined
 * id list and refuse status. Every callback works on the view field, so once initViewIfPresent
 * sets it to null, responses arriving later change nothing.
 */
package com.evmerel.account.feature.family.presenter;

import android.text.TextUtils;
import android.view.View;

import app.ui.listeners.BasePresenter;

import app.account.view.AccountView;

import app.account.ui.BaseDialogActivity;

import app.navigation.AccountVerifyNavigator;

import app.switchui.CommonUtils;

import app.report.ReportHelper;


import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import collection.CollectionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.family.adapter.visitable.InviteMsgItem;
import com.evmerel.account.feature.family.bean.FamilyBenefitsBean;
import com.evmerel.account.feature.family.bean.InviteMsgBean;
import com.evmerel.account.feature.family.bean.InviteMsgDetailBean;
import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;
import com.evmerel.account.feature.family.ui.InvitedMsgListUpdateTask;
import com.evmerel.account.feature.family.ui.MemInvitedMsgListActivity;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Presenter for the list of family invitations a member has received: it loads them, accepts or
 * refuses them, and reports clicks and page shows. Each server callback re-reads view and does
 * nothing once it is null, which initViewIfPresent ensures.
 */
public final class InviteMsgListPresenter extends BasePresenter {
    /**
     * Pending load request, kept so initViewIfPresent can cancel it; both load callbacks clear it when
     * they run.
     */
    public Future<Call> inviteCall;
    /**
     * True only when the last load produced more than one item; sent as multi_invited "1" or "2"
     * in both reports, so it reads false until a load has returned.
     */
    public boolean multiInvited;
    /**
     * Sent as the page_from value of both reports.
     */
    public int pageFrom;
    public ReportHelper reporter;
    /**
     * Target of every callback; each reads this field again when its response arrives, so a view
     * cleared in between is seen as gone.
     */
    public MemInvitedMsgListActivity view;

    // Maps the detail beans of the response to list items; null when there are none.
    public static ArrayList buildMsgItems(InviteMsgListPresenter presenter, InviteMsgBean bean) {
        // Stays null, not empty, when the bean or its message list is null or empty, so callers
        // must treat null as zero items; null entries are skipped, so three details with one null
        // give two items.
        ArrayList list = null;
        if (bean != null) {
            List<InviteMsgDetailBean> msgList = bean.getMsgList();
            if (msgList != null && msgList.size() > 0) {
                list = new ArrayList<>();
                for (InviteMsgDetailBean inviteMsgDetailBean : msgList) {
                    if (inviteMsgDetailBean != null) {
                        InviteMsgItem inviteMsgItem = new InviteMsgItem();
                        inviteMsgItem.mAccountName = inviteMsgDetailBean.getNameAndAccount();
                        inviteMsgItem.mNickName = inviteMsgDetailBean.getNameAndAccount();
                        inviteMsgItem.mAvatarList = inviteMsgDetailBean.getAvatarList();
                        inviteMsgItem.mInviteTime = inviteMsgDetailBean.getInviteTime();
                        inviteMsgItem.mMsgId = inviteMsgDetailBean.getMsgId();
                        inviteMsgItem.mTimeType = inviteMsgDetailBean.getTimeType();
                        inviteMsgItem.mEffectTime = inviteMsgDetailBean.getEffectTime();
                        inviteMsgItem.mEffectTimeType = inviteMsgDetailBean.getEffectTimeType();
                        inviteMsgItem.mInviterAccount = inviteMsgDetailBean.getInviterAccount();
                        inviteMsgItem.mInviterAvatar = inviteMsgDetailBean.getInviterAvatar();
                        inviteMsgItem.mIsClickThisMsg = inviteMsgDetailBean.getClickThisFamilyMsg();
                        list.add(inviteMsgItem);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Posts one decision for the given comma-joined message ids; the status also goes to the
     * report as the button name.
     */
    public final void confirmInvite(final String status, String msgIds, String msgType) {
        BaseDialogActivity loadingView = this.view;
        if (loadingView != null) {
            loadingView.setAccountName("");
        }
        HashMap newHashMap = MapUtils.newHashMap("msgType", msgType, "msgId", msgIds);
        newHashMap.put("msgStatus", status);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5/family/confirmMsg", newHashMap, new CallBack<DataRsp<InviteMsgBean>>() {
            @Override // com.evmerel.account.base.net.CallBack
            public final void onFailure(Call call, Exception exc) {
                // A network failure reports nothing; only responses reach reportInviteResult.
                InviteMsgListPresenter inviteMsgListPresenter = InviteMsgListPresenter.this;
                BaseDialogActivity currentView = inviteMsgListPresenter.view;
                if (currentView != null) {
                    currentView.showDialog();
                    inviteMsgListPresenter.view.dismissLoading();
                }
            }

            @Override // com.evmerel.account.base.net.CallBack
            public final void onResponse(Response response, String result, DataRsp<InviteMsgBean> dataRsp) {
                CommonUtils.logByMode("InviteMsgListPresenter", "responeBean");
                InviteMsgListPresenter inviteMsgListPresenter = InviteMsgListPresenter.this;
                BaseDialogActivity currentView = inviteMsgListPresenter.view;
                // A null body or a closed view ends here before any report, so such responses are
                // neither shown nor counted.
                if (currentView == null || dataRsp == null) {
                    return;
                }
                try {
                    currentView.showDialog();
                    int code = dataRsp.getCode();
                    String msg = dataRsp.getMsg();
                    boolean success = code == 0;
                    // Reported before branching, so a failing code is sent with its number as
                    // reason: code 30025 gives issuc "2" and reason "30025".
                    inviteMsgListPresenter.reportInviteResult(status, String.valueOf(code), success);
                    if (code != 0) {
                        // 20002 opens account verification with request code 100; 30023, 30025 and
                        // 30028 show the server message in an alert with one confirm button; any
                        // other non-zero code goes to showResultCode.
                        if (code != 20002) {
                            if (code != 30023 && code != 30025 && code != 30028) {
                                inviteMsgListPresenter.view.showResultCode(0, msg);
                            } else {
                                MemInvitedMsgListActivity memInvitedMsgListActivity = inviteMsgListPresenter.view;
                                CommonUtils.logByMode("MemInvitedMsgListActivity", "showInviteFailDialog");
                                String string = memInvitedMsgListActivity.getString(R.string.oauth_ok);
                                DialogHelper.showAlertDialogWithStyle(memInvitedMsgListActivity, memInvitedMsgListActivity.getDialogFragmentManager(), "InviteFailDialog", "", msg, string, "", 1);
                            }
                        } else {
                            MemInvitedMsgListActivity memInvitedMsgListActivity = inviteMsgListPresenter.view;
                            AccountVerifyNavigator.openAccountVerify(memInvitedMsgListActivity, 100);
                        }
                        // A failed decision never finishes the activity, so the user stays on the
                        // list.
                        return;
                    }
                    MemInvitedMsgListActivity memInvitedMsgListActivity = inviteMsgListPresenter.view;
                    memInvitedMsgListActivity.showResultCode(0, msg);
                    // On success, status "1" opens the family group list and finishes this screen,
                    // "2" only finishes it, and any other status leaves it open.
                    if ("1".equals(status)) {
                        FamilyGroupListActivity.start(memInvitedMsgListActivity, -4, null, 0);
                        memInvitedMsgListActivity.finish();
                        return;
                    }
                    if ("2".equals(status)) {
                        memInvitedMsgListActivity.finish();
                    }
                } catch (Exception e) {
                    VLog.e("InviteMsgListPresenter", "", e);
                }
            }
        }, false);
    }

    /**
     * A familyMsgId of 0 means the request carries no familyMsgId parameter at all.
     */
    public final void loadInviteMsgs(int familyMsgId) {
        BaseDialogActivity loadingView = this.view;
        if (loadingView != null) {
            loadingView.setAccountName("");
        }
        HashMap<String, String> hashMap = new HashMap<>();
        if (familyMsgId != 0) {
            hashMap.put("familyMsgId", String.valueOf(familyMsgId));
        }
        this.inviteCall = OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5/family/queryInviteeMsg", hashMap, new CallBack<DataRsp<InviteMsgBean>>() {
            @Override // com.evmerel.account.base.net.CallBack
            public final void onFailure(Call call, Exception exc) {
                InviteMsgListPresenter inviteMsgListPresenter = InviteMsgListPresenter.this;
                inviteMsgListPresenter.inviteCall = null;
                BaseDialogActivity currentView = inviteMsgListPresenter.view;
                if (currentView != null) {
                    currentView.showDialog();
                    inviteMsgListPresenter.view.dismissLoading();
                }
            }

            @Override // com.evmerel.account.base.net.CallBack
            public final void onResponse(Response response, String result, DataRsp<InviteMsgBean> dataRsp) {
                CommonUtils.logByMode("InviteMsgListPresenter", "responseBean");
                InviteMsgListPresenter inviteMsgListPresenter = InviteMsgListPresenter.this;
                inviteMsgListPresenter.inviteCall = null;
                BaseDialogActivity currentView = inviteMsgListPresenter.view;
                if (currentView != null && dataRsp != null) {
                    try {
                        currentView.showDialog();
                        int code = dataRsp.getCode();
                        String msg = dataRsp.getMsg();
                        if (code == 0) {
                            ArrayList arrayList = InviteMsgListPresenter.buildMsgItems(inviteMsgListPresenter, dataRsp.mData);
                            // Set from the item count: three items give true, one item or a null
                            // list give false.
                            inviteMsgListPresenter.multiInvited = arrayList != null && arrayList.size() > 1;
                            // Exactly one item is bound directly with a benefit flag; zero items
                            // (a null list) or several go to InvitedMsgListUpdateTask on the main
                            // handler, which receives null in the zero case.
                            if (arrayList != null && arrayList.size() == 1) {
                                MemInvitedMsgListActivity memInvitedMsgListActivity = inviteMsgListPresenter.view;
                                InviteMsgItem inviteMsgItem = (InviteMsgItem) arrayList.get(0);
                                InviteMsgBean inviteMsgBean = dataRsp.mData;
                                // true when the list of benefits has no entry in status 0
                                boolean noActiveBenefit = false;
                                if (inviteMsgBean != null) {
                                    List<FamilyBenefitsBean> familyBenefits = inviteMsgBean.getFamilyBenefits();
                                    // Null or empty benefits keep the flag false even though no
                                    // entry has status 0; statuses 1 and 2 give true, statuses 1
                                    // and 0 give false.
                                    if (!CollectionUtils.isEmpty(familyBenefits)) {
                                        noActiveBenefit = true;
                                        for (FamilyBenefitsBean benefit : familyBenefits) {
                                            if (benefit != null && benefit.mBenefitStatus == 0) {
                                                noActiveBenefit = false;
                                                break;
                                            }
                                        }
                                    }
                                }
                                memInvitedMsgListActivity.bindInviteMsg(inviteMsgItem, noActiveBenefit);
                            } else {
                                MemInvitedMsgListActivity memInvitedMsgListActivity = inviteMsgListPresenter.view;
                                CommonUtils.logByMode("MemInvitedMsgListActivity", "showMsgList(), visitableList=" + arrayList);
                                MainHandlerHolder.getMainHandler().post(new InvitedMsgListUpdateTask(memInvitedMsgListActivity, arrayList));
                            }
                        } else if (code == 10125 || code == 15206 || code == 15207) {
                            MemInvitedMsgListActivity memInvitedMsgListActivity = inviteMsgListPresenter.view;
                            memInvitedMsgListActivity.noMsgLayout.setVisibility(View.VISIBLE);
                            memInvitedMsgListActivity.blankView.setBlankText(msg);
                            memInvitedMsgListActivity.blankView.startShowAnimation();
                            memInvitedMsgListActivity.hasMsgLayout.setVisibility(View.GONE);
                        } else if (code != 20002) {
                            if (code == 30028) {
                                inviteMsgListPresenter.view.showErrorState(code);
                            } else if (code != 30023 && code != 30024 && code != 30025) {
                                inviteMsgListPresenter.view.showResultCode(0, msg);
                            } else {
                                inviteMsgListPresenter.view.showErrorState(code);
                            }
                        }
                    } catch (Exception e) {
                        VLog.e("InviteMsgListPresenter", "", e);
                    }
                }
            }
        }, false);
    }

    /**
     * Refuses all items of the list in one request; each element must be an InviteMsgItem or the
     * cast throws. A null or empty list is only logged and nothing is sent.
     */
    public final void refuseInvite2(ArrayList arrayList) {
        CommonUtils.logByMode("InviteMsgListPresenter", "refuseInvite()");
        if (arrayList == null || arrayList.size() <= 0) {
            VLog.e("InviteMsgListPresenter", "mMsgList is null...");
            return;
        }
        StringBuilder sb = new StringBuilder();
        Iterator it = arrayList.iterator();
        int msgType = 1;
        while (it.hasNext()) {
            InviteMsgItem inviteMsgItem = (InviteMsgItem) it.next();
            // Each id is written after a comma, giving ",a,b"; replaceFirst below removes the
            // leading comma to give "a,b".
            sb.append(",");
            sb.append(inviteMsgItem.mMsgId);
            // Only the last item's type is sent, so a list with mixed types goes out under that
            // one type.
            msgType = inviteMsgItem.mMsgType;
        }
        // status "2" refuses the listed invitations
        confirmInvite("2", sb.toString().replaceFirst(",", ""), String.valueOf(msgType));
    }

    /**
     * Reason becomes the literal string "null" on success or when empty, so a failure with code
     * 30023 sends "30023" while any success sends "null"; the view's common params carry the rest.
     */
    public final void reportInviteResult(String buttonName, String reason, boolean success) {
        BaseDialogActivity reportView = this.view;
        if (reportView != null) {
            HashMap<String, String> hashMap = reportView.getCommonParams();
            hashMap.put("multi_invited", this.multiInvited ? "1" : "2");
            hashMap.put("issuc", success ? "1" : "2");
            if (success || TextUtils.isEmpty(reason)) {
                hashMap.put("reason", "null");
            } else {
                hashMap.put("reason", reason);
            }
            hashMap.put("button_name", buttonName);
            hashMap.put("page_from", String.valueOf(this.pageFrom));
            ReportConstants constants = ReportConstants.FAMILY_MSG_LIST_CLICK;
            app.report.ReportHelper.reportTraceEvent(true, constants, hashMap);
        }
    }

    /**
     * Adds only the multi_invited flag and page_from to the view's common params; with the view
     * gone nothing is sent.
     */
    public final void reportPageShow() {
        BaseDialogActivity reportView = this.view;
        if (reportView != null) {
            HashMap<String, String> hashMap = reportView.getCommonParams();
            hashMap.put("multi_invited", this.multiInvited ? "1" : "2");
            hashMap.put("page_from", String.valueOf(this.pageFrom));
            ReportConstants constants = ReportConstants.FAMILY_MSG_LIST_PAGE_SHOW;
            app.report.ReportHelper.reportTraceEvent(true, constants, hashMap);
        }
    }

    /**
     * Whatever view is passed, this override sets view to null and then cancels the pending load,
     * so its later callbacks find no view; a confirm request is not cancelled, but its callbacks
     * stop at the null view too.
     */
    @Override
    public final void initViewIfPresent(AccountView accountView) {
        super.initViewIfPresent(accountView);
        this.view = null;
        app.ui.listeners.BasePresenter.cancelFuture(this.inviteCall);
    }
}
