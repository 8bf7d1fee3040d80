/*
 * Drives a registration screen: it requests SMS verification codes, runs a 60-second resend
 * countdown, fills in codes read from incoming SMS, and submits the login request, reporting each
 * result to the attached activity. Each network call is held in its own Future field. A non-null
 * Future means that request is still in flight, and repeat calls are dropped until its callback
 * clears the field. Every callback reads the current view and skips UI work when it is null, which
 * is the state initViewIfPresent leaves when the screen goes away.
 */
package com.evmerel.account.feature.login.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.widget.RequestTextHelpers;
import androidx.lifecycle.LoginStateHelpers;

import app.ui.listeners.BasePresenter;
import app.factory.AccountVerifyDialogFactory;
import app.account.broadcast.LoginNotifyHelper;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;

import app.account.view.AccountView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.VerificationCode;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.login.ui.VSnowballRegisterActivity;
import com.evmerel.account.function.captcha.VerifyPopupActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;

import org.json.JSONObject;

public final class VSnowballRegisterPresenter extends BasePresenter {
    /**
     * The current SMS listener. It is replaced on each successful code request and unregistered on
     * code receipt, on replacement and on detach.
     */
    public sms2.SmsObserver smsObserver;
    /**
     * The running resend countdown, or null once it has finished. A new countdown cancels the old
     * one first, so only one timer relabels the button.
     */
    public VerifyCountDownTimer countDownTimer;
    /**
     * Non-null while a code request is outstanding, which makes requestVerifyCode return early.
     */
    public Future<Call> verifyCodeFuture;
    /**
     * Non-null while a login request is outstanding, which makes login return early.
     */
    public Future<Call> loginFuture;

    /**
     * The attached activity, set to null on detach and checked before UI calls in the callbacks.
     */
    public VSnowballRegisterActivity view;

    /**
     * Sends the login request unless one is already outstanding. The map passes through the view's
     * buildRequest only when a view exists, so a detached presenter sends the map as given.
     */
    public final void login(HashMap<String, String> map) {
        if (this.loginFuture != null) {
            VLog.i("VSnowballRegisterPresenter", "last login request not finished, ignore this");
            return;
        }
        if (this.view != null) {
            this.view.setAccountName("");
        }
        if (this.view != null) {
            map = (HashMap<String, String>) this.view.buildRequest(map);
        }
        this.loginFuture = OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5/vsnowball/login", map, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public final void onFailure(Call call, Exception exc) {
                // The Future is cleared before the view check, so a retry is possible even when
                // the screen is gone.
                VSnowballRegisterPresenter.this.loginFuture = null;
                if (VSnowballRegisterPresenter.this.view != null) {
                    VSnowballRegisterPresenter.this.view.showDialog();
                    VSnowballRegisterPresenter.this.view.dismissLoading();
                }
            }

