/*
 * Runs a two-request identity check. sendIdentifyCode asks the server for a code, and
 * verifyIdentifyCode posts the code the user entered. Each request goes through OkHttpManager
 * asynchronously, and its Future is kept so initViewIfPresent can cancel it. A done flag lets a
 * delayed main-thread task act only on requests still unfinished after 200 ms. The get-code reply
 * drives the countdown and stores randomNum, which the verify call sends back; a successful verify
 * returns RESULT_OK and finishes the activity, and both paths report issuc 1 or 2 as a trace
 * event.
 */
package com.evmerel.account.feature.device.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.DataUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.device.ui.AccountIdentifyVerifyActivity;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;

import app.factory.AccountVerifyDialogFactory;

import java.util.HashMap;
import java.util.concurrent.Future;

import app.ui.listeners.BasePresenter;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.report.ReportHelper;

import sms2.SmsObserver;

import app.account.ui.BaseDialogActivity;


import app.account.view.AccountView;

public final class AccountIdentifyVerifyPresenter extends BasePresenter {
    /**
     * Every callback checks this for null before touching UI, because initViewIfPresent clears it
     * and replies may arrive afterwards.
     */
    public AccountIdentifyVerifyActivity activity;
    public ReportHelper reporter;
    /**
     * Kept so initViewIfPresent can cancel the in-flight request.
     */
    public Future<Call> getCodeFuture;
    /**
     * Reset before the request and set by either callback; the delayed task reads it to do nothing
     * when the reply arrived first.
     */
    public boolean getCodeDone;
    public Future<Call> verifyCodeFuture;
    public boolean verifyCodeDone;
    /**
     * Token from the get-code reply's data object; verifyIdentifyCode sends it only when
     * non-empty.
     */
    public String randomNum;
    /**
     * Registered with the activity on each get-code reply when non-null.
     */
    public SmsObserver smsObserver;

    @Override
    public final void initViewIfPresent(AccountView accountView) {
        super.initViewIfPresent(accountView);
        // Both pending requests are cancelled before the activity reference is dropped.
        app.ui.listeners.BasePresenter.cancelFuture(this.getCodeFuture);
        app.ui.listeners.BasePresenter.cancelFuture(this.verifyCodeFuture);
        // With activity null, later callbacks and delayed tasks skip all UI work.
        activity = null;
    }

    public final void sendIdentifyCode(int type) {
        CommonUtils.logByMode("AccountIdentifyVerifyPresenter", "getIdentifyCode");
        getCodeDone = false;
        // Only show the loading state if the request is still pending after 200 ms.
        MainHandlerHolder.getMainHandler().postDelayed(() -> {
            if (!getCodeDone && activity != null) {
                activity.setAccountName("");
            }
        }, 200);

        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("bizCode", String.valueOf(type));
        HashMap<String, String> realBody = bodyMap;
        BaseDialogActivity baseDialogActivity = activity;
        if (baseDialogActivity != null) {
            // When an activity is bound, its buildRequest result replaces the plain body;
            // otherwise only bizCode is sent.
            HashMap<String, String> baseParams = (HashMap) baseDialogActivity.buildRequest(bodyMap);
            realBody = baseParams;
        }

        // The returned Future replaces any earlier one, so only the latest get-code request can be
        // cancelled.
        getCodeFuture = OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5/common/getCode", realBody, new CallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e("AccountIdentifyVerifyPresenter", "", e);
                // Marking done here stops the delayed task from acting if the failure comes within
                // 200 ms.
                getCodeDone = true;
                if (activity != null) {
                    activity.showDialog();
                    activity.dismissLoading();
                }
            }

