/*
 * Backs the guard message center screen. loadApprovalMessages posts to the approval-message
 * endpoint and turns the grouped reply into time headers and message rows for the activity's
 * adapter. handleSelection sends the user's choice on one row to a family or security confirm
 * endpoint, chosen by that row's bizCode. The network callbacks read the shared view field when
 * they run, so every UI step is skipped while it is null. Confirm results reach the caller's
 * ResultCallback through FamilyConfirmCallback or SecurityConfirmCallback.
 */
package com.evmerel.account.feature.family.presenter;

import android.view.View;

import androidx.recyclerview.widget.DiffUtil;

import family.invite.ui.CdGuardMsgAdapter;
import callback.ResultCallback;
import app.ui.listeners.BasePresenter;
import familyitem.GuardMsgItem;
import familyitem.GuardMsgTimeItem;
import listitem.ListItem;
import app.account.view.AccountView;
import ui.recycler.MessageDiffCallback;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.feature.family.bean.CdGuardMsgInfoBean;
import com.evmerel.account.feature.family.bean.CdGuardMsgListBean;
import com.evmerel.account.feature.family.ui.CdGuardNetListener;
import com.evmerel.account.feature.family.ui.CdGuardRequestMsgCenterActivity;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Presenter Layer
 */
public final class CdGuardMsgPresenter extends BasePresenter {
    private static final String TAG = "CdGuardMsgPresenter";
    /**
     * Activity updated by the callbacks; it is read afresh inside each callback rather than
     * captured at request time.
     */
    public CdGuardRequestMsgCenterActivity view;

    @Override
    public final void initViewIfPresent(AccountView v) {
        super.initViewIfPresent(v);
        this.view = null;
    }

    /**
     * Sends the click trace event built in showDialog.
     */
    public ReportHelper reportHelper;

    /**
     * Shows loading, then posts an empty parameter map; the reply selects one of three screen
     * states: list shown, empty layout shown, or network error.
     */
    public final void loadApprovalMessages() {
        if (view != null) {
            view.showLoading();
        }
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://security.example/security/auth/box/queryApprovalMsg", params, new CallBack<DataRsp<CdGuardMsgListBean>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                CdGuardRequestMsgCenterActivity activity = view;
                if (activity != null) {
                    activity.emptyLayout.setVisibility(View.GONE);
                    activity.onNetworkCheck(false, new CdGuardNetListener(activity));
                }
            }

