/*
 * Confirms an account-deletion step with the server and, when the server replies 10115, wipes
 * local traces of the signed-in account and logs it out. checkAccountExist posts the random
 * number, optionally shaped by the attached activity, and keeps the pending call in requestFuture.
 * detachView cancels that call and drops the activity, so later callbacks skip the activity-bound
 * steps. Cleanup runs in this order: reset the privacy flag, prune login and one-key finger
 * history, then, only if a logout service is found, notify end-to-end encryption of the exit,
 * restore the device name, log out and report the account name back to the web page.
 */
package com.evmerel.account.feature.security.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountHistoryData;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.libwrapper.E2eeWrapper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.task.UploadDeviceNameTask;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.security.web.AccountDeleteActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import account.history.OnekeyFingerHistoryManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

import logging.LogUtils;

import app.ui.listeners.BasePresenter;

import okhttp3.Call;
import okhttp3.Response;

import com.alibaba.android.arouter.launcher.ARouter;


import app.account.view.AccountView;

public class AccountDeletePresenter extends BasePresenter {
    private static final String TAG = "AccountDeletePresenter";

    /**
     * Pending request handle, cleared by both callbacks and cancelled in detachView.
     */
    public Future<Call> requestFuture;
    /**
     * Set by the owner and nulled in detachView; each use is null-checked because callbacks may
     * arrive after detach.
     */
    public AccountDeleteActivity activity;
    /**
     * Account name handed to logout, read when the 10115 response arrives rather than when the
     * request is sent.
     */
    public String account;

    
    /**
     * Hands the view to the base presenter, then cancels any pending check through the base helper
     * and drops the activity.
     */
    public void detachView(AccountView accountView) {
        super.initViewIfPresent(accountView);

        app.ui.listeners.BasePresenter.cancelFuture(requestFuture);
        activity = null;
    }

    public void checkAccountExist(String randomNum, final String accountName) {
        // An empty random number sends nothing and leaves requestFuture untouched.
        if (TextUtils.isEmpty(randomNum)) {
            return;
        }
        HashMap<String, String> params = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("randomNum", randomNum);
        // The activity may rewrite or extend the params, and its result must be a HashMap for this
        // cast to hold.
        if (activity != null) {
            params = (HashMap<String, String>) activity.buildRequest(params);
        }

        requestFuture = OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://account.example/usrprd/v5/close/checkExist", params,
                new CallBack<DataRsp<Object>>() {

                    @Override
                    public void onFailure(Call call, Exception throwable) {
                        VLog.e(TAG, "", throwable);
                        requestFuture = null;
                    }

                    @Override
                    public void onResponse(Response call, String responseString,
                                           DataRsp<Object> responseObj) {
                        requestFuture = null;
                        // A null body is ignored; only code 10115 triggers any action, and all
                        // other codes fall to the empty default.
                        if (responseObj == null) {
                            return;
                        }
                        switch (responseObj.getCode()) {
                            case 10115:
                                // 更新privacy标记位
                                AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "privacyAgreedShown", false);
                                LoginHistoryManager historyManager = LoginHistoryManager.getInstance();
                                String phoneNum = BBKAccountManager.getInstance().getUserData("phonenum");
                                String email = BBKAccountManager.getInstance().getUserData("email");
                                String loginName = BBKAccountManager.getInstance().getUserData("account_name");
                                // The phone number is removed from history types 0, 2 and 3, while
                                // the email and the login name are both removed from type 1; empty
                                // values are skipped.
                                if (!TextUtils.isEmpty(phoneNum)) {
                                    historyManager.removeHistory(0, new AccountHistoryBean(phoneNum));
                                    historyManager.removeHistory(2, new AccountHistoryBean(phoneNum));
                                    historyManager.removeHistory(3, new AccountHistoryBean(phoneNum));
                                }
                                if (!TextUtils.isEmpty(email)) {
                                    historyManager.removeHistory(1, new AccountHistoryBean(email));
                                }
                                if (!TextUtils.isEmpty(loginName)) {
                                    historyManager.removeHistory(1, new AccountHistoryBean(loginName));
                                }
                                OnekeyFingerHistoryManager fingerHistoryManager = OnekeyFingerHistoryManager.getInstance();
                                String openid = BBKAccountManager.getInstance().getUserData("openid");
                                LogUtils.logByMode("OnekeyFingerHistoryManager", "removeHistory");
                                // Finger history is reloaded from type 1, and entries whose open
                                // id equals the current one are removed through the iterator,
                                // which allows removal while walking the list. The pruned list is
                                // then saved back as JSON. Without an open id, or with no stored
                                // list, nothing is saved.
                                if (!TextUtils.isEmpty(openid)) {
                                    fingerHistoryManager.history = fingerHistoryManager.getHistoryByType(1);
                                    LogUtils.logByMode("OnekeyFingerHistoryManager",
                                            "start oneKeyFingerHistory= " + fingerHistoryManager.history);
                                    List<AccountHistoryData> historyList = fingerHistoryManager.history;
                                    if (historyList != null) {
                                        Iterator<AccountHistoryData> iterator = historyList.iterator();
                                        while (iterator.hasNext()) {
                                            if (openid.equals(iterator.next().getOpenId())) {
                                                iterator.remove();
                                            }
                                        }
                                        LogUtils.logByMode("OnekeyFingerHistoryManager",
                                                "end oneKeyFingerHistory=" + fingerHistoryManager.history);
                                        AccountPreferencesHelper.putString(BaseLib.getContext(), "one_key_finger_history",
                                                FunctionUtils.getBytesOrNull(fingerHistoryManager.gson.toJson(fingerHistoryManager.history)));
                                    }
                                }
                                // Without a logout service the handler stops here, after history
                                // is already pruned, so neither the encryption notice nor logout
                                // happens.
                                IAccountLogoutInterface iAccountLogoutInterface =
                                        ARouter.getInstance().navigation(IAccountLogoutInterface.class);
                                if (iAccountLogoutInterface == null) {
                                    return;
                                }
                                // The presenter's target is cast to Context, so the attached view
                                // must be one.
                                E2eeWrapper.notifyAccountExit((Context) AccountDeletePresenter.this.target);
                                if(activity != null){
                                    UploadDeviceNameTask.restoreChangeDeviceName(activity);
                                }
                                 // Logout runs with false as its second flag. Its callback sends
                                 // accountName to the web page only if the name is non-empty and
                                 // the activity is still attached, and it logs any failure from
                                 // that call.
                                 iAccountLogoutInterface.logoutWithCallback(account,
                                         false, new IAccountLogoutInterface.ResultCallback() {
                                             @Override
                                             public void onResult(boolean accoutRemoved) {
                                                 androidx.fragment.app.BuilderParamLogHelpers.logValue("accountRemoved : ", TAG, accoutRemoved);
                                                 if (!TextUtils.isEmpty(accountName) && activity != null) {
                                                     try {
                                                         activity.sendResultToWeb(accountName, null);
                                                     } catch (Exception e) {
                                                         VLog.e(TAG, "", e);
                                                     }
                                                 }
                                             }
                                         });
                                break;
                            default:
                                break;
                        }
                    }
                }, false);
    }
}
