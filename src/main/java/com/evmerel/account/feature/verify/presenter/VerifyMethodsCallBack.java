/*
 * Handles the reply to the request listing the verify methods for the current account, and decides
 * which method id the presenter gets first. Before checking the code, the response clears the
 * presenter's pending request and shows the dialog. When account info is present, it also copies
 * that info into the scene and posts a TokenEvent; for three business codes it stores the
 * encrypted phone and email on a background pool. The response code then either ends the flow or
 * leads to filling the presenter's verifyMethods map and choosing a default id for
 * handleVerifyMethodsResult. The ending codes are abnormal results, logout and a verify-free pass.
 * A failure, a null body, an unknown code or an empty list falls back to id 4.
 */
package com.evmerel.account.feature.verify.presenter;


import com.evmerel.account.base.data.config.ConfigLogUtils;
import android.content.Intent;
import android.text.TextUtils;

import collection.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

import account.identify.TokenEvent;

import logging.LogUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import app.verify.view.AbstractVerifyView;

import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.feature.verify.bean.VerifyMethodsBean;
import com.evmerel.account.feature.verify.presenter.scene.BaseVerifyScene;
import com.vivo.ic.VLog;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

class VerifyMethodsCallBack extends CallBack<DataRsp<VerifyMethodsBean>> {
    public final AccountVerifyPresenter presenter;

    public VerifyMethodsCallBack(AccountVerifyPresenter accountVerifyPresenter) {
        this.presenter = accountVerifyPresenter;
    }

    @Override
    public void onFailure(Call call, Exception exc) {
        AccountVerifyPresenter accountVerifyPresenter = this.presenter;
        // The whole failure path is wrapped, so an exception from the view or the result handler
        // is only logged and goes no further.
        try {
            AbstractVerifyView abstractVerifyView = accountVerifyPresenter.view;
            if (abstractVerifyView != null) {
                abstractVerifyView.showDialog();
            }
            accountVerifyPresenter.verifyMethodsRequest = null;
            VLog.e(
                    "AccountVerifyPresenter",
                    "request verify methods response failed. trigger degrade process. use password.");
            AccountVerifyPresenter.handleVerifyMethodsResult(accountVerifyPresenter, 4);
        } catch (Exception e) {
            VLog.e("AccountVerifyPresenter", "request verify method onFailure exception", e);
        }
    }