            @Override
            public void onResponse(Response call, String parsedBody, String rawBody) {
                getCodeDone = true;
                if (activity != null) {
                    activity.showDialog();
                    try {
                        // Registration happens before parsing, so it runs even when the body is
                        // not valid JSON.
                        if (smsObserver != null && activity != null) {
                            smsObserver.register(activity);
                        }
                        JSONObject json = new JSONObject(rawBody);
                        int code = AccountVerifyDialogFactory.getJsonInt("code", json);
                        // Code 0 starts the countdown and 10117 restarts it; any other code leaves
                        // the timer alone but still shows the message.
                        if (code == 0) {
                            if (activity.timerView != null) {
                                activity.timerView.startCountdown();
                            }
                        } else if (code == 10117) {
                            if (activity.timerView != null) {
                                activity.timerView.restartCountdown();
                            }
                        }
                        String msg = AccountVerifyDialogFactory.getJsonString("msg", json);
                        // Overwritten on every parsed reply, success or not.
                        randomNum = AccountVerifyDialogFactory.getJsonString("randomNum", AccountVerifyDialogFactory.getJsonObject("data", json));
                        activity.showResultCode(0, msg);
                        // Example: code 0 gives issuc 1 and reason "null"; code 10117 gives issuc
                        // 2 and reason "10117".
                        int issuc = code == 0 ? 1 : 2;
                        if (activity != null) {
                            HashMap<String, String> params = activity.getCommonParams();
                            params.put("issuc", String.valueOf(issuc));
                            DataUtils.putToMap("reason", issuc == 1 ? "null" : String.valueOf(code), params);
                            ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_IDENTIFY_VERIFY_GET_MSG_CODE, params);
                        }
                    } catch (Exception e) {
                        // Any exception, whether from parsing, registration or reporting, is only
                        // logged, and the rest of the reply handling is skipped.
                        VLog.e("AccountIdentifyVerifyPresenter", "", e);
                    }
                }
            }
        }, false);
    }

    public final void verifyIdentifyCode(int type, String code) {
        verifyCodeDone = false;
        // Only show the loading state if the request is still pending after 200 ms.
        MainHandlerHolder.getMainHandler().postDelayed(() -> {
            if (!verifyCodeDone && activity != null) {
                activity.setAccountName("");
            }
        }, 200);
        HashMap<String, String> params = new HashMap<>();
        // randomNum is set only after a get-code reply has been parsed by this presenter.
        if (!TextUtils.isEmpty(randomNum)) {
            params.put("randomNum", randomNum);
        }
        params.put("bizCode", String.valueOf(type));
        params.put("verifyCode", code);
        if (activity != null) {
            activity.buildRequest(params);
        }
        // The Future replaces any earlier verify request.
        verifyCodeFuture = OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5/common/verifyCode", params, new CallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Setting done before the UI calls stops the pending delayed task; the UI calls
                // match the get-code failure path.
                verifyCodeDone = true;
                if (activity != null) {
                    activity.showDialog();
                    activity.dismissLoading();
                }
            }

            @Override
            public void onResponse(Response call, String parsedBody, String rawBody) {
                verifyCodeDone = true;
                if (activity != null) {
                    activity.showDialog();
                    try {
                        JSONObject json = new JSONObject(rawBody);
                        int code = AccountVerifyDialogFactory.getJsonInt("code", json);
                        String msgOrCode = AccountVerifyDialogFactory.getJsonString("msg", json);
                        // Code 0 closes the dialog if present, returns RESULT_OK and finishes; any
                        // other code keeps the screen open and shows the message.
                        if (code == 0) {
                            if (activity.identifyDialog != null) {
                                activity.identifyDialog.dismiss();
                            }
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else {
                            activity.showResultCode(0, msgOrCode);
                        }
                        // Reported even after finish(), since activity is still non-null; issuc
                        // and reason follow the same 1/2 scheme as the get-code report.
                        int success = code == 0 ? 1 : 2;
                        if (activity != null) {
                            HashMap<String, String> params = activity.getCommonParams();
                            params.put("issuc", String.valueOf(success));
                            DataUtils.putToMap("reason", success == 1 ? "null" : String.valueOf(code), params);
                            ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_IDENTIFY_VERIFY_CLICK_OK, params);
                        }
                    } catch (JSONException jsonException) {
                        // Only JSONException is caught here, unlike the get-code path, so other
                        // exceptions propagate out of onResponse.
                        VLog.e("AccountIdentifyVerifyPresenter", "startIdentify error", jsonException);
                    }
                }
            }
        }, false);
    }
}
