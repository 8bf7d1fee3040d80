/*
 * Pages through the account's OAuth authorization list from the server and shows it in the
 * activity. Each request posts the current pageNum, and the callback converts the returned entries
 * into KeyedListItem rows and appends them to items. A page with fewer than 20 entries is treated
 * as the last one. A full page advances pageNum, and then either shows the list with loading-more
 * enabled or requests the next page straight away. The items and pageNum fields carry state
 * between calls, so items must already be a list before any successful response arrives.
 */
package com.evmerel.account.feature.security.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.security.bean.OauthManagerRspBean;
import com.evmerel.account.feature.security.ui.AccountOauthManagerActivity;
import com.evmerel.account.feature.security.ui.OauthRefreshCallback;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import account.list.item.KeyedListItem;
import logging.LogUtils;
import app.ui.listeners.BasePresenter;
import app.navigation.AccountVerifyNavigator;
import okhttp3.Call;
import okhttp3.Response;
import app.report.ReportHelper;

public final class AccountOauthManagerListPresenter extends BasePresenter {
    public AccountOauthManagerActivity activity;
    public ReportHelper reportHelper;
    public ArrayList items;
    public int pageNum;

    /**
     * Returns null rather than an empty list when the bean or its list is missing or empty. Each
     * entry maps to one item: logo URL into subtitle, app name into title, authorization time into
     * summary, and client id into key.
     */
    public static ArrayList toItemList(AccountOauthManagerListPresenter oauthManagerListPresenter, OauthManagerRspBean bean) {
        ArrayList list = null;
        if (bean != null && bean.getOauthList() != null && bean.getOauthList().size() > 0) {
            list = new ArrayList();
            for (OauthManagerRspBean.OauthManagerItemBean oauthItem : bean.getOauthList()) {
                KeyedListItem item = new KeyedListItem();
                item.subtitle = oauthItem.getAppLogoUrl();
                item.title = oauthItem.getAppName();
                item.summary = oauthItem.getOauthTime();
                item.key = oauthItem.getClientId();
                list.add(item);
            }
        }

        return list;
    }

    /**
     * The result is handled asynchronously, and the success path can call this method again to
     * fetch the next page.
     */
    public final void requestList() {
        HashMap hashMap = new HashMap();
        hashMap.put("pageNum", String.valueOf(this.pageNum));
        String url = "https://api.account.example/usrprd/v5/oauth/list";
        OkHttpManager.getInstance().submitAsync(Method.POST, url, hashMap, new CallBack<DataRsp<OauthManagerRspBean>>() {

            public void onFailure(Call call, Exception e) {
                AccountOauthManagerActivity accountOauthManagerActivity = activity;
                // A detached activity means nothing to update, so the failure is dropped without
                // logging.
                if (accountOauthManagerActivity == null) {
                    return;
                }
                // Shows the network check with a refresh callback, so the user can retry the load.
                accountOauthManagerActivity.onNetworkCheck(false, new OauthRefreshCallback(accountOauthManagerActivity));
                VLog.e("AccountOauthManagerListPresenter", "startRequest failure", e);
            }

            public void onResponse(Response response, String body, DataRsp<OauthManagerRspBean> listRspBean) {
                if (activity != null && listRspBean != null) {
                    LogUtils.logByMode("AccountOauthManagerListPresenter", "startRequest response");
                    int code = listRspBean.getCode();
                    List list;
                    switch(code) {
                        case 0:
                            OauthManagerRspBean mData = listRspBean.mData;
                            if (mData != null && mData.getOauthList() != null && mData.getOauthList().size() > 0) {
                                // For example, a page of 12 entries is below 20, so loading-more
                                // is switched off, the 12 rows are appended, and the list is shown
                                // with false, meaning there are no further pages.
                                if (mData.getOauthList().size() < 20) {
                                    activity.oauthAdapter.setLoadingMore(false);
                                    list = AccountOauthManagerListPresenter.toItemList(AccountOauthManagerListPresenter.this, mData);
                                    if (list != null && list.size() > 0) {
                                        items.addAll(list);
                                    }

                                    activity.showOauthList(items, false);
                                } else {
                                    // A full page came back, so there may be more to load
                                    ++pageNum;
                                    list = AccountOauthManagerListPresenter.toItemList(AccountOauthManagerListPresenter.this, mData);
                                    if (list != null && list.size() > 0) {
                                        activity.oauthAdapter.setLoadingMore(false);
                                        items.addAll(list);
                                        // For example, a first full page of 20 leaves 20
                                        // accumulated items, which is at least 6, so the list is
                                        // shown with loading-more set to true; below 6, the next
                                        // page is fetched before anything is shown.
                                        if (items.size() >= 6) {
                                            activity.showOauthList(items, true);
                                        } else {
                                            requestList();
                                        }
                                    } else {
                                        requestList();
                                    }
                                }
                            } else {
                                // Missing or empty data ends paging, and whatever has been
                                // accumulated so far is shown.
                                activity.oauthAdapter.setLoadingMore(false);
                                activity.showOauthList(items, false);
                            }
                            break;
                        case 20002:
                            // This code opens account verification with request code 101 instead
                            // of showing the list.
                            AccountVerifyNavigator.openAccountVerify(activity, 101);
                            break;
                        default:
                            // Any other code shows the server message only if it is non-empty;
                            // otherwise nothing visible happens.
                            if (!TextUtils.isEmpty(listRspBean.getMsg())) {
                                activity.showResultCode(0, listRspBean.getMsg());
                            }
                    }

                }
            }

        }, false);
    }
}
