/*
 * Presenter for the "my follow" authorization tab. It loads the list of members the user follows
 * into the fragment's adapter, and sends three operations to one endpoint: request again
 * (operateType 2), revoke (4) and delete (5). It also fetches the followable list that feeds the
 * add-member dialog. Every callback checks isUnavailable() before touching the fragment, because
 * responses can arrive after the screen has gone. Successful revoke and delete reload the list
 * through loadAuthManageList. Outcomes are reported through reportHelper using the report map of
 * the hosting AuthManagerActivity, which each report call fills in place.
 */
package com.evmerel.account.feature.family.presenter;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;

import family.invite.ui.MyFollowAdapter;
import collection.CollectionUtils;
import app.ui.listeners.BasePresenter;
import family.dialog.FollowFamilyMemberDialog;
import familyitem.AuthItemConverter;
import familyitem.AuthMemberItem;
import familyitem.FooterItem;
import follow.MyFollowFragment;
import listitem.ListItem;
import app.account.view.AccountView;
import ui.recycler.MessageDiffCallback;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.feature.family.bean.AuthManageListRspBean;
import com.evmerel.account.feature.family.bean.FollowableListRspBean;
import com.evmerel.account.feature.family.ui.AuthManagerActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

import okhttp3.Call;

/**
 * 账号授权(MyFollowTabFragment)的Presenter类
 */
public final class MyFollowTabFragmentPresenter extends BasePresenter {
    /**
     * 60 * 1000 = 60000 ms, the minimum gap between two "send again" requests for the same member.
     * It is compared with SystemClock.elapsedRealtime(), so changes to the wall clock do not
     * shorten or stretch the wait.
     */
    private static final int REQUEST_DELETE_AHEAD_TIME = 60 * 1000;//防止重复请求间隔
    private static final String TAG = "MyFollowTabFragmentPresenter";

    /**
     * Target of all UI updates. Callbacks never use it directly; they go through isUnavailable()
     * first, since it can be null or detached by the time a response lands.
     */
    public MyFollowFragment view;
    /**
     * The four request futures are kept so initViewIfPresent can cancel whatever is still pending.
     */
    public Future<Call> authListCall;  // 我的关注列表
    public Future<Call> sendAgainCall; // 重新发起授权申请call
    public Future<Call> cancelCall;    // 撤销授权call
    public Future<Call> deleteCall;    // 删除授权被关注人call
    public ReportHelper reportHelper;

    /**
     * Read and written only by sendAgainMember, which dereferences it without a null check, so it
     * must be created before that method runs.
     */
    public HashMap<String, Long> lastSendTimes; // 保存用户点击发送请求的最后时间(openId, millis)

    @Override
    public final void initViewIfPresent(AccountView fragment) {
        super.initViewIfPresent(fragment);
        view = null;
        app.ui.listeners.BasePresenter.cancelFuture(authListCall);
        app.ui.listeners.BasePresenter.cancelFuture(sendAgainCall);
        app.ui.listeners.BasePresenter.cancelFuture(cancelCall);
        app.ui.listeners.BasePresenter.cancelFuture(deleteCall);
    }

    /**
     * Short-circuit order matters: the null check comes first so the later calls cannot throw. A
     * detached fragment, a missing activity or a finishing activity all count as unavailable.
     */
    public final boolean isUnavailable() {
        return view == null || !view.isAdded() || view.getActivity() == null || view.getActivity().isFinishing();
    }

    /*********************************** 数据请求方法 start ***********************************/

