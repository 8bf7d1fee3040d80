/*
 * Drives a two-step binding flow for AccountBindPhoneActivity. requestSendCode posts the account
 * and a random number to a send-code endpoint and keeps the randomNum the server returns.
 * requestVerifyCode then posts that stored randomNum with the user's code to a verify endpoint.
 * Both requests run asynchronously through OkHttpManager, and their Future handles are kept so
 * initViewIfPresent can cancel them while it drops the activity reference. Each callback clears
 * its handle and touches the activity only if one is still attached. The verify callback maps the
 * server code to a UI action, may store the bound account in BBKAccountManager, and reports the
 * outcome as a trace event.
 */
package com.evmerel.account.feature.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.factory.AccountVerifyDialogFactory;
import logging.LogUtils;
import app.ui.listeners.BasePresenter;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.view.AccountView;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;
import com.evmerel.account.feature.login.ui.RebindPhoneActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountBindPresenter extends BasePresenter {
    /**
     * Set only from the send-code response's data object and sent back by requestVerifyCode, so a
     * verify request needs a parsed send-code response first; until then it is null.
     */
    public String randomNum;
    public AccountBindPhoneActivity activity;
    /**
     * Pending send-code request; both callbacks reset it to null and initViewIfPresent cancels it.
     */
    public Future<Call> sendCodeCall;
    public Future<Call> verifyCodeCall;
    /**
     * The verify callback reads this through the activity's presenter with no null check, so it
     * must be assigned before a verify response arrives.
     */
    public ReportHelper reporter;

    /**
     * The randomNum argument is only sent here; the field of the same name changes only when the
     * response is parsed.
     */
    public final void requestSendCode(String account, String randomNum, String regionCode, String areaCode, String openID) {
        if (this.activity != null) {
            this.activity.setAccountName("");
        }
        // openid and authAppRandomNum are added only when non-empty.
        HashMap<String, String> paramsMap = CommonUtils.newHashMap("caller", "1", "randomNum", randomNum);
        paramsMap.put("account", account);
        if (!TextUtils.isEmpty(openID)) {
            paramsMap.put("openid", openID);
        }
        if (this.activity != null && !TextUtils.isEmpty(this.activity.authRandomNum)) {
            paramsMap.put("authAppRandomNum", this.activity.authRandomNum);
        }
        if (this.activity != null) {
            // buildRequest's return value is discarded here, so only changes it makes to paramsMap
            // itself reach the request; areaCode and regionCode are put after it runs.
            this.activity.buildRequest(paramsMap);
        }
        // areaCode is sent only with a non-empty account and has every '+' removed, so "+86"
        // becomes "86"; it is dereferenced here, so a non-empty account needs a non-null areaCode.
        if (!TextUtils.isEmpty(account)) {
            paramsMap.put("areaCode", areaCode.contains("+") ? areaCode.replace("+", "") : areaCode);
        }
        paramsMap.put("regionCode", regionCode);
        this.sendCodeCall = OkHttpManager.getInstance().submitAsync(Method.POST, "https://accounts.example/usrprd/v5/security/bind/sendCode", paramsMap, new CallBack<String>() {
            @Override
            public void onResponse(okhttp3.Response call, String tag, String responeBean) {
                LogUtils.logByMode("AccountBindPresenter", "responeBean");
                // Cleared before the activity check, so a response that arrives after detaching
                // still releases the handle.
                AccountBindPresenter.this.sendCodeCall = null;
                if (AccountBindPresenter.this.activity != null) {
                    AccountBindPresenter.this.activity.showDialog();
                    try {
                        JSONObject json = new JSONObject(responeBean);
                        int code = AccountVerifyDialogFactory.getJsonInt("code", json);
                        String msg = AccountVerifyDialogFactory.getJsonString("msg", json);
                        // Stored before handleLoginResult runs, so a verify request started from
                        // that handler already sends the new value.
                        AccountBindPresenter.this.randomNum = AccountVerifyDialogFactory.getJsonString("randomNum", AccountVerifyDialogFactory.getJsonObject("data", json));
                        AccountBindPresenter.this.activity.handleLoginResult(code, msg);
                    } catch (JSONException e) {
                        VLog.e("AccountBindPresenter", "getVercode error", e);
                        AccountBindPresenter.this.activity.dismissLoading();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure leaves randomNum unchanged and only dismisses loading; no
                // result handler runs.
                AccountBindPresenter.this.sendCodeCall = null;
                if (AccountBindPresenter.this.activity != null) {
                    AccountBindPresenter.this.activity.showDialog();
                    AccountBindPresenter.this.activity.dismissLoading();
                }
            }
        }, false);
    }

    /**
     * code is the user's input; the stored randomNum is sent with it, so this relies on
     * requestSendCode having received a response.
     */
    public final void requestVerifyCode(String code, String regionCode) {
        if (this.activity != null) {
            this.activity.setAccountName("");
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("randomNum", this.randomNum);
        paramsMap.put("verifyCode", code);
        paramsMap.put("caller", "1");
        paramsMap.put("regionCode", regionCode);
        if (this.activity != null && !TextUtils.isEmpty(this.activity.authRandomNum)) {
            paramsMap.put("authAppRandomNum", this.activity.authRandomNum);
        }
        if (this.activity != null) {
            this.activity.buildRequest(paramsMap);
        }
        this.verifyCodeCall = OkHttpManager.getInstance().submitAsync(Method.POST, "https://accounts.example/usrprd/v5/security/bind/verifyCode", paramsMap,
                new CallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onResponse(okhttp3.Response call, String tag, DataRsp<AccountInfoEx> responeBean) {
                        LogUtils.logByMode("AccountBindPresenter", "responeBean");
                        AccountBindPresenter.this.verifyCodeCall = null;
                        if (AccountBindPresenter.this.activity != null) {
                            AccountBindPresenter.this.activity.showDialog();
                            int errorCode = responeBean.getCode();
                            String msg = responeBean.getMsg();
                            AccountBindPhoneActivity bindActivity = AccountBindPresenter.this.activity;
                            AccountInfoEx data = responeBean.mData;
                            androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(msg, "AccountBindPhoneActivity",
                                    new StringBuilder("mForceBind=").append(bindActivity.forceBind).append(",code=").append(errorCode).append(",msg="));
                            // Codes 0 and 10111 both count as success: the message is shown, the
                            // activity finishes, and the report below marks issuc "1".
                            if (errorCode == 0 || errorCode == 10111) {
                                bindActivity.showResultCode(0, msg);
                                // In force-bind mode the bound account goes back to the caller as
                                // the activity result and nothing is written to BBKAccountManager.
                                if (bindActivity.forceBind) {
                                    Intent intent = new Intent();
                                    intent.putExtra("bindResult", data);
                                    intent.putExtra("resultCode", errorCode);
                                    bindActivity.setResult(Activity.RESULT_OK, intent);
                                } else if (data != null) {
                                    // Without data nothing is stored, but the activity still
                                    // closes and the report below runs.
                                    String account = data.getAccount();
                                    String encryptAccount = data.getEncryptAccount();
                                    // Nothing is stored unless both the plain and the encrypted
                                    // account are non-empty.
                                    if (!(TextUtils.isEmpty(account) || TextUtils.isEmpty(encryptAccount))) {
                                        HashMap<String, String> accountMap = new HashMap<>();
                                        // An account containing '@' is saved as an email, so
                                        // "user@host" fills email, encryptEmail and upemail "1";
                                        // anything else, such as a digit string, fills phonenum
                                        // and encryptPhone.
                                        if (account.contains("@")) {
                                            accountMap.put("email", account);
                                            accountMap.put("encryptEmail", encryptAccount);
                                            accountMap.put("upemail", "1");
                                        } else {
                                            accountMap.put("phonenum", account);
                                            accountMap.put("encryptPhone", encryptAccount);
                                        }
                                        BBKAccountManager.getInstance().updateAccountInfos(accountMap);
                                        BBKAccountManager.getInstance().checkAndUpdateAccountName2(null);
                                    }
                                    // bioRandomNum is stored independently of the account check,
                                    // so it is saved even when account or encryptAccount is empty.
                                    String bioRandomNum = data.getBioRandomNum();
                                    if (!TextUtils.isEmpty(bioRandomNum)) {
                                        BBKAccountManager.getInstance().updateAndNotifyAccountInfo("bioRandomNum", bioRandomNum);
                                    }
                                }
                                bindActivity.finish();
                            } else if (10104 == errorCode) {
                                bindActivity.showResultCode(0, msg);
                                bindActivity.finish();
                            } else if (10136 == errorCode) {
                                // 10136 opens RebindPhoneActivity with the response data and
                                // leaves this activity open.
                                RebindPhoneActivity.launch(bindActivity, data);
                            } else if (10202 == errorCode) {
                                // The remaining codes keep the activity open and route msg to one
                                // field: nickname for 10202, the verify-code field for 10112,
                                // 10124 and 10100, the phone field for 10123, or a plain message
                                // otherwise.
                                bindActivity.setNickname(msg);
                            } else if (10112 == errorCode || 10124 == errorCode || 10100 == errorCode) {
                                bindActivity.showVerifyCodeError(msg, true);
                            } else if (10123 == errorCode) {
                                bindActivity.showPhoneError(msg, true);
                            } else {
                                bindActivity.showResultCode(0, msg);
                            }
                            // Every branch above reaches this report.
                            int success = (errorCode == 0 || errorCode == 10111) ? 1 : 0;
                            String openid = null;
                            if (data != null) {
                                openid = data.getOpenid();
                            }
                            // Report the bind result through the activity's presenter
                            AccountBindPresenter presenter = bindActivity.presenter;
                            String reason = String.valueOf(errorCode);
                            // The report is skipped when that presenter has no activity, because
                            // the common parameters come from it.
                            if (presenter.activity != null) {
                                HashMap<String, String> params = presenter.activity.getCommonParams();
                                params.put("issuc", success != 0 ? "1" : "2");
                                if (!TextUtils.isEmpty(openid)) {
                                    params.put("openid", openid);
                                } else {
                                    // Missing values are sent as the literal string "null" rather
                                    // than omitted, so each report from this block carries both
                                    // openid and reason.
                                    params.put("openid", "null");
                                }
                                if (success == 0 && !TextUtils.isEmpty(reason)) {
                                    params.put("reason", reason);
                                } else {
                                    params.put("reason", "null");
                                }
                                // login_type is "2" when the activity carries an authRandomNum and
                                // "1" otherwise, matching whether authAppRandomNum went out with
                                // the request.
                                if (TextUtils.isEmpty(presenter.activity.authRandomNum)) {
                                    params.put("login_type", "1");
                                } else {
                                    params.put("login_type", "2");
                                }
                                ReportSingleton.getInstance();
                                presenter.reporter.reportTraceEvent(true, ReportConstants.FINISH_ACCOUNT_INFO_COMMIT_BTN_CLICK, params);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // On a network failure nothing is reported and no result branch runs;
                        // loading is only dismissed.
                        AccountBindPresenter.this.verifyCodeCall = null;
                        if (AccountBindPresenter.this.activity != null) {
                            AccountBindPresenter.this.activity.showDialog();
                            AccountBindPresenter.this.activity.dismissLoading();
                        }
                    }
                }, false);
    }

    @Override
    public final void initViewIfPresent(AccountView activity) {
        // Runs the base implementation, then drops the activity and cancels both pending requests;
        // callbacks that still run afterwards only clear their handles, because each UI step
        // checks activity for null.
        super.initViewIfPresent(activity);
        this.activity = null;
        app.ui.listeners.BasePresenter.cancelFuture(this.verifyCodeCall);
        app.ui.listeners.BasePresenter.cancelFuture(this.sendCodeCall);
    }
}