    @Override
    public void onResponse(Response response, String content, DataRsp<VerifyMethodsBean> reqResult) {
        AccountVerifyPresenter accountVerifyPresenter = this.presenter;
        // The request reference is cleared and the dialog shown before any check, so both happen
        // even for a null body or an error code.
        accountVerifyPresenter.verifyMethodsRequest = null;
        AbstractVerifyView abstractVerifyView = accountVerifyPresenter.view;
        if (abstractVerifyView != null) {
            abstractVerifyView.showDialog();
        }
        // Starts at 4 and is only changed in the list-handling part below.
        int defaultVerifyMethodId = 4;
        if (reqResult == null) {
            VLog.e(
                    "AccountVerifyPresenter",
                    "request verify methods response check null. trigger degrade process. use password.");
            AccountVerifyPresenter.handleVerifyMethodsResult(accountVerifyPresenter, 4);
            return;
        }
        VerifyMethodsBean methodBean = reqResult.mData;
        BaseVerifyScene baseScene = accountVerifyPresenter.scene;
        // Account info is copied into the scene before the code is checked, so even error codes
        // update sourceTag, packageName, callerPackage and findPhoneTimeout.
        if (methodBean != null && methodBean.getAccountInfoEx() != null) {
            baseScene.sourceTag = methodBean.getAccountInfoEx().getRandomNum();
            String phoneNumEncrypt = methodBean.getAccountInfoEx().getPhoneNumEncrypt();
            String emailEncrypt = methodBean.getAccountInfoEx().getEmailEncrypt();
            baseScene.packageName = emailEncrypt;
            String name;
            boolean findPhoneTimeout;
            // the shown account name is the encrypted phone, else the encrypted email, else the plain name
            if (TextUtils.isEmpty(phoneNumEncrypt)) {
                if (TextUtils.isEmpty(emailEncrypt)) {
                    name = methodBean.getAccountInfoEx().getName();
                    LogUtils.logByMode("BaseScene", "updateAccountName");
                    baseScene.callerPackage = name;
                    // findPhoneTimeout is true only in this branch, where neither encrypted value
                    // is present.
                    baseScene.findPhoneTimeout = true;
                    findPhoneTimeout = true;
                } else {
                    LogUtils.logByMode("BaseScene", "updateAccountName");
                    baseScene.callerPackage = emailEncrypt;
                    baseScene.findPhoneTimeout = false;
                    findPhoneTimeout = false;
                    name = emailEncrypt;
                }
            } else {
                LogUtils.logByMode("BaseScene", "updateAccountName");
                baseScene.callerPackage = phoneNumEncrypt;
                baseScene.findPhoneTimeout = false;
                name = phoneNumEncrypt;
                findPhoneTimeout = false;
            }
            // For example, an empty encrypted phone with a non-empty encrypted email posts the
            // email with false.
            EventBus.getDefault().post(new TokenEvent(name, findPhoneTimeout));
            String bizCode = baseScene.getBizCode();
            // Only these three business codes store the encrypted values. The write runs on the
            // cached pool, off the callback's thread, and null values are passed on as they are.
            List<String> whiteList = Arrays.asList(new String[] {"BC0117", "BC0088", "BC0101"});
            if (whiteList.contains(bizCode)) {
                ThreadPools.getCachedExecutor().execute(new EncryptInfoUpdateTask(phoneNumEncrypt, emailEncrypt));
            }
        } else {
            VLog.w(
                    "AccountVerifyPresenter",
                    "sendVerifyMethodRequest check accountInfo null. skip update userinfo.");
        }
        int code = reqResult.getCode();
        ConfigLogUtils.logInt(code, "get verify ways response: ", "AccountVerifyPresenter");
        // only 0 and 15202 go on to pick a verify method from the returned list
        switch (code) {
            case 0:
            case 15202:
                break;
            // 15210 needs a body: with null mData nothing is reported and the method just returns.
            case 15210:
                if (reqResult.mData != null) {
                    Intent intent = new Intent();
                    intent.putExtra("randomNum", reqResult.mData.getRandomNum());
                    accountVerifyPresenter.onCommonAbnormalResult(intent, code);
                }
                return;
            case 15309: {
                ARouter.getInstance().getClass();
                // When ARouter finds no logout implementation, the logout is skipped, but the
                // abnormal result is still reported.
                IAccountLogoutInterface iali =
                        ARouter.getInstance().navigation(IAccountLogoutInterface.class);
                if (iali != null) {
                    iali.logoutWithCallback(reqResult.getMsg(), true, accountVerifyPresenter.view);
                }
                accountVerifyPresenter.onCommonAbnormalResult(null, code);
                return;
            }
            // Verification is skipped: account info is updated when present, the state is reset to
            // 0 and a success callback is sent with 15201 as the code.
            case 15201:
                LogUtils.logByMode("AccountVerifyPresenter", "valid-free pass. update accountInfo");
                if (reqResult.mData != null && reqResult.mData.getAccountInfoEx() != null) {
                    accountVerifyPresenter.updateAccountInfo(reqResult.mData.getAccountInfoEx());
                } else {
                    LogUtils.logByMode(
                            "AccountVerifyPresenter", "tryUpdateAccountInfo skip. check data or info null.");
                }
                accountVerifyPresenter.setVerifyState(0);
                accountVerifyPresenter.sendResponseCallback(code, "success");
                return;
            // These codes end the flow as abnormal results and pass no intent.
            case 10115:
            case 10125:
            case 15203:
            case 15206:
            case 15207:
            case 15208:
                accountVerifyPresenter.onCommonAbnormalResult(null, code);
                return;
            // Every other code falls back to id 4.
            default:
                VLog.e("AccountVerifyPresenter", "trigger degrade process. use password. code: " + code);
                AccountVerifyPresenter.handleVerifyMethodsResult(accountVerifyPresenter, 4);
                return;
        }
        VerifyMethodsBean mData = reqResult.mData;
        // Reached only for codes 0 and 15202. A null body or an empty list drops to the id-4
        // fallback at the end of the method.
        if (mData != null && !CollectionUtils.isEmpty(mData.getVerifyMethods())) {
            for (VerifyMethodsBean.VerifyMethod verifyMethodItem : mData.getVerifyMethods()) {
                // A null entry is skipped instead of failing the whole list.
                if (verifyMethodItem == null) {
                    VLog.e("AccountVerifyPresenter", "check verify way null. skip.");
                    continue;
                }
                int verifyMethodId = verifyMethodItem.getVerifyWay();
                ConfigLogUtils.logInt(
                        verifyMethodId, "addVerifyMethodToList(), verifyMethodId: ", "AccountVerifyPresenter");
                // Ids 1 and 2 are added only when checkSupportMethodLocally accepts them, ids 3 to
                // 5 always, and any other id never. A repeated id replaces the earlier entry in
                // the map, since the map is keyed by id.
                if (verifyMethodId == 1 || verifyMethodId == 2) {
                    if (accountVerifyPresenter.checkSupportMethodLocally(verifyMethodId)) {
                        LogUtils.logByMode("AccountVerifyPresenter", "add verify method: " + verifyMethodId);
                        accountVerifyPresenter.verifyMethods.put(verifyMethodItem.getVerifyWay(), verifyMethodItem);
                    } else {
                        ConfigLogUtils.logInt(
                                verifyMethodId, "check not support verify, skip. id: ", "AccountVerifyPresenter");
                    }
                } else if (verifyMethodId == 3 || verifyMethodId == 4 || verifyMethodId == 5) {
                    LogUtils.logByMode("AccountVerifyPresenter", "add verify method: " + verifyMethodId);
                    accountVerifyPresenter.verifyMethods.put(verifyMethodItem.getVerifyWay(), verifyMethodItem);
                } else {
                    VLog.w("AccountVerifyPresenter", "check unknown verify method. id: " + verifyMethodId);
                }
            }
            // retryCount is read as a pending method id and reset to 0, so it steers only this one
            // response.
            int verifyState = accountVerifyPresenter.retryCount;
            if (verifyState != 0) {
                accountVerifyPresenter.retryCount = 0;
            }
            // a pending method 3 or 4 is used as is; otherwise the default is picked from the list
            if (verifyState == 4 || verifyState == 3) {
                defaultVerifyMethodId = verifyState;
            } else if (CollectionUtils.isMapEmpty(accountVerifyPresenter.verifyMethods)) {
                VLog.w(
                        "AccountVerifyPresenter",
                        "getDefaultVerifyMethod check VerifyMethods empty, use password verify as default.");
            } else {
                Set<Integer> verifyMethods = accountVerifyPresenter.verifyMethods.keySet();
                // Priority order: id 1 when present and fingerprint is available, then id 2 when
                // present, then id 3 when isMethodLimitedInSet is true for it.
                if (verifyMethods.contains(1) && !AccountVerifyPresenter.isFingerprintUnavailable()) {
                    defaultVerifyMethodId = 1;
                } else if (verifyMethods.contains(2)) {
                    defaultVerifyMethodId = 2;
                } else if (accountVerifyPresenter.isMethodLimitedInSet(verifyMethods, 3)) {
                    defaultVerifyMethodId = 3;
                } else {
                    // For verifyType 11 and 12, id 5 is checked before id 4; for other types, 4
                    // before 5. When neither check is true the id becomes 0. For example, with
                    // verifyType 11 and the check true only for 4: the check on 5 fails, the check
                    // on 4 passes, and the id stays 4.
                    int verifyType = baseScene.verifyType;
                    if (11 != verifyType && 12 != verifyType) {
                        if (!accountVerifyPresenter.isMethodLimitedInSet(verifyMethods, 4)) {
                            if (!accountVerifyPresenter.isMethodLimitedInSet(verifyMethods, 5)) {
                                defaultVerifyMethodId = 0;
                            } else {
                                defaultVerifyMethodId = 5;
                            }
                        }
                    } else if (!accountVerifyPresenter.isMethodLimitedInSet(verifyMethods, 5)) {
                        if (!accountVerifyPresenter.isMethodLimitedInSet(verifyMethods, 4)) {
                            defaultVerifyMethodId = 0;
                        }
                    } else {
                        defaultVerifyMethodId = 5;
                    }
                }
            }
            LogUtils.logByMode("AccountVerifyPresenter", "defaultVerifyMethodId=" + defaultVerifyMethodId);
            // The chosen id, which is 0 when no method qualified, is handed over once per
            // response.
            AccountVerifyPresenter.handleVerifyMethodsResult(accountVerifyPresenter, defaultVerifyMethodId);
            return;
        }
        VLog.e("AccountVerifyPresenter", "verify ways empty. use only password as default.");
        AccountVerifyPresenter.handleVerifyMethodsResult(accountVerifyPresenter, 4);
    }
}
