/*
 * Base presenter for the verify screens. It holds the verify view, tracks one pending token
 * request, and writes an account answer from the server into the stored account. requestVivotoken
 * asks for a token only when an account is logged in and no vivotoken is stored; a good answer
 * flows into updateAccountInfo. initViewIfPresent clears the view and passes the pending request
 * to cancelFuture. Subclasses supply the request parameters, the verify method list and the verify
 * state handling.
 */
package com.evmerel.account.feature.verify.mvp;

import android.text.TextUtils;

import app.ui.listeners.BasePresenter;

import account.fbe.FbeSpUtils;
import account.fbe.FbeUtils;

import logging.LogUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import app.account.ui.BaseDialogActivity;

import app.verify.view.AbstractVerifyView;

import app.account.view.AccountView;

import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.libwrapper.E2eeWrapper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.task.BioKeyUpdateTask;
import com.evmerel.account.base.utils.CommonUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The account verification contract: the presenter the verify screens and dialogs drive.
 */
public final class AccountVerifyContract {
    public abstract static class Presenter extends BasePresenter {
        public AbstractVerifyView view;
        public boolean configEnabled;
        /**
         * Handle of the running getToken call; set when requestVivotoken submits it and set back
         * to null by either callback.
         */
        public Future<Call> vivotokenRequest;

        @Override
        public void initViewIfPresent(AccountView accountView) {
            super.initViewIfPresent(accountView);
            // With the view dropped, a later updateAccountInfo can no longer read the page intent,
            // so the bio key update stays on.
            this.view = null;
            cancelFuture(this.vivotokenRequest);
        }

        public final void logout(AbstractVerifyView verifyView) {
            // The cast makes logout throw a ClassCastException on any other subclass; the scene's
            // error message is passed on to the logout service.
            String errorMessage = ((AccountVerifyPresenter) this).scene.errorMessage;
            E2eeWrapper.notifyAccountExit2(BaseLib.getContext());
            ARouter.getInstance().getClass();
            IAccountLogoutInterface iali =
                    ARouter.getInstance().navigation(IAccountLogoutInterface.class);
            // When the router finds no logout service, only the E2EE exit notice is sent.
            if (iali != null) {
                iali.logoutWithCallback(errorMessage, true, verifyView);
            }
        }

        public final void updateAccountInfo(AccountInfoEx accountInfoEx) {
            LogUtils.logByMode("AccountVerifyAbsPresenter", "------ tryUpdateAccountInfo ------");
            if (accountInfoEx == null) {
                VLog.i("AccountVerifyAbsPresenter", "accountInfoEx is null !!!");
                return;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            // The auth token is put under two keys and also set directly on the manager; each
            // empty field is left out of the map.
            if (!TextUtils.isEmpty(accountInfoEx.getAuthtoken())) {
                hashMap.put("vivoToken", accountInfoEx.getAuthtoken());
                hashMap.put("authtoken", accountInfoEx.getAuthtoken());
                BBKAccountManager.getInstance().setAuthToken(accountInfoEx.getAuthtoken());
            }
            if (!TextUtils.isEmpty(accountInfoEx.getVivotoken())) {
                hashMap.put("vivotoken", accountInfoEx.getVivotoken());
                // The vivotoken is saved as a password only on devices that support no-login.
                if (FunctionUtils.isSupportNoLogin(BaseLib.getContext())) {
                    BBKAccountManager.getInstance().savePassword("", accountInfoEx.getVivotoken());
                }
            }
            if (!TextUtils.isEmpty(accountInfoEx.getOpenid())) {
                hashMap.put("openid", accountInfoEx.getOpenid());
                if (FbeUtils.isFbeDevice()) {
                    FbeSpUtils.getInstance().getClass();
                    FbeSpUtils.putUserDataString("openid", accountInfoEx.getOpenid());
                }
            }
            if (!TextUtils.isEmpty(accountInfoEx.getRootToken())) {
                BBKAccountManager bbkAccountManager = BBKAccountManager.getInstance();
                String rootToken = accountInfoEx.getRootToken();
                BBKAccountManager.getInstance().getClass();
                // The openid used here is read before the map is applied at updateAccountInfos, so
                // it is the openid stored before this answer; an empty encryption result is left
                // out.
                String encryptWithRootToken =
                        bbkAccountManager.encryptWithRootToken(rootToken, BBKAccountManager.getOpenId());
                if (CommonUtils.isNotEmpty(encryptWithRootToken)) {
                    hashMap.put("roottoken", encryptWithRootToken);
                }
            }
            if (!TextUtils.isEmpty(accountInfoEx.getBioRandomNum())) {
                hashMap.put("bioRandomNum", accountInfoEx.getBioRandomNum());
            }
            // All collected values are applied in one call; the bio key update and the database
            // save run only after it.
            BBKAccountManager.getInstance().updateAccountInfos(hashMap);
            if (!TextUtils.isEmpty(accountInfoEx.getBioRandomNum())) {
                // the caller may turn off the bio key update through the intent
                boolean updateBioKey = true;
                // With no view, activity or intent the update stays on; e.g. a caller whose intent
                // has updateBioKey=false skips BioKeyUpdateTask, though the random number was
                // still stored above.
                if (this.view != null) {
                    BaseDialogActivity activity = this.view.activity;
                    if (activity != null && activity.getIntent() != null) {
                        updateBioKey = this.view.activity.getIntent().getBooleanExtra("updateBioKey", true);
                    }
                }
                androidx.fragment.app.BuilderParamLogHelpers.logValue("mUpdateBioKey=", "AccountVerifyAbsPresenter", updateBioKey);
                if (updateBioKey) {
                    BioKeyUpdateTask.updateBioKey2(accountInfoEx.getBioRandomNum());
                }
            }
            BBKAccountManager.getInstance().checkAndSaveAccountIntoDb2();
        }

        public final void requestVivotoken() {
            if (!BBKAccountManager.getInstance().isLogin()) {
                LogUtils.logByMode("AccountVerifyAbsPresenter", "account has not login!!!");
                return;
            }
            // Only an empty stored vivotoken starts a request; the current auth token is sent as
            // the vivotoken parameter.
            if (!AccountDialogUtils.isAccountValueEmpty("vivotoken")) {
                LogUtils.logByMode("AccountVerifyAbsPresenter", "vivotoken is not null");
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("vivotoken", BBKAccountManager.getInstance().getAuthToken());
            CallBack<DataRsp<AccountInfoEx>> callBack = new CallBack<DataRsp<AccountInfoEx>>() {

                @Override
                public void onFailure(Call call, Exception exception) {
                    Presenter.this.vivotokenRequest = null;
                }

                @Override
                public void onResponse(Response response, String content, DataRsp<AccountInfoEx> reqResult) {
                    // The handle is cleared before the checks, so a failed or empty answer also
                    // frees it; only code 0 with data updates the account.
                    Presenter.this.vivotokenRequest = null;
                    if (reqResult == null || reqResult.getCode() != 0 || reqResult.mData == null) {
                        return;
                    }
                    updateAccountInfo(reqResult.mData);
                }
            };
            this.vivotokenRequest = OkHttpManager.getInstance().submitAsync(
                    Method.POST, "https://accounts.example/usrprd/v5/getToken", params, callBack, false);
        }

        public abstract HashMap<String, String> createParams();

        public abstract ArrayList getVerifyMethodList();

        public abstract void onVerifyStateChanged(int state);

        public abstract void setVerifyState(int state);
    }
}