            @Override
            public final void onResponse(okhttp3.Response response, String responseJson, DataRsp<AccountInfoEx> dataRsp) {
                VSnowballRegisterPresenter.this.loginFuture = null;
                if (VSnowballRegisterPresenter.this.view == null) {
                    return;
                }
                VSnowballRegisterPresenter.this.view.showDialog();
                // A null response or any nonzero code counts as failure. The view gets the server
                // message, or an empty string when there is no response.
                if (dataRsp == null || dataRsp.getCode() != 0) {
                    VLog.i("VSnowballRegisterPresenter", "showLoginResult, error");
                    VSnowballRegisterPresenter.this.view.showRegisterResult(dataRsp != null ? dataRsp.getMsg() : "", false);
                    return;
                }
                VLog.i("VSnowballRegisterPresenter", "showLoginResult, stat:" + dataRsp.getCode() + "\tMsg: " + dataRsp.getMsg());
                // Login state is recorded only when no account is signed in yet. Either way, the
                // success result is shown at the end.
                if (!BBKAccountManager.getInstance().isLogin()) {
                    String loginPkgName = VSnowballRegisterPresenter.this.view.loginPkgName;
                    // Null origin fields become empty strings before they reach the broadcast
                    // helper and the login state manager.
                    if (loginPkgName == null) {
                        loginPkgName = "";
                    }
                    String fromDetail = VSnowballRegisterPresenter.this.view.fromDetail;
                    if (fromDetail == null) {
                        fromDetail = "";
                    }
                    String fromContext = VSnowballRegisterPresenter.this.view.fromContext;
                    if (fromContext == null) {
                        fromContext = "";
                    }
                    LoginNotifyHelper.markSendBroadcastLater2(loginPkgName, fromDetail);
                    // The just-registered flag is set before onUserLogin runs, so it is already
                    // true during that call.
                    LoginStateHelpers.justRegistered = true;
                    account.login2.LoginStateManager.getInstance().onUserLogin(-1, dataRsp.mData, fromContext, loginPkgName, fromDetail, false, 0, null);
                    com.evmerel.account.feature.login.helper.LoginGuideManager.getInstance().startActivitiesAfterLogin2();
                    com.evmerel.account.feature.login.helper.NotificationHelper.notifyAccountInfo(dataRsp.mData);
                }
                VSnowballRegisterPresenter.this.view.showRegisterResult(dataRsp.getMsg(), true);
            }
        }, false);
    }

    /**
     * Asks the server to send a code to account str. str2 is added as ticket only when it is
     * non-empty, and constId is put under constID after the view has built the request, so the
     * view cannot drop it. A previous unfinished request makes this call a no-op.
     */
    public final void requestVerifyCode(String str, String str2, String constId) {
        Future<Call> future = this.verifyCodeFuture;
        if (future != null) {
            VLog.i("VSnowballRegisterPresenter", "getVerifyCode ignore");
            return;
        }
        if (this.view != null) {
            this.view.setAccountName("");
        }
        HashMap<String, String> actVerifyCodeRequestParams = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("account", str);
        if (!TextUtils.isEmpty(str2)) {
            actVerifyCodeRequestParams.put("ticket", str2);
        }
        HashMap<String, String> hashMap = actVerifyCodeRequestParams;
        if (this.view != null) {
            hashMap = (HashMap<String, String>) this.view.buildRequest(actVerifyCodeRequestParams);
        }
        hashMap.put("constID", constId);
        this.verifyCodeFuture = RequestTextHelpers.putTwoAndGetHttp(hashMap, "ticket", str2, "sliderVersionType", "2").submitAsync(Method.POST, "https://account.example/usrprd/v5/vsnowball/sendTicket", hashMap, new CallBack<DataRsp<VerificationCode>>() {
            @Override
            public final void onFailure(Call call, Exception exc) {
                VSnowballRegisterPresenter.this.verifyCodeFuture = null;
                if (VSnowballRegisterPresenter.this.view != null) {
                    VSnowballRegisterPresenter.this.view.showDialog();
                    VSnowballRegisterPresenter.this.view.dismissLoading();
                }
            }

            @Override
            public final void onResponse(okhttp3.Response response, String responseJson, DataRsp<VerificationCode> dataRsp) {
                VSnowballRegisterPresenter.this.verifyCodeFuture = null;
                if (VSnowballRegisterPresenter.this.view == null) {
                    return;
                }
                VSnowballRegisterPresenter.this.view.showDialog();
                // A null body returns right after showDialog, leaving the timer and input states
                // as they were.
                if (dataRsp == null) {
                    return;
                }
                int code = dataRsp.getCode();
                String msg = dataRsp.getMsg();
                String randomNum = "";
                // picUrl and randomNum default to empty strings when the payload is missing.
                String picUrl = dataRsp.mData != null ? dataRsp.mData.getPicUrl() : "";
                if (dataRsp.mData != null) {
                    randomNum = dataRsp.mData.getRandomNum();
                }
                // On success, the old SMS observer is unregistered before a new one is created and
                // registered on the view. A fresh countdown then replaces any running one,
                // randomNum is stored as the view's stoken, and the button and phone field stay
                // disabled until the countdown ends.
                if (code == 0) {
                    if (VSnowballRegisterPresenter.this.smsObserver != null) {
                        VSnowballRegisterPresenter.this.smsObserver.unregister();
                    }
                    // When a code arrives, the observer writes it into the code field, moves the
                    // cursor to its end, and then unregisters the presenter's current observer.
                    VSnowballRegisterPresenter.this.smsObserver = new sms2.SmsObserver(new sms2.SmsCodeCallback() {
                        @Override
                        public final void onCodeReceived(String code) {
                            VSnowballRegisterActivity activity = VSnowballRegisterPresenter.this.view;
                            if (activity != null) {
                                EditText verifyCodeEditText = activity.verifyCodeEditText;
                                if (verifyCodeEditText != null) {
                                    verifyCodeEditText.setText(code);
                                }
                                if (!TextUtils.isEmpty(code) && verifyCodeEditText != null) {
                                    verifyCodeEditText.setSelection(code.length());
                                }
                            }
                            if (VSnowballRegisterPresenter.this.smsObserver != null) {
                                VSnowballRegisterPresenter.this.smsObserver.unregister();
                            }
                        }
                    }, new datamatrix.VerifyHelper());
                    if (VSnowballRegisterPresenter.this.view != null) {
                        VSnowballRegisterPresenter.this.smsObserver.register(VSnowballRegisterPresenter.this.view);
                    }
                    if (VSnowballRegisterPresenter.this.countDownTimer != null) {
                        VSnowballRegisterPresenter.this.countDownTimer.cancel();
                    }
                    VSnowballRegisterPresenter.this.countDownTimer = VSnowballRegisterPresenter.this.new VerifyCountDownTimer();
                    VSnowballRegisterPresenter.this.countDownTimer.start();
                    // The view was checked for null after the Future was cleared, so these calls
                    // run on it directly.
                    VSnowballRegisterPresenter.this.view.showResultCode(0, msg);
                    VSnowballRegisterPresenter.this.view.stoken = randomNum;
                    VSnowballRegisterPresenter.this.view.verifyCodeButton.setEnabled(false);
                    VSnowballRegisterPresenter.this.view.phoneEditText.setEnabled(false);
                } else if (code == 10110) {
                    // For code 10110, handling stops when this helper returns true for picUrl.
                    // Otherwise picUrl is parsed as JSON for sdkUrl and sdkParams, a popup event
                    // is reported, and VerifyPopupActivity is started with those two values.
                    if (androidx.emoji2.text.InflateTextHelpers.logValueAndIsEmpty("picUrl=", picUrl, "VSnowballRegisterPresenter", picUrl)) {
                        return;
                    }

                    try {
                        // picUrl is parsed once per key. Malformed JSON throws into the catch
                        // below, which only logs, so the popup never opens and the inputs keep
                        // their state.
                        final String sdkUrl = AccountVerifyDialogFactory.getJsonString("sdkUrl", new JSONObject(picUrl));
                        final String sdkParams = AccountVerifyDialogFactory.getJsonString("sdkParams", new JSONObject(picUrl));
                        CommonUtils.logByMode("VSnowballRegisterPresenter", "sdkUrl=" + sdkUrl);
                        CommonUtils.logByMode("VSnowballRegisterPresenter", "sdkParams=" + sdkParams);
                        final VSnowballRegisterActivity activity = VSnowballRegisterPresenter.this.view;
                        final HashMap<String, String> params = activity.getCommonParams();
                        final ReportHelper reportHelper = activity.reporter;
                        ReportSingleton.getInstance().getClass();
                        // The event time is the current epoch milliseconds as text.
                        final String time = String.valueOf(System.currentTimeMillis());
                        reportHelper.getClass();
                        ReportHelper.reportImmediateEvent(ReportConstants.ID_VSNOW_POPUP, time, "0", params, true);
                        VerifyPopupActivity.startPopup(activity, 10, sdkUrl, sdkParams, 4);
                    } catch (Exception e) {
                        VLog.e("VSnowballRegisterPresenter", "", e);
                    }
                } else {
                    // Any other code shows the message and returns the button and phone field to
                    // their idle state. It then cancels a running countdown so that countdown
                    // cannot relabel the button later.
                    if (VSnowballRegisterPresenter.this.view != null) {
                        VSnowballRegisterPresenter.this.view.showResultCode(0, msg);
                        VSnowballRegisterPresenter.this.view.verifyCodeButton.setText(VSnowballRegisterPresenter.this.view.getResources().getString(R.string.vsb_get_verify_code));
                        VSnowballRegisterPresenter.this.view.verifyCodeButton.setEnabled(true);
                        VSnowballRegisterPresenter.this.view.phoneEditText.setEnabled(true);
                        VSnowballRegisterPresenter.this.view.updateCommitButton();
                    }
                    if (VSnowballRegisterPresenter.this.countDownTimer != null) {
                        VSnowballRegisterPresenter.this.countDownTimer.cancel();
                    }
                }
            }
        }, false);
    }

    /**
     * Runs the base logic, then clears the view first so callbacks that arrive later skip their UI
     * work. After that it cancels both requests, stops the countdown and unregisters the SMS
     * observer.
     */
    @Override
    public final void initViewIfPresent(AccountView baseView) {
        super.initViewIfPresent(baseView);
        this.view = null;
        CommonUtils.logByMode("BasePresenter", "------------detachFuture------------");
        cancelFuture(this.verifyCodeFuture);
        cancelFuture(this.loginFuture);
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        if (this.smsObserver != null) {
            this.smsObserver.unregister();
        }
    }

    /**
     * A 60-second resend countdown that ticks once per second. Each tick writes the remaining
     * whole seconds into the button label, and onFinish re-enables the inputs.
     */
    public final class VerifyCountDownTimer extends CountDownTimer {
        public VerifyCountDownTimer() {
            super(60000L, 1000L);
            BaseLib.getContext().getResources().getString(R.string.vsb_get_verify_code_wait);
        }

        @Override
        public final void onFinish() {
            VLog.i("VSnowballRegisterPresenter", "VerifyCountDownTimer.onFinish()");
            // Nulling the field marks that no countdown is running any more.
            VSnowballRegisterPresenter.this.countDownTimer = null;
            if (VSnowballRegisterPresenter.this.view != null) {
                VSnowballRegisterPresenter.this.view.verifyCodeButton.setText(VSnowballRegisterPresenter.this.view.getResources().getString(R.string.vsb_get_verify_code));
                VSnowballRegisterPresenter.this.view.verifyCodeButton.setEnabled(true);
                VSnowballRegisterPresenter.this.view.phoneEditText.setEnabled(true);
                VSnowballRegisterPresenter.this.view.updateCommitButton();
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            VLog.i("VSnowballRegisterPresenter", "onTick() " + millisUntilFinished);
            // Integer division truncates, so 45300 ms left is shown as 45.
            String format = String.format(RequestTextHelpers.appString(R.string.vsb_get_verify_code_wait), millisUntilFinished / 1000L);
            if (VSnowballRegisterPresenter.this.view != null) {
                VSnowballRegisterPresenter.this.view.verifyCodeButton.setText(format);
            }
        }
    }
}
