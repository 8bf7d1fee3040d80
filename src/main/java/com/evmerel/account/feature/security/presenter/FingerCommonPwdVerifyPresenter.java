/*
 * Verifies the user's account password against the server and, when it succeeds, refreshes the
 * stored tokens and credentials; it also fetches a missing token for a logged-in account.
 * verifyPassword2 builds a POST that carries a fresh random secretUUID kept in a field, and
 * PasswordVerifyCallBack trusts the returned data only if the server echoes that same value back;
 * it then reports the outcome and passes the code and message to the activity. fetchVivoToken
 * sends a request only when the account is logged in and its stored "vivotoken" is empty.
 * accountManager, url, verifyType and widgetState are read without being set here, while every use
 * of activity is null-checked.
 */
package com.evmerel.account.feature.security.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.task.BioKeyUpdateTask;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.evmerel.account.feature.security.ui.FingerCommonPwdVerifyActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.UUID;

import account.fbe.FbeSpUtils;
import account.fbe.FbeUtils;
import app.ui.listeners.BasePresenter;
import okhttp3.Call;
import okhttp3.Response;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;

public final class FingerCommonPwdVerifyPresenter extends BasePresenter {
    public BBKAccountManager accountManager;
    public String url;
    public ReportHelper reporter;
    /**
     * Used only as the "type" value in the report event, as a decimal string.
     */
    public int verifyType;
    public int widgetState;
    /**
     * Replaced on every verifyPassword2 call, and the callback reads this field when the response
     * arrives. If a second verification starts before the first response returns, the first
     * response is checked against the newer value and ends as -99999.
     */
    public String secretUUID;
    public FingerCommonPwdVerifyActivity activity;
    public String cachedValue;

    /**
     * Keeps the plaintext password that was submitted, so it can be passed to savePassword when
     * verification succeeds.
     */
    final class PasswordVerifyCallBack extends CallBack<DataRsp<AccountInfoEx>> {
        final String password;

        PasswordVerifyCallBack(String str) {
            password = str;
        }

        @Override
        public void onFailure(final Call call, final Exception e) {
            // On a transport failure the loading view is only dismissed; handleVerifyResult is not
            // called, so the activity receives no result code.
            CommonUtils.logByMode("AccountVerifyPresenter", "verifyPassword() onFailure");
            if (FingerCommonPwdVerifyPresenter.this.activity != null) {
                FingerCommonPwdVerifyPresenter.this.activity.dismissLoading();
                FingerCommonPwdVerifyPresenter.this.activity.dismissLoading();
            }
        }