    /**
     * 获取「我的关注」授权被关注人列表
     */
    public final void loadAuthManageList() {
        if (isUnavailable()) {
            return;
        }
        // Hides the list and shows the spinner until a callback decides what to display; both
        // callbacks hide the spinner again.
        view.mNSLLayout.setVisibility(View.GONE);
        view.mLoadingView.setVisibility(View.VISIBLE);
        view.mLoadingView.showLoading();
        //请求参数
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("pageType", "0");

        // The future is stored in authListCall so initViewIfPresent can cancel a pending list
        // load.
        authListCall = OkHttpManager.getInstance().request(Method.POST, "https://usc.account.example/security/auth/authManageList",
                params, new CallBack<DataRsp<AuthManageListRspBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (isUnavailable()) {
                            return;
                        }
                        // On a transport failure, both the list and the spinner are hidden. The
                        // fragment then runs its network check with a MyFollowTabNetCallback bound
                        // to this presenter, and the page-in event is reported with member_status
                        // "net_error".
                        view.mNSLLayout.setVisibility(View.GONE);
                        view.mLoadingView.setVisibility(View.GONE);
                        view.mLoadingView.hideLoading();
                        if (!isUnavailable()) {
                            view.onNetworkCheck(false, new MyFollowTabNetCallback(MyFollowTabFragmentPresenter.this));
                        }
                        reportPageIn("net_error");
                    }

                    @Override
                    public void onResponse(okhttp3.Response httpUrl, String responseString, DataRsp<AuthManageListRspBean> responseBean) {
                        if (isUnavailable()) {
                            return;
                        }
                        // The spinner is dropped before the null check, so a null body leaves the
                        // list visible with whatever items the adapter already held.
                        view.mNSLLayout.setVisibility(View.VISIBLE);
                        view.mLoadingView.setVisibility(View.GONE);
                        view.mLoadingView.hideLoading();
                        view.showDialog();
                        if (responseBean == null) {
                            return;
                        }
                        view.showLoading();
                        view.showDialog();
                        // Code 0 fills the list or shows the empty page. 20002 only reports the
                        // code. Any other code is reported and shows the server message when there
                        // is one.
                        switch (responseBean.getCode()) {
                            case 0:
                                final AuthManageListRspBean responseObj = responseBean.mData;
                                // A null payload and an empty mAuthInfoList both lead to the empty
                                // page, and neither path reports a page-in event.
                                if (responseObj == null || CollectionUtils.isEmpty(responseObj.mAuthInfoList)) {
                                    // 空页
                                    view.mEmptyLayout.setVisibility(View.VISIBLE);
                                    view.mNSLLayout.setVisibility(View.GONE);
                                    view.mLoadingView.setVisibility(View.GONE);
                                    view.mEmptyBlankView.startShowAnimation();
                                } else {
                                    //转换为ui数组
                                    List<ListItem> proposerMyAuthorizers = AuthItemConverter.toItemList(responseObj.mAuthInfoList);
                                    //汇总授权状态
                                    String memberStatus = "emptyList";
                                    // Joins the authType of each AuthMemberItem with commas; other
                                    // item types are skipped. For example, types 1, 3, 1 build
                                    // ",1,3,1", and replaceFirst removes the leading comma to give
                                    // "1,3,1". If the converter returns no items, memberStatus
                                    // keeps "emptyList".
                                    StringBuffer memberStatuBuffer = new StringBuffer();
                                    if (proposerMyAuthorizers.size() > 0) {
                                        for (ListItem listItem : proposerMyAuthorizers) {
                                            if (!(listItem instanceof AuthMemberItem)) {
                                                continue;
                                            }
                                            int authType = ((AuthMemberItem) listItem).authType;
                                            memberStatuBuffer.append(",").append(authType);
                                        }
                                        memberStatus = memberStatuBuffer.toString().replaceFirst(",", "");
                                        VLog.d(TAG, "initMemberStatus(), memberStatus=" + memberStatus);
                                    }
                                    //上报我的关注页面进入，附带authType参数
                                    reportPageIn(memberStatus);
                                    //底标
                                    if (responseObj.mRemainCount > 0) {
                                        // The footer is appended only when the server reports
                                        // remaining entries (mRemainCount > 0). It is added after
                                        // memberStatus has been built.
                                        proposerMyAuthorizers.add(new FooterItem());
                                    }
                                    //列表界面显示
                                    view.mLoadingView.setVisibility(View.GONE);
                                    view.mEmptyLayout.setVisibility(View.GONE);
                                    view.mNSLLayout.setVisibility(View.VISIBLE);
                                    MyFollowAdapter adapter = view.mAdapter;
                                    // calculateDiff runs right away against the current
                                    // adapter.items, so it has to come before clear() and addAll()
                                    // replace that list in place. dispatchUpdatesTo then sends
                                    // item-level change notifications rather than a full refresh.
                                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                                            new MessageDiffCallback(adapter.items, proposerMyAuthorizers));
                                    adapter.items.clear();
                                    adapter.items.addAll(proposerMyAuthorizers);
                                    diffResult.dispatchUpdatesTo(adapter);
                                }
                                break;
                            case 20002:
                                view.getClass();
                                reportPageIn(String.valueOf(20002));
                                break;
                            default:
                                reportPageIn(String.valueOf(responseBean.getCode()));
                                if (!TextUtils.isEmpty(responseBean.getMsg())) {
                                    view.showResultCode(0, responseBean.getMsg());
                                }
                                break;
                        }
                    }
                }, false);
    }

    /**
     * 撤销授权
     */
    public final void cancelAuth(final String openId) {
        // Unlike loadAuthManageList, nothing is checked before sending; only the callbacks test
        // isUnavailable().
        final HashMap<String, String> params = new HashMap<>();
        //请求参数
        params.put("authorizerOpenid", openId);
        params.put("operateType", "4");

        cancelCall = OkHttpManager.getInstance().request(Method.POST, "https://usc.account.example/security/auth/proposerAuthOperate",
                params, new CallBack<DataRsp<String>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (isUnavailable()) {
                            return;
                        }
                        // A transport failure shows the generic error text and is not reported.
                        view.showResultCode(0, view.getActivity().getString(R.string.general_error_message));
                    }

                    @Override
                    public void onResponse(okhttp3.Response url, String tag, DataRsp<String> responseBean) {
                        if (isUnavailable() || responseBean == null) {
                            return;
                        }
                        int returnCode = responseBean.getCode();
                        String returnMsg = responseBean.getMsg();
                        //上报
                        reportStopCommit("1", returnMsg, returnCode == 0);
                        switch (returnCode) {
                            case 0:
                                // Success reloads the whole list so the revoked entry shows its
                                // new state.
                                loadAuthManageList();
                                break;
                            case 20002:
                                view.getClass();
                                break;
                            default:
                                view.showResultCode(0, returnMsg);
                                break;
                        }
                    }
                }, false);
    }

    /**
     * 重新发起授权申请
     *
     */
    public final void sendAgainMember(final AuthMemberItem memberItem) {
        // A null item is logged and ignored; no request is sent and no timestamp is stored.
        if (memberItem == null) {
            VLog.i(TAG, "securityEventMyFollowMemberItem is null !!!");
            return;
        }
        // 放置点击间隔时间 start
        String memberId = memberItem.memberId;
        // Throttle trace: if the last send was at elapsed 100000 ms and now is 150000, the gap is
        // 50000 < 60000, so the request is blocked and request_limit_text is shown. At 160000 the
        // gap is 60000, which is not below the limit, so the request goes out.
        Long lastSendAgainTime = lastSendTimes.get(memberId);
        // 判断如果上次点击的时间小于一分钟，不允许点击
        if (lastSendAgainTime != null) {
            if (SystemClock.elapsedRealtime()-lastSendAgainTime < REQUEST_DELETE_AHEAD_TIME) {
                if (!isUnavailable()) {
                    view.setLayoutMode(R.string.request_limit_text, 0);
                }
                return;
            }
        }
        // 放置点击时间
        lastSendTimes.put(memberId, SystemClock.elapsedRealtime());
        // 放置点击间隔时间 end

        HashMap<String, String> params = new HashMap<>();
        // The member's memberId is sent as authorizerOpenid.
        params.put("authorizerOpenid", memberId);
        params.put("operateType", "2");

        sendAgainCall = OkHttpManager.getInstance().request(Method.POST, "https://usc.account.example/security/auth/proposerAuthOperate",
                params, new CallBack<DataRsp<String>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (isUnavailable()) {
                            return;
                        }
                        // Transport failures show the generic error through setLayoutMode and are
                        // not reported.
                        view.setLayoutMode(R.string.general_error_message, 0);
                    }

                    @Override
                    public void onResponse(okhttp3.Response url, String tag, DataRsp<String> responseBean) {
                        if (isUnavailable() || responseBean == null) {
                            return;
                        }
                        int returnCode = responseBean.getCode();
                        String returnMsg = responseBean.getMsg();
                        int authType = memberItem.authType;
                        boolean isSuccess = returnCode == 0;
                        // issuc is "1" or "2". reason is the literal string "null" on success or
                        // when there is no message. member_status is the authType of the item
                        // passed in at click time. The activity's shared map is written in place,
                        // so these keys stay in it for later reports.
                        if (!isUnavailable() && view.getActivity() instanceof AuthManagerActivity) {
                            HashMap<String, String> reportParams = ((AuthManagerActivity) view.getActivity()).getReportParams();
                            reportParams.put("issuc", isSuccess ? "1" : "2");
                            if (isSuccess || TextUtils.isEmpty(returnMsg)) {
                                reportParams.put("reason", "null");
                            } else {
                                reportParams.put("reason", returnMsg);
                            }
                            reportParams.put("member_status", String.valueOf(authType));
                            reportHelper.reportTraceEvent(true, ReportConstants.MY_FOLLOW_SEND_AGAIN_BTN_CLICK, reportParams);
                        }
                        switch (returnCode) {
                            case 0:
                                // Success only shows the waiting-for-approval text; the list is
                                // not reloaded.
                                view.setLayoutMode(R.string.request_send_wait_other_agree, 0);
                                break;
                            case 20002:
                                view.getClass();
                                break;
                            default:
                                view.showResultCode(0, returnMsg);
                                break;
                        }
                    }
                }, false);
    }

    /**
     * 删除被关注人
     *
     */
    public final void deleteMember(final AuthMemberItem memberItem) {
        // A null item is logged and ignored without sending anything.
        if (memberItem == null) {
            VLog.i(TAG, "securityEventMyFollowMemberItem  is null !!!");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("authorizerOpenid", memberItem.memberId);
        //operateType 2: 重新发起授权申请, 4: 撤销授权, 5: 删除被关注人
        params.put("operateType", "5");
        deleteCall = OkHttpManager.getInstance().request(Method.POST, "https://usc.account.example/security/auth/proposerAuthOperate",
                params, new CallBack<DataRsp<String>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (isUnavailable()) {
                            return;
                        }
                        view.setLayoutMode(R.string.general_error_message, 0);
                    }

                    @Override
                    public void onResponse(okhttp3.Response url, String tag, DataRsp<String> responseBean) {
                        if (isUnavailable() || responseBean == null) {
                            return;
                        }
                        int returnCode = responseBean.getCode();
                        String returnMsg = responseBean.getMsg();
                        int authType = memberItem.authType;
                        boolean isSuccess = returnCode == 0;
                        // Reports the same keys as sendAgainMember, under
                        // MY_FOLLOW_DELETE_BTN_CLICK.
                        if (!isUnavailable() && view.getActivity() instanceof AuthManagerActivity) {
                            HashMap<String, String> reportParams = ((AuthManagerActivity) view.getActivity()).getReportParams();
                            reportParams.put("issuc", isSuccess ? "1" : "2");
                            if (isSuccess || TextUtils.isEmpty(returnMsg)) {
                                reportParams.put("reason", "null");
                            } else {
                                reportParams.put("reason", returnMsg);
                            }
                            reportParams.put("member_status", String.valueOf(authType));
                            reportHelper.reportTraceEvent(true, ReportConstants.MY_FOLLOW_DELETE_BTN_CLICK, reportParams);
                        }
                        switch (returnCode) {
                            case 0:
                                // Success reloads the list so the deleted member disappears.
                                loadAuthManageList();
                                break;
                            case 20002:
                                view.getClass();
                                break;
                            default:
                                view.showResultCode(0, returnMsg);
                                break;
                        }
                    }
                }, false);
    }

    /**
     * 获取「我的关注」可关注列表，弹出底部列表，添加应用关注的好友列表
     */
    public final void loadFollowableList() {
        // With no network, the request is skipped; only the loading state is dismissed and no
        // error text is shown.
        if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
            if (!isUnavailable()) {
                view.dismissLoading();
            }
            return;
        }
        //请求参数
        HashMap<String, String> params = new HashMap<>();

        // Sent with an empty parameter map.
        OkHttpManager.getInstance().request(Method.POST, "https://usc.account.example/security/auth/allowApplyAuthList",
                params, new CallBack<DataRsp<FollowableListRspBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (isUnavailable()) {
                            return;
                        }
                        view.setLayoutMode(R.string.general_error_message, 0);
                    }

                    @Override
                    public void onResponse(okhttp3.Response url, String tag, DataRsp<FollowableListRspBean> responseBean) {
                        if (isUnavailable() || responseBean == null) {
                            return;
                        }
                        int returnCode = responseBean.getCode();
                        String returnMsg = responseBean.getMsg();
                        switch (returnCode) {
                            case 0:
                                final FollowableListRspBean responseObj = responseBean.mData;
                                // A null payload on code 0 shows the generic error; a non-null
                                // payload opens the member dialog.
                                if (responseObj != null) {
                                    MyFollowFragment myFollowFragment = view;
                                    List<FollowableListRspBean.FollowableListItem> followableListItems = responseObj.mAllowApplyAuthList;
                                    // The dialog is built only when the host is an
                                    // AuthManagerActivity, and the fragment is set as its
                                    // listener.
                                    if (myFollowFragment.getActivity() != null && myFollowFragment.getActivity() instanceof AuthManagerActivity) {
                                        FollowFamilyMemberDialog dialog = FollowFamilyMemberDialog.newInstance((AuthManagerActivity) myFollowFragment.getActivity(), myFollowFragment.getActivity().getSupportFragmentManager(), followableListItems, false, "3");
                                        dialog.listener = myFollowFragment;
                                    }
                                } else {
                                    view.setLayoutMode(R.string.general_error_message, 0);
                                }
                                break;
                            case 20002:
                                view.getClass();
                                break;
                            default:
                                view.showResultCode(0, returnMsg);
                                break;
                        }
                    }
                }, false);
    }
    /*********************************** 数据请求方法 end ***********************************/


    /*********************************** report start ***********************************/

    public final void reportPageIn(String memberStatus) {
        // Adds member_status to the activity's shared report map through CommonUtils.putToMap and
        // sends MY_FOLLOW_PAGE_IN. Nothing is reported when the host is a different activity.
        if (isUnavailable()) {
            return;
        }

        if (view.getActivity() instanceof AuthManagerActivity) {
            HashMap<String, String> params = ((AuthManagerActivity) view.getActivity()).getReportParams();

            CommonUtils.putToMap("member_status", memberStatus, params);
            reportHelper.reportTraceEvent(true, ReportConstants.MY_FOLLOW_PAGE_IN, params);
        }
    }

    /**
     * 撤销授权提交结果上报
     */
    public final void reportStopCommit(String type, String resultName, boolean isSuccess) {
        if (isUnavailable()) {
            return;
        }

        if (view.getActivity() instanceof AuthManagerActivity) {
            HashMap<String, String> params = ((AuthManagerActivity) view.getActivity()).getReportParams();
            // type becomes button_name; cancelAuth always passes "1".
            params.put("button_name", type);
            params.put("issuc", isSuccess ? "1" : "2");
            //上报失败原因
            if (!isSuccess && !TextUtils.isEmpty(resultName)) {
                params.put("reason", resultName);
            } else {
                params.put("reason", "null");
            }
            ReportSingleton.getInstance();
            reportHelper.reportTraceEvent(true, ReportConstants.MY_FOLLOW_STOP_COMMIT_BTN_CLICK, params);
        }
    }
    /*********************************** report end ***********************************/
}
