/*
 * Loads the account message center list page by page and hands the growing list to the activity.
 * pageArgs is the server's paging cursor, sent with each request and replaced after every full
 * page, and messages accumulates every kept item across pages. loadMessages calls itself from its
 * response handler until enough items are collected, a short or empty page ends the paging, or an
 * error occurs. buildMessageList turns one page into display items and drops deep-link messages
 * that the installed app cannot open.
 */
package com.evmerel.account.feature.home.presenter;

import android.text.TextUtils;
import android.view.View;

import app.account.view.AccountView;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.home.bean.AccountMessageBean;
import com.evmerel.account.feature.home.bean.AccountMessageRspBean;
import com.evmerel.account.feature.home.bean.DeepLinkRspBean;
import com.evmerel.account.feature.home.ui.AccountMessageCenterActivity;
import com.evmerel.account.feature.home.ui.MessageCenterNetworkListener;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.vivo.ic.BaseLib;

import feature.message.model.DeepLinkMessageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public final class AccountMessageCenterPresenter extends AccountVerifyBasePresenter {
    public String pageArgs;
    public AccountMessageCenterActivity activity;
    /**
     * Accumulated display items across pages; it must be non-null before loadMessages runs, since
     * both callbacks read its size or add to it.
     */
    public ArrayList messages;
    public ReportHelper reporter;

    /**
     * Returns null for a missing or empty page rather than an empty list, so callers check for
     * both. The presenter argument is only dereferenced, so a null one throws.
     */
    public static ArrayList buildMessageList(AccountMessageCenterPresenter accountMessageCenterPresenter, AccountMessageRspBean accountMessageRspBean) {
        ArrayList arrayList;
        accountMessageCenterPresenter.getClass();
        if (accountMessageRspBean == null || accountMessageRspBean.getAccountMessageBeanList() == null || accountMessageRspBean.getAccountMessageBeanList().size() <= 0) {
            arrayList = null;
        } else {
            arrayList = new ArrayList();
            for (AccountMessageBean accountMessageBean : accountMessageRspBean.getAccountMessageBeanList()) {
                if (accountMessageBean.getMessageLinkType() == 3) {
                    // Deep-link messages are only kept when the installed target app is new enough
                    DeepLinkRspBean deepLinkRspBean = accountMessageBean.getDeepLinkRspBean();
                    // A deep-link message lacking a package name or any deep-link entries is
                    // dropped.
                    if (deepLinkRspBean != null && !TextUtils.isEmpty(deepLinkRspBean.getPackageName()) && deepLinkRspBean.getDeepLinkBeans() != null && deepLinkRspBean.getDeepLinkBeans().size() > 0) {
                        // Sorts the entries in place by their own ordering, then compares the
                        // installed version code against the start version of the last one. With
                        // version 500 installed, a last start version of 450 keeps the message and
                        // 600 drops it.
                        Collections.sort(deepLinkRspBean.getDeepLinkBeans());
                        if (FunctionUtils.getInstalledAppVersionCode(BaseLib.getContext(), deepLinkRspBean.getPackageName()) >= deepLinkRspBean.getDeepLinkBeans().get(deepLinkRspBean.getDeepLinkBeans().size() - 1).getStartVersion()) {
                            arrayList.add(new DeepLinkMessageItem(accountMessageBean));
                        }
                    }
                } else {
                    // Messages of every other link type are kept without any check.
                    arrayList.add(new DeepLinkMessageItem(accountMessageBean));
                }
            }
        }
        return arrayList;
    }

    /**
     * Reports a toolbar click with the service name added to the activity's common parameters; it
     * is skipped when no activity is attached, and reporter must be set otherwise.
     */
    public final void reportToolBarClick(String serviceName) {
        if (this.activity != null) {
            HashMap<String, String> params = this.activity.getCommonParams();
            CommonUtils.putToMap("service_name", serviceName, params);
            ReportHelper reportHelper = this.reporter;
            ReportConstants reportConstants = ReportConstants.ACCOUNT_MESSAGE_CENTER_TOOL_BAR_CLICK;
            reportHelper.getClass();
            ReportHelper.reportTraceEvent(true, reportConstants, params);
        }
    }

    /**
     * The first call has no pageArgs and requests from the start; later calls send the stored
     * cursor as "args".
     */
    public final void loadMessages() {
        if (this.activity != null) {
            this.activity.showLoading();
        }
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(this.pageArgs)) {
            params.put("args", this.pageArgs);
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://ucs.account.example/ucs/mc/getMsgList", params, new CallBack<DataRsp<AccountMessageRspBean>>() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                if (AccountMessageCenterPresenter.this.activity != null) {
                    AccountMessageCenterPresenter.this.activity.adapter.setLoadingMore(false);
                    if (AccountMessageCenterPresenter.this.messages.size() <= 0) {
                        AccountMessageCenterActivity accountMessageCenterActivity = AccountMessageCenterPresenter.this.activity;
                        accountMessageCenterActivity.loadingLayout.setVisibility(View.GONE);
                        accountMessageCenterActivity.onNetworkCheck(false, new MessageCenterNetworkListener(accountMessageCenterActivity));
                        return;
                    }
                    AccountMessageCenterPresenter.this.activity.dismissLoading();
                }
            }

            @Override
            public void onResponse(Response call, String rspString, DataRsp<AccountMessageRspBean> dataRsp) {
                // Responses arriving after detach or with no body are ignored.
                if (AccountMessageCenterPresenter.this.activity != null && dataRsp != null) {
                    int code = dataRsp.getCode();
                    if (code == 0) {
                        AccountMessageRspBean data = dataRsp.mData;
                        // An empty page ends paging: the footer stops and whatever has accumulated
                        // is shown with false.
                        if (data == null || data.getAccountMessageBeanList() == null || data.getAccountMessageBeanList().size() <= 0) {
                            AccountMessageCenterPresenter.this.activity.adapter.setLoadingMore(false);
                            AccountMessageCenterPresenter.this.activity.showMessages(AccountMessageCenterPresenter.this.messages, false);
                        } else if (data.getAccountMessageBeanList().size() < data.getPageCountMin()) {
                            AccountMessageCenterPresenter.this.activity.adapter.setLoadingMore(false);
                            List messageList = AccountMessageCenterPresenter.buildMessageList(AccountMessageCenterPresenter.this, dataRsp.mData);
                            if (messageList != null && messageList.size() > 0) {
                                AccountMessageCenterPresenter.this.messages.addAll(messageList);
                            }
                            AccountMessageCenterPresenter.this.activity.showMessages(AccountMessageCenterPresenter.this.messages, false);
                        } else {
                            // A full page means more may follow, so the cursor is saved before any
                            // further request is made.
                            AccountMessageCenterPresenter.this.pageArgs = dataRsp.mData.getArgs();
                            List nextMessageList = AccountMessageCenterPresenter.buildMessageList(AccountMessageCenterPresenter.this, dataRsp.mData);
                            if (nextMessageList != null && nextMessageList.size() > 0) {
                                AccountMessageCenterPresenter.this.activity.adapter.setLoadingMore(false);
                                AccountMessageCenterPresenter.this.messages.addAll(nextMessageList);
                                // The list is shown only once it reaches the adapter's footerThreshold.
                                // With a threshold of 20 and 12 messages after filtering, another page
                                // is fetched at once. Pages that filter down to nothing keep
                                // paging until a short or empty page arrives.
                                if (AccountMessageCenterPresenter.this.messages.size() >= AccountMessageCenterPresenter.this.activity.adapter.footerThreshold) {
                                    AccountMessageCenterPresenter.this.activity.showMessages(AccountMessageCenterPresenter.this.messages, true);
                                } else {
                                    AccountMessageCenterPresenter.this.loadMessages();
                                }
                            } else {
                                // Every message on this page was filtered out, so the next page is
                                // requested straight away without stopping the footer.
                                AccountMessageCenterPresenter.this.loadMessages();
                            }
                        }
                    } else if (code == 20002) {
                        AccountMessageCenterActivity accountMessageCenterActivity = AccountMessageCenterPresenter.this.activity;
                        accountMessageCenterActivity.getClass();
                        AccountVerifyNavigator.openAccountVerify(accountMessageCenterActivity, 1);
                    } else if (!TextUtils.isEmpty(dataRsp.getMsg())) {
                        AccountMessageCenterPresenter.this.activity.showResultCode(0, dataRsp.getMsg());
                    }
                }
            }
        }, false);
    }
}
