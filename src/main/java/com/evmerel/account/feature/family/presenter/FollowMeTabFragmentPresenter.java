/*
 * Drives the follow-me tab: it loads the authorization list into the fragment's adapter and sends
 * an operation of type 4 for one applicant, then reloads. Every entry point and callback checks
 * isFragmentInvalid first, so a detached or finishing fragment gets no updates. A successful
 * operation calls loadFollowList, and the new list is diffed against the adapter's contents and
 * sent as item-level updates. Failures and unknown codes show a network prompt whose retry goes
 * through FollowMeTabNetCallback; code 20002 opens account verification only when the host is
 * AuthManagerActivity.
 */
package com.evmerel.account.feature.family.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.family.bean.AuthManageListRspBean;
import com.evmerel.account.feature.family.ui.AuthManagerActivity;

import family.invite.ui.FollowMeAdapter;
import collection.CollectionUtils;
import app.ui.listeners.BasePresenter;
import ui.recycler.MessageDiffCallback;
import familyitem.AuthItemConverter;
import follow.FollowMeFragment;
import app.account.view.AccountView;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public final class FollowMeTabFragmentPresenter extends BasePresenter {
    public ReportHelper reportHelper;
    /**
     * Target of all UI work; initViewIfPresent sets it to null, after which isFragmentInvalid
     * returns true.
     */
    public FollowMeFragment fragment;

    /**
     * The checks short-circuit in order, so getActivity() is never dereferenced when the fragment
     * is null or not added.
     */
    public boolean isFragmentInvalid() {
        return fragment == null || !fragment.isAdded() || fragment.getActivity() == null || fragment.getActivity().isFinishing();
    }

    public void operateAuth(String applyOpenid) {
        if (isFragmentInvalid()) {
            return;
        }
        fragment.setAvatarUrl("");
        HashMap<String, String> map = new HashMap<>();
        map.put("operateType", "4");
        map.put("applyOpenid", applyOpenid);
        map.put("msgId", "");
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://security-api.example/security/auth/authorizerAuthOperate",
                map, new CallBack<DataRsp<String>>() {
            @Override
            public void onFailure(Call call, Exception exception) {
                if (isFragmentInvalid()) {
                    return;
                }
                fragment.dismissLoading();
                fragment.showResultCode(0, fragment.getActivity().getString(R.string.general_error_message));
            }

            @Override
            public void onResponse(Response response, String s, DataRsp<String> rsp) {
                if (isFragmentInvalid()) {
                    return;
                }
                if (rsp == null) {
                    return;
                }
                fragment.showDialog();
                int code = rsp.getCode();
                String msg = rsp.getMsg();
                // Reported for every non-null response before the switch, with "1" as the button
                // name; it counts as success only when code is 0.
                reportCommitClick("1", msg, code == 0);
                switch (code) {
                    case 0:
                        // On success, the list is reloaded from the server rather than edited
                        // locally.
                        loadFollowList();
                        break;
                    case 20002:
                        // Verification opens only when the host is an AuthManagerActivity;
                        // otherwise code 20002 does nothing.
                        if (fragment.getActivity() instanceof AuthManagerActivity) {
                            AccountVerifyNavigator.openAccountVerify((AuthManagerActivity) fragment.getActivity(), 1);
                        }
                        break;
                    default:
                        fragment.showResultCode(0, msg);
                }
            }
        }, false);
    }

    public void loadFollowList() {
        if (isFragmentInvalid()) {
            return;
        }
        // Hides the list and shows the loading view until a callback resets them.
        fragment.mNSLLayout.setVisibility(View.GONE);
        fragment.mLoadingView.setVisibility(View.VISIBLE);
        fragment.mLoadingView.showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("pageType", "0");
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://security-api.example/security/auth/authManageList",
                params, new CallBack<DataRsp<AuthManageListRspBean>>() {
            @Override
            public void onFailure(Call call, Exception exception) {
                if (isFragmentInvalid()) {
                    return;
                }
                fragment.mNSLLayout.setVisibility(View.GONE);
                fragment.mLoadingView.setVisibility(View.GONE);
                fragment.mLoadingView.hideLoading();
                if (isFragmentInvalid()) {
                    return;
                }
                // A failure shows the network prompt with false and a retry callback that holds
                // this presenter.
                fragment.onNetworkCheck(false, new FollowMeTabNetCallback(FollowMeTabFragmentPresenter.this));
            }

            @Override
            public void onResponse(Response response, String s, DataRsp<AuthManageListRspBean> rsp) {
                if (isFragmentInvalid()) {
                    return;
                }
                // The views are reset before the null check, so the loading view is hidden even
                // when the response is null.
                fragment.mNSLLayout.setVisibility(View.VISIBLE);
                fragment.mLoadingView.setVisibility(View.GONE);
                fragment.mLoadingView.hideLoading();
                fragment.showLoading();
                if (rsp == null) {
                    return;
                }
                switch (rsp.getCode()) {
                    case 0:
                        AuthManageListRspBean authManageListRspBean = rsp.mData;
                        // A null bean or an empty list shows the empty layout with its animation
                        // and hides the list.
                        if (authManageListRspBean == null || CollectionUtils.isEmpty(authManageListRspBean.mAuthInfoList)) {
                            fragment.mEmptyLayout.setVisibility(View.VISIBLE);
                            fragment.mEmptyBlankView.startShowAnimation();
                            fragment.mNSLLayout.setVisibility(View.GONE);
                        } else {
                            ArrayList items = AuthItemConverter.toItemList(authManageListRspBean.mAuthInfoList);
                            fragment.mEmptyLayout.setVisibility(View.GONE);
                            fragment.mNSLLayout.setVisibility(View.VISIBLE);
                            FollowMeAdapter adapter = fragment.mAdapter;
                            // The diff is computed against the old contents before clear(),
                            // because diffing after clear() would compare against an empty list.
                            // Example: old [A, B] and new [B, C] dispatch the removal of A and the
                            // insertion of C.
                            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MessageDiffCallback(adapter.follows, items));
                            adapter.follows.clear();
                            adapter.follows.addAll(items);
                            diffResult.dispatchUpdatesTo(adapter);
                        }
                        break;
                    case 20002:
                        if (fragment.getActivity() instanceof AuthManagerActivity) {
                            AccountVerifyNavigator.openAccountVerify((AuthManagerActivity) fragment.getActivity(), 1);
                        }
                        break;
                    default:
                        if (isFragmentInvalid()) {
                            return;
                        }
                        // Unknown codes call onNetworkCheck with true, unlike the failure path,
                        // which passes false.
                        fragment.onNetworkCheck(true, new FollowMeTabNetCallback(FollowMeTabFragmentPresenter.this));

                }
            }
        }, false);
    }

    /**
     * Reports only when the host is an AuthManagerActivity. The keys are written into the map
     * returned by getCommonParams(). The reason is the literal "null" on success or when no message is
     * present.
     */
    public void reportCommitClick(String method, String failReason, boolean success) {
        if (fragment != null && fragment.getActivity() != null && fragment.getActivity() instanceof AuthManagerActivity) {
            HashMap<String, String> hashMap = ((AuthManagerActivity) fragment.getActivity()).getCommonParams();
            hashMap.put("button_name", method);
            // "1" marks success and "2" marks failure.
            hashMap.put("issuc", success ? "1" : "2");
            if (!success && !TextUtils.isEmpty(failReason)) {
                hashMap.put("reason", failReason);
            } else {
                hashMap.put("reason", "null");
            }
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.FOLLOW_ME_STOP_SHARE_COMMIT_BTN_CLICK, hashMap);
        }

    }

    @Override
    public void initViewIfPresent(AccountView view) {
        // Clearing fragment makes every later isFragmentInvalid() call return true, so pending
        // callbacks stop at their first check.
        super.initViewIfPresent(view);
        this.fragment = null;
    }
}