            @Override
            public void onResponse(Response response, String responseStr, DataRsp<CdGuardMsgListBean> respData) {
                // A null parsed body leaves the screen unchanged.
                if (respData != null) {
                    CdGuardRequestMsgCenterActivity activity = view;
                    if (activity == null) {
                        return;
                    }
                    // Any non-zero code shows the empty state, the same as an empty list.
                    if (respData.getCode() != 0) {
                        activity.emptyLayout.setVisibility(View.VISIBLE);
                        activity.showLoading();
                        activity.scrollLayout.setVisibility(View.GONE);
                    } else {
                        CdGuardMsgListBean msgListBean = respData.mData;
                        if (msgListBean != null) {
                            // Only a non-null, non-empty group list reaches the list state;
                            // everything else falls through to the empty state below.
                            if (msgListBean.getCdGuardMsgInfoBeanList() != null && msgListBean.getCdGuardMsgInfoBeanList().size() != 0) {
                                activity.showLoading();
                                activity.scrollLayout.setVisibility(View.VISIBLE);
                                activity.emptyLayout.setVisibility(View.GONE);
                                // The adapter's items list is the one the diff callback compares
                                // and the code below refills.
                                CdGuardMsgAdapter adapter = activity.messageAdapter;
                                // Flatten the groups: a time header followed by its message items
                                ArrayList<ListItem> items = new ArrayList<>();
                                // Groups that are null or have no items add no header either, e.g.
                                // groups with 2 and 0 items yield [header, row, row].
                                if (msgListBean.getCdGuardMsgInfoBeanList() != null && msgListBean.getCdGuardMsgInfoBeanList().size() > 0) {
                                    for (CdGuardMsgInfoBean infoBean : msgListBean.getCdGuardMsgInfoBeanList()) {
                                        if (infoBean != null && infoBean.getGuardItemInfoBeans() != null && infoBean.getGuardItemInfoBeans().size() > 0) {
                                            GuardMsgTimeItem timeItem = new GuardMsgTimeItem();
                                            // Each header takes the group's invite time as hour
                                            // and its time type as minute.
                                            timeItem.hour = infoBean.getInviteTime();
                                            timeItem.minute = infoBean.getTimeType();
                                            items.add(timeItem);
                                            for (CdGuardMsgInfoBean.CdGuardItemInfoBean itemBean : infoBean.getGuardItemInfoBeans()) {
                                                GuardMsgItem guardMsgItem = new GuardMsgItem();
                                                guardMsgItem.title = itemBean.getAvatar();
                                                // time carries the msgId and avatarUrl carries the
                                                // bizCode. handleSelection reads them back as
                                                // trackId and type.
                                                guardMsgItem.time = itemBean.getMsgId();
                                                guardMsgItem.name = itemBean.getJumpUrl();
                                                guardMsgItem.content = itemBean.getNameAccount();
                                                guardMsgItem.avatarUrl = itemBean.getBizCode();
                                                guardMsgItem.type = itemBean.getMsgType();
                                                items.add(guardMsgItem);
                                            }
                                        }
                                    }
                                }
                                // The diff is computed against the old contents before they are
                                // cleared, then the adapter's list is refilled and the changes
                                // dispatched, so only changed rows rebind.
                                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MessageDiffCallback(adapter.items, items));
                                adapter.items.clear();
                                adapter.items.addAll(items);
                                diffResult.dispatchUpdatesTo(adapter);
                                // Returning here skips the empty-state lines that follow.
                                return;
                            }
                        }
                        activity.emptyLayout.setVisibility(View.VISIBLE);
                        activity.showLoading();
                        activity.scrollLayout.setVisibility(View.GONE);
                    }
                }
            }
        }, false);
    }

    /**
     * Sends a trace event only: the view's common params plus the pressed key as button_name and
     * the message id as message_id; does nothing when view is null.
     */
    public final void showDialog(String currentKey, String trackId) {
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            params.put("button_name", currentKey);
            params.put("message_id", trackId);

            ReportSingleton.getInstance();
            ReportConstants reportConstants = ReportConstants.MSG_CAPSULE_SECURITY_EVENT_BTN_CLICK;
            reportHelper.reportTraceEvent(true, reportConstants, params);
        }
    }

    /**
     * Checks connectivity and the item, then routes by the type read from avatarUrl. Types other
     * than account_family and account_security_event finish without calling cb, and so does every
     * early return.
     */
    public final void handleSelection(GuardMsgItem guardMsgItem, String currentKey, ResultCallback cb) {
        if (view != null) {
            // 网络检查
            if (!NetUtil.isNetworkConnected(view)) {
                // Without a network the loading indicator is dismissed and nothing is sent.
                view.dismissLoading();
                return;
            }
            if (guardMsgItem == null) {
                CommonUtils.logByMode(TAG, "data is null !!!");
                return;
            }
            String type = guardMsgItem.avatarUrl;
            String trackId = guardMsgItem.time;

            if ("account_family".equals(type)) {
                // Family confirm: msgStatus carries the pressed key and msgType is fixed at 1.
                HashMap<String, String> params = MapUtils.newHashMap(
                        "msgId", trackId,
                        "msgStatus", currentKey
                );
                params.put("msgType", "1");
                OkHttpManager.getInstance().submitAsync(
                        Method.POST,
                        "https://account.example/usrprd/v5/family/confirmMsg",
                        params,
                        new FamilyConfirmCallback(this, cb, guardMsgItem),
                        false
                );

            } else if ("account_security_event".equals(type)) {
                // The security path reports the click before sending operateType with the same
                // key.
                showDialog(currentKey, trackId);

                HashMap<String, String> params = new HashMap<>();
                params.put("msgId", trackId);
                params.put("operateType", currentKey);
                OkHttpManager.getInstance().submitAsync(Method.POST, "https://security.example/security/auth/box/confirmMsg", params, new SecurityConfirmCallback(this, cb, guardMsgItem), false);
            }
        } else {
            CommonUtils.logByMode(TAG, "mView == null !!!");
        }
    }
}
