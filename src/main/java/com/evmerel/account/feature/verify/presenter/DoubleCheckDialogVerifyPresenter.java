/*
 * Runs a double-check verification dialog on behalf of DoubleCheckVerifyDialogActivity. The
 * verifyFrom value picks the flow: asking for an SMS code, checking that code, or checking a
 * password, each as an async POST through OkHttpManager. Each reply is reported as a trace event
 * built from getReportParams. The presenter holds state shared between calls. A successful getCode
 * reply stores randomNum, which the code check in doVerify reads later, so sendVerifyCode must
 * finish before a code is submitted. Success hands an "accountInfo" intent back and finishes the
 * activity, while failures go to the view.
 */
package com.evmerel.account.feature.verify.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.abs.IAccountCheckVerifyInterface;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.evmerel.account.feature.verify.ui.DoubleCheckVerifyDialogActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import app.navigation.SecurityNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

public final class DoubleCheckDialogVerifyPresenter extends AccountVerifyBasePresenter
        implements IAccountCheckVerifyInterface.VerifyCallback {
    /**
     * Holds the account passed to onVerifyFailed.
     */
    public String inputAccount;
    /**
     * Holds the countdown widget, which is started only after a code request succeeds. It may be
     * null.
     */
    public VerifyCodeTimerTextView timerView;
    public DoubleCheckVerifyDialogActivity view;
    public ReportHelper reporter;
    /**
     * Holds the random number from the last successful getCode reply. For verifyFrom 4 and 5,
     * doVerify reads this field and not its own parameter.
     */
    public String randomNum;
    /**
     * Selects the flow in doVerify, the bizCode sent with each request, and the widget_group value
     * in reports.
     */
    public int verifyFrom;
    /**
     * Holds a flag that onVerifyFailed sets to true and onVerifyPass sets to false.
     */
    public boolean codeSent;

    @Override
    public final void onVerifyPass() {
        this.codeSent = false;
        if (this.view != null) {
            this.view.showDialog();
        }
    }

    @Override
    public final void onVerifyFailed(String inputAccount) {
        this.inputAccount = inputAccount;
        this.codeSent = true;
        if (this.view != null) {
            this.view.showDialog();
        }
    }

    @Override
    public final void onVerifyError(String errorMsg) {
        // Blank messages are dropped, so only non-empty text reaches the view.
        if (!(this.view == null || TextUtils.isEmpty(errorMsg))) {
            this.view.showResultCode(0, errorMsg);
        }
    }

    @Override
    public final void onVerifyCancel() {
        if (this.view != null) {
            this.view.showDialog();
            // Reopens the double-check flow from the security screen, using the find-password
            // string as its title.
            SecurityNavigator.openDoubleCheckFromSecurity(this.view, 1, null, BaseLib.getContext().getString(R.string.account_findpassword));
        }
    }

    /**
     * Builds the fields shared by every trace event in this class. It returns an empty map when
     * the view is gone. Otherwise it takes the view's common params and adds type as verifyFrom,
     * plus widget_group "1" when verifyFrom is 4 and "2" in every other case. Callers then add
     * issuc and reason.
     */
    public final HashMap<String, String> getReportParams() {
        HashMap<String, String> params = new HashMap<>();
        if (this.view != null) {
            HashMap<String, String> viewParams = this.view.getCommonParams();
            viewParams.put("type", String.valueOf(this.verifyFrom));
            viewParams.put("widget_group", this.verifyFrom == 4 ? "1" : "2");
            params.putAll(viewParams);
        }
        return params;
    }

    public final void sendVerifyCode(String randomNum) {
        CommonUtils.logByMode("DoubleCheckLoginVerifyPresenter", "getVerifyCode");
        if (this.view != null) {
            // On a request failure this callback only dismisses loading, and the dialog is left as
            // it is.
            CallBack<DataRsp<AccountInfoEx>> requestCodeCallback = new CallBack<DataRsp<AccountInfoEx>>() {
                @Override
                public void onFailure(Call call, Exception error) {
                    if (DoubleCheckDialogVerifyPresenter.this.view != null) {
                        DoubleCheckDialogVerifyPresenter.this.view.dismissLoading();
                    }
                }

                @Override
                public void onResponse(Response response, String rspString, DataRsp<AccountInfoEx> dataRsp) {
                    boolean success;
                    if (DoubleCheckDialogVerifyPresenter.this.view != null && (dataRsp != null)) {
                        int code = dataRsp.getCode();
                        if (code == 0) {
                            success = true;
                        } else {
                            success = false;
                        }
                        // The int code is turned into text, so the reason is never empty. A code
                        // of 0 reports "null" as the reason, and any other code reports its own
                        // digits.
                        String numsStr = String.valueOf(code);
                        if (DoubleCheckDialogVerifyPresenter.this.view != null) {
                            HashMap<String, String> params = DoubleCheckDialogVerifyPresenter.this.getReportParams();
                            params.put("issuc", success ? "1" : "2");
                            if (success || TextUtils.isEmpty(numsStr)) {
                                params.put("reason", "null");
                            } else {
                                params.put("reason", numsStr);
                            }
                            ReportSingleton.getInstance();
                            ReportHelper.reportTraceEvent(true, ReportConstants.DC_COMMON_DIALOG_GET_CODE_CLICK, params);
                        }
                        // On an error code the server message is shown, but randomNum is kept and
                        // no countdown starts.
                        if (code != 0) {
                            DoubleCheckDialogVerifyPresenter.this.view.showResultCode(0, dataRsp.getMsg());
                            return;
                        }
                        AccountInfoEx info = dataRsp.mData;
                        // randomNum is replaced only when the reply carries data. Without data, an
                        // older value stays in place for the next doVerify.
                        if (info != null) {
                            DoubleCheckDialogVerifyPresenter.this.randomNum = info.getRandomNum();
                        }
                        DoubleCheckDialogVerifyPresenter.this.view.showResultCode(0, dataRsp.getMsg());
                        if (DoubleCheckDialogVerifyPresenter.this.timerView != null) {
                            // Starts a 60000 ms countdown, which is 60 seconds, before another
                            // code can be requested.
                            DoubleCheckDialogVerifyPresenter.this.timerView.setTotalTime(60000L);
                            DoubleCheckDialogVerifyPresenter.this.timerView.startCountdown();
                        }
                    }
                }
            };
            DoubleCheckVerifyDialogActivity dialogActivity = this.view;
            HashMap map = MapUtils.newHashMap("randomNum", randomNum, "sendType", "1");
            // verifyFrom 5 gets its own bizCode, and every other value shares the default one.
            if (5 == this.verifyFrom) {
                map.put("bizCode", "BC0076");
            } else {
                map.put("bizCode", "BC0052");
            }
            // The activity's buildRequest produces the final request map, and its result replaces
            // the raw map before submission.
            map = (HashMap) dialogActivity.buildRequest(map);
            OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5/common/getCodeNotLogin", map, requestCodeCallback, false);
        }
    }

    /**
     * Reports a password commit. issuc is "1" on success and "2" otherwise. The reason is "null"
     * on success or when errorNum is empty, and errorNum in every other case.
     */
    public final void reportPwdCommit(String errorNum, boolean isSuccess) {
        if (this.view != null) {
            HashMap<String, String> params = getReportParams();
            params.put("issuc", isSuccess ? "1" : "2");
            if (isSuccess || TextUtils.isEmpty(errorNum)) {
                params.put("reason", "null");
            } else {
                params.put("reason", errorNum);
            }
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.DC_COMMON_DIALOG_PWD_COMMIT_CLICK, params);
        }
    }

    /**
     * Checks a password for a user who is not logged in. It does nothing except log when the view
     * is gone or the password is empty, so the user sees no feedback in those cases.
     */
    public final void verifyPassword3(String account, String areaCode, String passWordInput, String randomNum, String iccId) {
        VLog.i("DoubleCheckLoginVerifyPresenter", "verifyPassword() enter ");
        if (this.view == null) {
            CommonUtils.logByMode("DoubleCheckLoginVerifyPresenter", "mView empty!!! ");
        } else if (TextUtils.isEmpty(passWordInput)) {
            CommonUtils.logByMode("DoubleCheckLoginVerifyPresenter", "passWordInput() empty!!! ");
        } else {
            // Clears the account name shown in the view before the request is sent.
            this.view.setAccountName("");
            CallBack<DataRsp<AccountInfoEx>> commonCb = new CallBack<DataRsp<AccountInfoEx>>() {
                @Override
                public void onFailure(Call call, Exception error) {
                    CommonUtils.logByMode("DoubleCheckLoginVerifyPresenter", "verifyPassword() onFailure");
                    if (DoubleCheckDialogVerifyPresenter.this.view != null) {
                        DoubleCheckDialogVerifyPresenter.this.view.showDialog();
                        DoubleCheckDialogVerifyPresenter.this.view.dismissLoading();
                    }
                }

                @Override
                public void onResponse(Response response, String str, DataRsp<AccountInfoEx> dataRsp) {
                    CommonUtils.logByMode("DoubleCheckLoginVerifyPresenter", "verifyPassword() onResponse");
                    if (DoubleCheckDialogVerifyPresenter.this.view != null) {
                        DoubleCheckDialogVerifyPresenter.this.view.showDialog();
                        if (dataRsp == null) {
                            // A missing body is reported to the view as code -99999 with no
                            // message, and no trace event is sent.
                            DoubleCheckDialogVerifyPresenter.this.view.handleVerifyError(-99999, null);
                            return;
                        }
                        int code = dataRsp.getCode();
                        String msg = dataRsp.getMsg();
                        // The commit event is reported before the outcome is handled, so it fires
                        // for every non-null reply, including the lock case.
                        DoubleCheckDialogVerifyPresenter.this.reportPwdCommit(String.valueOf(code), code == 0);
                        switch (code) {
                            case 0:
                                DoubleCheckDialogVerifyPresenter.this.view.showResultCode(0, dataRsp.getMsg());
                                DoubleCheckVerifyDialogActivity resultActivity = DoubleCheckDialogVerifyPresenter.this.view;
                                AccountInfoEx accountInfo = dataRsp.mData;
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("accountInfo", accountInfo);
                                resultActivity.setResultAndNotify(returnIntent, -1);
                                resultActivity.finish();
                                return;
                            // Code 10212 shows an account-locked dialog instead of the usual error
                            // handling. The activity is set as the dialog's callback, so it
                            // receives the button clicks.
                            case 10212:
                                DoubleCheckVerifyDialogActivity doubleCheckVerifyDialogActivity = DoubleCheckDialogVerifyPresenter.this.view;
                                CommonUtils.logByMode("DoubleCheckVerifyDialogActivity", "showAccountLockDialog");
                                // When login-free use is supported, a two-button dialog offers
                                // find-password and cancel. Otherwise a single OK dialog shows the
                                // server's message.
                                if (FunctionUtils.isSupportNoLogin(BaseLib.getContext())) {
                                    String title = doubleCheckVerifyDialogActivity.getResources().getString(R.string.account_locked_tip);
                                    String message = doubleCheckVerifyDialogActivity.getResources().getString(R.string.account_locked_msg);
                                    String rightButtonTitle = doubleCheckVerifyDialogActivity.getResources().getString(R.string.account_findpassword);
                                    String leftButtonTitle = doubleCheckVerifyDialogActivity.getResources().getString(R.string.cancle);
                                    DialogHelper.showAlertDialog(doubleCheckVerifyDialogActivity, doubleCheckVerifyDialogActivity.getDialogFragmentManager(), "TipDialog", title, message, rightButtonTitle, leftButtonTitle, true).callback = doubleCheckVerifyDialogActivity;
                                    return;
                                }
                                String tipTitle = doubleCheckVerifyDialogActivity.getResources().getString(R.string.account_locked_tip);
                                String okTitle = doubleCheckVerifyDialogActivity.getResources().getString(R.string.ok_label);
                                DialogHelper.showAlertDialog(doubleCheckVerifyDialogActivity, doubleCheckVerifyDialogActivity.getDialogFragmentManager(), "TipDialog", tipTitle, msg, okTitle, "", true).callback = doubleCheckVerifyDialogActivity;
                                return;
                            default:
                                DoubleCheckDialogVerifyPresenter.this.view.handleVerifyError(code, msg);
                                return;
                        }
                    }
                }
            };
            HashMap<String, String> params = new HashMap();
            CommonParamsPassWordImpl.getInstance();
            // The entered password goes through CommonParamsPassWordImpl into the params. It is
            // never put into the map directly here.
            CommonParamsPassWordImpl.addCommonParams(passWordInput, params);
            UrlHelpers.putParamIfAbsent("account", account, params);
            UrlHelpers.putParamIfAbsent("areaCode", areaCode, params);
            // randomNum is always sent, even when it is null or empty.
            params.put("randomNum", randomNum);
            String urlVerify = "https://account.example/usrprd/v5/common/verifyPwdNotLogin";
            // Maps verifyFrom to a bizCode. Values 2, 1, 6, 7 and 8 each get their own code, and
            // every other value uses the default. For example, verifyFrom 1 reaches this method
            // through doVerify's last branch and is sent with BC0061.
            if (2 == this.verifyFrom) {
                params.put("bizCode", "BC0053");
            } else if (1 == this.verifyFrom) {
                params.put("bizCode", "BC0061");
            } else if (6 == this.verifyFrom) {
                params.put("bizCode", "BC0077");
            } else if (7 == this.verifyFrom) {
                params.put("bizCode", "BC0100");
            } else if (8 == this.verifyFrom) {
                params.put("bizCode", "BC0105");
            } else {
                params.put("bizCode", "BC0052");
            }
            // The iccid field is sent only when it is non-empty. For this reason, the fallback
            // branch of doVerify, which passes an empty string, sends no iccid.
            if (!TextUtils.isEmpty(iccId)) {
                params.put("iccid", iccId);
            }
            UUID.randomUUID().toString().replace("-", "");
            params = (HashMap) this.view.buildRequest(params);
            OkHttpManager.getInstance().submitAsync(Method.POST, urlVerify, params, commonCb, false);
        }
    }

    /**
     * Sends the user's entry to the check that matches verifyFrom. Values 4 and 5 verify an SMS
     * code, in which case password holds the typed code. Values 2, 6, 7 and 8 check a password
     * with the account details. Value 3 checks a password at verifyPwd. Every other value checks a
     * password with an empty account, areaCode and iccId.
     */
    public final void doVerify(String account, String areaCode, String password, String randomNum, String iccId) {
        if (this.verifyFrom == 4 || this.verifyFrom == 5) {
            CommonUtils.logByMode("DoubleCheckLoginVerifyPresenter", "doVerifyCode");
            if (this.view != null) {
                HashMap<String, String> params = new HashMap();
                // Reads the randomNum field saved by sendVerifyCode and ignores the randomNum
                // argument.
                params.put("randomNum", this.randomNum);
                params.put("sendType", "1");
                DeviceCodeLogUtils.logInfo(this.verifyFrom, "mVerifyFrom=", "DoubleCheckLoginVerifyPresenter");
                if (5 == this.verifyFrom) {
                    params.put("bizCode", "BC0076");
                } else {
                    params.put("bizCode", "BC0052");
                }
                // In this branch the password argument carries the typed verification code.
                params.put("verifyCode", password);
                params = (HashMap) this.view.buildRequest(params);
                String url = "https://account.example/usrprd/v5/common/verifyCodeNotLogin";
                OkHttpManager.getInstance().submitAsync(Method.POST, url, params, new DoubleCheckDialogVerifyPresenter$3(this), false);
                return;
            }
            return;
        } else if (this.verifyFrom == 2 || this.verifyFrom == 6 || this.verifyFrom == 7 || this.verifyFrom == 8) {
            verifyPassword3(account, areaCode, password, randomNum, iccId);
            return;
        } else if (this.verifyFrom == 3) {
            CommonUtils.logByMode("DoubleCheckLoginVerifyPresenter", "closeDoubleCheck");
            if (this.view == null) {
                CommonUtils.logByMode("DoubleCheckLoginVerifyPresenter", "mView is null !!!");
                return;
            } else if (TextUtils.isEmpty(password)) {
                CommonUtils.logByMode("DoubleCheckLoginVerifyPresenter", "passWordInput is null !!!");
                return;
            } else {
                // The verifyFrom 3 request sends only the password params and a fixed bizCode,
                // without account, areaCode or randomNum. Its reply is handled by
                // DoubleCheckDialogVerifyPresenter$4.
                HashMap<String, String> params = new HashMap();
                CommonParamsPassWordImpl.getInstance();
                CommonParamsPassWordImpl.addCommonParams(password, params);
                params.put("bizCode", "BC0059");
                params = (HashMap) this.view.buildRequest(params);
                String url = "https://account.example/usrprd/v5/common/verifyPwd";
                OkHttpManager.getInstance().submitAsync(Method.POST, url, params, new DoubleCheckDialogVerifyPresenter$4(this), false);
                return;
            }
        } else {
            // Covers every verifyFrom value not matched above, including 1. It reuses the
            // not-logged-in password check with blank account fields.
            verifyPassword3("", "", password, randomNum, "");
            return;
        }
    }
}