        @Override
        public void onResponse(final Response response, final String str, final DataRsp<AccountInfoEx> dataRsp) {
            CommonUtils.logByMode("AccountVerifyPresenter", "verifyPassword() onResponse");
            if (FingerCommonPwdVerifyPresenter.this.activity != null) {
                FingerCommonPwdVerifyPresenter.this.activity.dismissLoading();
            }
            // A missing body is passed to the activity as -99999, and no report event is sent.
            if (dataRsp == null) {
                if (FingerCommonPwdVerifyPresenter.this.activity != null) {
                    FingerCommonPwdVerifyPresenter.this.activity.handleVerifyResult(-99999, null);
                }
                return;
            }
            int code = dataRsp.getCode();
            String msg = dataRsp.getMsg();
            int value = 0;
            // value becomes 1 only for code 0 and sets "issuc". For example, code 10101 gives
            // issuc "2" and reason "10101", while code 0 gives issuc "1" and reason "null".
            // String.valueOf(int) is never empty, so every failure reports its code.
            if (code == 0) {
                value = 1;
            }
            String property = String.valueOf(code);
            if (FingerCommonPwdVerifyPresenter.this.activity != null) {
                HashMap<String, String> commonParams = FingerCommonPwdVerifyPresenter.this.activity.getCommonParams();
                commonParams.put("type", String.valueOf(FingerCommonPwdVerifyPresenter.this.verifyType));
                commonParams.put("widget_state", String.valueOf(FingerCommonPwdVerifyPresenter.this.widgetState));
                commonParams.put("issuc", (value != 0) ? "1" : "2");
                if (value == 0 && !TextUtils.isEmpty(property)) {
                    commonParams.put("reason", property);
                }
                else {
                    commonParams.put("reason", "null");
                }
                // The returned instance is discarded; the event goes through the static
                // ReportHelper method.
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.FINGER_PWD_DIALOG_COMMIT_BTN_CLICK, commonParams);
            }
            if (code == 0) {
                final Object data = dataRsp.mData;
                if (data != null) {
                    final AccountInfoEx accountInfoEx = (AccountInfoEx) data;
                    // The echo check is skipped when no secretUUID is held. A mismatch stops
                    // before any token is stored, although the report event above was already sent
                    // with issuc "1".
                    if (!TextUtils.isEmpty(FingerCommonPwdVerifyPresenter.this.secretUUID)) {
                        final String secretUUID = accountInfoEx.getSecretUUID();
                        if (!FingerCommonPwdVerifyPresenter.this.secretUUID.equals(secretUUID)) {
                            if (FingerCommonPwdVerifyPresenter.this.activity != null) {
                                FingerCommonPwdVerifyPresenter.this.activity.handleVerifyResult(-99999, null);
                            }
                            return;
                        }
                    }
                    // The auth token is set on the manager and also stored under both "vivoToken"
                    // and "authtoken".
                    if (!TextUtils.isEmpty(accountInfoEx.getAuthtoken())) {
                        FingerCommonPwdVerifyPresenter.this.accountManager.setAuthToken(accountInfoEx.getAuthtoken());
                        FingerCommonPwdVerifyPresenter.this.accountManager.updateAndNotifyAccountInfo("vivoToken", accountInfoEx.getAuthtoken());
                        FingerCommonPwdVerifyPresenter.this.accountManager.updateAndNotifyAccountInfo("authtoken", accountInfoEx.getAuthtoken());
                    }
                    if (!TextUtils.isEmpty(accountInfoEx.getVivotoken())) {
                        FingerCommonPwdVerifyPresenter.this.accountManager.updateAndNotifyAccountInfo("vivotoken", accountInfoEx.getVivotoken());
                    }
                    if (!TextUtils.isEmpty(accountInfoEx.getOpenid())) {
                        FingerCommonPwdVerifyPresenter.this.accountManager.updateAndNotifyAccountInfo("openid", accountInfoEx.getOpenid());
                        if (FbeUtils.isFbeDevice()) {
                            FbeSpUtils.getInstance().putUserDataString("openid", accountInfoEx.getOpenid());
                        }
                    }
                    // Runs for every successful response with data, even when getVivotoken
                    // returned nothing.
                    FingerCommonPwdVerifyPresenter.this.accountManager.savePassword(password, accountInfoEx.getVivotoken());
                    BBKAccountManager.getInstance().checkAndSaveAccountIntoDb2();
                }
            }
            // Reached for every non-zero code and for code 0 with or without data. Only the two
            // -99999 paths skip it.
            if (FingerCommonPwdVerifyPresenter.this.activity != null) {
                FingerCommonPwdVerifyPresenter.this.activity.handleVerifyResult(code, msg);
            }
        }
    }

    final class VivoTokenCallBack extends CallBack<DataRsp<AccountInfoEx>> {
        @Override
        public void onFailure(final Call call, final Exception e) {
        }

        @Override
        public void onResponse(final Response response, final String str, final DataRsp<AccountInfoEx> dataRsp) {
            // Failures and non-zero codes are dropped silently, so no token is stored.
            if (dataRsp != null && dataRsp.getCode() == 0) {
                final Object data = dataRsp.mData;
                if (data != null) {
                    final AccountInfo accountInfo = (AccountInfoEx) data;
                    // Fields are collected into one map and written together through
                    // updateAccountInfos. The password callback instead updates each key on its
                    // own.
                    final HashMap<String, String> hashMap = new HashMap<String, String>();
                    if (!TextUtils.isEmpty(accountInfo.getAuthtoken())) {
                        hashMap.put("vivoToken", accountInfo.getAuthtoken());
                        hashMap.put("authtoken", accountInfo.getAuthtoken());
                        FingerCommonPwdVerifyPresenter.this.accountManager.setAuthToken(accountInfo.getAuthtoken());
                    }
                    if (!TextUtils.isEmpty(accountInfo.getVivotoken())) {
                        hashMap.put("vivotoken", accountInfo.getVivotoken());
                        // Saved with an empty password, because no password is known on this path.
                        FingerCommonPwdVerifyPresenter.this.accountManager.savePassword("", accountInfo.getVivotoken());
                    }
                    if (!TextUtils.isEmpty(accountInfo.getOpenid())) {
                        hashMap.put("openid", accountInfo.getOpenid());
                        if (FbeUtils.isFbeDevice()) {
                            FbeSpUtils.getInstance().putUserDataString("openid", accountInfo.getOpenid());
                        }
                    }
                    // A returned bioRandomNum is stored and also passed to the bio key update
                    // task.
                    if (!TextUtils.isEmpty(accountInfo.getBioRandomNum())) {
                        hashMap.put("bioRandomNum", accountInfo.getBioRandomNum());
                        BioKeyUpdateTask.updateBioKey2(accountInfo.getBioRandomNum());
                    }
                    FingerCommonPwdVerifyPresenter.this.accountManager.updateAccountInfos(hashMap);
                    BBKAccountManager.getInstance().checkAndSaveAccountIntoDb2();
                }
            }
        }
    }

    public final void fetchVivoToken() {
        if (accountManager.isLogin()) {
            // Skips the request when a vivotoken is already stored, so repeated calls send at most
            // one request each while it stays empty.
            if (!TextUtils.isEmpty(accountManager.getUserData("vivotoken"))) {
                CommonUtils.logByMode("AccountVerifyPresenter", "vivotoken is not null");
                return;
            }
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            // The current auth token is sent under the key "vivotoken".
            hashMap.put("vivotoken", accountManager.getAuthToken());
            OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/getToken", hashMap, new VivoTokenCallBack(), false);
        }
        else {
            CommonUtils.logByMode("AccountVerifyPresenter", "account has not login!!!");
        }
    }

    public final void verifyPassword2(String value) {
        VLog.i("AccountVerifyPresenter", "verifyPassword() enter ");
        // An empty password returns without calling the activity, so no loading or result callback
        // follows.
        if (TextUtils.isEmpty(value)) {
            CommonUtils.logByMode("AccountVerifyPresenter", "verifyPassword() empty ");
            return;
        }
        final String uuid = this.accountManager.getUserData("uuid");
        if (TextUtils.isEmpty(uuid)) {
            VLog.e("AccountVerifyPresenter", "no uuid error");
            if (this.activity != null) {
                // With no stored uuid, the activity receives code 0 and a null message, and no
                // request is sent.
                this.activity.handleVerifyResult(0, null);
            }
            return;
        }
        if (this.activity != null) {
            this.activity.setAccountName("");
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        // uuid is added only when url exactly equals this endpoint string.
        if ("https://usrsys.example/usrprd/v5/verifyPwd".equals(this.url)) {
            hashMap.put("uuid", uuid);
        }
        CommonParamsPassWordImpl.getInstance().addCommonParams(value, hashMap);
        // A random UUID has 36 characters; removing its 4 hyphens leaves 32 hex characters.
        this.secretUUID = UUID.randomUUID().toString().replace("-", "");
        hashMap.put("secretUUID", this.secretUUID);
        // The activity may rewrite the map, and its result is cast to HashMap; without an activity
        // the raw map is sent.
        HashMap<String, String> requestParams = this.activity != null ? (HashMap<String, String>) this.activity.buildRequest(hashMap) : hashMap;
        // Each call gets its own callback carrying this call's password, but it shares the
        // secretUUID field.
        OkHttpManager.getInstance().submitAsync(Method.POST, this.url, requestParams, new PasswordVerifyCallBack(value), false);
    }
}
