/*
 * Drives an identity verification screen by posting form requests through OkHttpManager and
 * turning each JSON reply into calls on the attached IdentifyVerifyActivity. A session first gets
 * or sends a code, and that reply stores the server's randomNum in this presenter. The user's code
 * is then committed with that randomNum, and the outcome is reported through reportCommit and, in
 * the security flow, also posted on EventBus. The activity field and four Future fields are shared
 * between callers and network callbacks: four requests store their futures and clear them on
 * completion, and initViewIfPresent drops the activity and cancels those calls, so each callback
 * checks activity for null before touching the screen. Two emergency contact queries only set a
 * flag on the activity.
 */
package com.evmerel.account.feature.verify.presenter;

import android.content.Intent;
import android.text.TextUtils;

import app.account.view.AccountView;
import account.identify.IdentifyEvent;
import org.greenrobot.eventbus.EventBus;
import app.factory.AccountVerifyDialogFactory;
import app.switchui.CommonUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.ui.listeners.BasePresenter;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.evmerel.account.feature.verify.ui.IdentifyVerifyActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IdentifyVerifyPresenter 类负责处理身份验证相关的业务逻辑，包括验证码的获取、发送、校验以及紧急联系人状态查询等功能。
 * 主要与 IdentifyVerifyActivity 进行交互，发起网络请求，并根据请求结果更新界面状态。
 */
public final class IdentifyVerifyPresenter extends AccountVerifyBasePresenter {
    /**
     * Token sent as randomNum by both commit methods; replies to sendVerifyCode and
     * requestIdentifyCode overwrite it from their data objects, so a commit uses the value from
     * the latest code request unless the public field is set elsewhere.
     */
    public String randomNum;
    /**
     * Screen being driven; it becomes null once initViewIfPresent runs, and every callback tests
     * it, so a reply that arrives after that changes nothing on screen.
     */
    public IdentifyVerifyActivity activity;
    /**
     * Pending calls for requestIdentifyCode, sendVerifyCode, commitVerifyCode2 and
     * commitVerifyCodeEcContact, in that order; each is set to null in its own callbacks and
     * cancelled by initViewIfPresent, and starting the same request again replaces the field
     * without cancelling the earlier call.
     */
    public Future<Call> getCodeFuture, sendCodeFuture, verifyCodeFuture, contactVerifyFuture;
    /**
     * Dereferenced by reportCommit whenever activity is non-null, so it has to be assigned before
     * any commit reply arrives.
     */
    public ReportHelper reporter;

    /**
     * Lets the base class handle the view, then detaches: the activity reference is dropped before
     * the four tracked calls are cancelled, so callbacks that still run see a null activity and
     * skip their screen updates.
     */
    @Override
    public final void initViewIfPresent(AccountView aBaseView) {
        super.initViewIfPresent(aBaseView);
        this.activity = null;
        BasePresenter.cancelFuture(this.verifyCodeFuture);
        BasePresenter.cancelFuture(this.sendCodeFuture);
        BasePresenter.cancelFuture(this.getCodeFuture);
        BasePresenter.cancelFuture(this.contactVerifyFuture);
    }

    // 将页面来源（pageFrom）放入参数集合（map）中，用于上报操作以标记用户进入页面的路径。
    public static void putPageFrom(String pageFrom, HashMap<String, String> map) {
        // Maps the numeric source code to the reported page_from value: 106 gives 5, 107 gives 3,
        // 111 gives 4, and any other number leaves the map unchanged. A pageFrom that is null or
        // not a decimal integer makes Integer.parseInt throw NumberFormatException, which this
        // method does not catch.
        switch (Integer.parseInt(pageFrom)) {
            case 106:
                map.put("page_from", "5");
                return;
            case 107:
                map.put("page_from", "3");
                return;
            case 111:
                map.put("page_from", "4");
                return;
            default:
        }
    }

    // 提交验证码到服务器进行二次验证，处理成功或失败后的各种情况并上报事件。 （V5）
    public final void commitVerifyCode2(final String verifyCode) {
        // Sends the user's code with the stored randomNum, adding authAppRandomNum only when the
        // activity holds a non-empty one; the return value of buildRequest is not kept, so the map
        // object built here is the one posted.
        if (activity != null) {
            activity.setAccountName("");
        }
        final HashMap<String, String> map = new HashMap<>();
        map.put("randomNum", randomNum);
        map.put("verifyCode", verifyCode);
        if (activity != null && !TextUtils.isEmpty(activity.authRandomNum)) {
            map.put("authAppRandomNum", activity.authRandomNum);
        }
        if (activity != null) {
            activity.buildRequest(map);
        }
        verifyCodeFuture = OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5/security/verifyCode", map, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A transport failure only restores the dialog and loading state; nothing is
                // reported or posted to EventBus in this case.
                if (activity != null) {
                    activity.showDialog();
                    activity.dismissLoading();
                }
                verifyCodeFuture = null;
            }

            @Override
            public void onResponse(Response response, String originbody, DataRsp<AccountInfoEx> responseBean) {
                androidx.constraintlayout.motion.widget.TextMapLogHelpers.logValue("commitVerifyCode() ,onResponse() , responeBean=", responseBean, "IdentifyVerifyPresenter");
                // Cleared before the activity check so the slot is freed even when the screen has
                // already gone.
                verifyCodeFuture = null;
                if (activity != null) {
                    activity.showDialog();
                    boolean isSuccess = false;
                    // Codes 0, 10111 and 10232 count as success: the account data and the code go
                    // back in the result intent before the activity finishes. 10104 only closes
                    // the screen, the 10120 group goes to setNickname, the 10112 group to
                    // showErrorTips, and any other code to showResultCode. A null responseBean
                    // skips all of this, including the event and the report.
                    if (responseBean != null) {
                        int retcode = responseBean.getCode();
                        String errmsg = responseBean.getMsg();
                        switch (retcode) {
                            case 0:
                            case 10111:
                            case 10232:
                                Intent intent = new Intent();
                                intent.putExtra("verifyResult", responseBean.mData);
                                intent.putExtra("resultCode", retcode);
                                activity.finishWithResult(intent);
                                activity.showResultCode(0, errmsg);
                                activity.finish();
                                isSuccess = true;
                                break;
                            case 10104:
                                activity.finish();
                                break;
                            case 10120:
                            case 10202:
                            case 14120:
                                activity.setNickname(errmsg);
                                break;
                            case 10112:
                            case 14119:
                            case 10100:
                            case 10124:
                                activity.showErrorTips(errmsg, true);
                                break;
                            default:
                                activity.showResultCode(0, errmsg);
                        }
                        // 发布验证结果事件，并上报提交结果。
                        EventBus.getDefault().post(new IdentifyEvent(retcode, isSuccess));
                        // Reporting goes through the activity's presenter with codeType passed as
                        // pageFrom, so codeType must parse as an integer; for retcode 10104 the
                        // report carries issuc 2 and reason 10104.
                        activity.presenter.reportCommit(activity.encryptAccount, activity.codeType, String.valueOf(retcode), isSuccess);
                    }
                }
            }
        }, false);
    }

    // 提交绑定联系人场景下的验证码，与服务器交互并根据验证结果进行不同的处理和上报。
    public final void commitVerifyCodeEcContact(String verifyCode) {
        // Same commit step for the contact binding flow, tagged with bizCode bindContact and
        // posted to the common endpoint; the reply is parsed as raw JSON rather than a typed bean,
        // and no EventBus event is posted.
        if (activity != null) {
            activity.setAccountName("");
        }
        final HashMap<String, String> map = new HashMap<>();
        map.put("randomNum", this.randomNum);
        map.put("verifyCode", verifyCode);
        map.put("bizCode", "bindContact");
        if (activity != null) {
            activity.buildRequest(map);
        }
        contactVerifyFuture = OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5/common/verifyCode", map, new CallBack<String>() {
            @Override
            public void onResponse(Response response, String rawResult, String result) {
                contactVerifyFuture = null;
                if (activity != null) {
                    activity.showDialog();
                    JSONObject json;
                    try {
                        json = new JSONObject(result);
                        int code = AccountVerifyDialogFactory.getJsonInt("code", json);
                        String errmsg = AccountVerifyDialogFactory.getJsonString("msg", json);
                        // Every branch reports with pageFrom 111, which makes reportCommit set
                        // stylename 1 and page_from 4; only code 0 reports success. On code 0 the
                        // screen finishes only if the reply has a data object, returning the new
                        // randomNum in the intent, otherwise it stays open after the success
                        // report. 20002 opens the token invalid screen.
                        switch (code) {
                            case 0:
                                reportCommit("", "111", "", true);
                                JSONObject jsonObjectData = AccountVerifyDialogFactory.getJsonObject("data", json);
                                if (jsonObjectData != null) {
                                    String randomNum = AccountVerifyDialogFactory.getJsonString("randomNum", jsonObjectData);
                                    Intent intent = new Intent();
                                    intent.putExtra("randomNum", randomNum);
                                    activity.finishWithResult(intent);
                                    activity.finish();
                                }
                                break;
                            case 10112:
                            case 14119:
                            case 10100:
                            case 10124:
                                reportCommit("", "111", String.valueOf(code), false);
                                activity.showErrorTips(errmsg, true);
                                break;
                            case 10120:
                            case 10202:
                            case 14120:
                                activity.setNickname(errmsg);
                                reportCommit("", "111", String.valueOf(code), false);
                                break;
                            case 20002:
                                reportCommit("", "111", String.valueOf(code), false);
                                activity.showTokenInvalidActivity();
                                break;
                            default:
                                reportCommit("", "111", String.valueOf(code), false);
                                activity.showResultCode(0, errmsg);
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON is only logged, so no branch runs and
                        // nothing is reported.
                        VLog.e("IdentifyVerifyPresenter", "commitVerifyCodeEcContact error", e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception t) {
                contactVerifyFuture = null;
                if (activity != null) {
                    activity.showDialog();
                    activity.dismissLoading();
                }
            }
        }, false);
    }

    // 发送验证码到指定的验证消息单元，与服务器交互并根据发送结果进行相应的处理。 （V5）
    public final void sendVerifyCode(String verifyMessageUnit, String codeType) {
        // codeType and verifyMessageUnit, under the randomNum key, are passed to
        // MapUtils.newHashMap; unlike the commit methods, the map returned by buildRequest
        // replaces the local one and is what gets posted.
        if (activity != null)
            activity.setAccountName("");
        HashMap<String, String> map = com.evmerel.account.base.data.MapUtils.newHashMap("randomNum", verifyMessageUnit, "codeType", codeType);
        if (activity != null && !TextUtils.isEmpty(activity.authRandomNum)) {
            map.put("authAppRandomNum", activity.authRandomNum);
        }
        if (activity != null) {
            map = (HashMap<String, String>) activity.buildRequest(map);
        }
        sendCodeFuture = OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5/security/sendCode", map, new CallBack<String>() {
            @Override
            public void onResponse(Response response, String rawResult, String result) {
                androidx.viewpager2.adapter.LogHelpers.logValue("getVerifyCode() ,onResponse() , data=", result, "IdentifyVerifyPresenter");
                sendCodeFuture = null;
                if (activity != null) {
                    activity.showDialog();
                    try {
                        JSONObject json = new JSONObject(result);
                        int code = AccountVerifyDialogFactory.getJsonInt("code", json);
                        String errmsg = AccountVerifyDialogFactory.getJsonString("msg", json);
                        JSONObject jsonObjectData = AccountVerifyDialogFactory.getJsonObject("data", json);
                        // randomNum is replaced from the response data, when present, before the code
                        // is checked, and handleVerifyResult decides what a non-zero code means.
                        if (jsonObjectData != null) {
                            randomNum = AccountVerifyDialogFactory.getJsonString("randomNum", jsonObjectData);
                        }
                        activity.handleVerifyResult(code, errmsg);
                    } catch (JSONException e) {
                        VLog.e("IdentifyVerifyPresenter", "getVerifyCode error", e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception t) {
                // A failed call leaves randomNum unchanged, so a later commit still sends the
                // earlier value.
                if (activity != null) {
                    activity.showDialog();
                    activity.dismissLoading();
                }
                sendCodeFuture = null;
            }
        }, false);
    }

    // 获取身份验证码并与服务器进行交互，根据返回结果进行不同的处理并更新界面状态，同时处理异常情况。 （V5）
    public final void requestIdentifyCode() {
        // Requests a bindContact code from the common getCode endpoint; before buildRequest sees
        // it, the map holds only bizCode, with no account or code type.
        CommonUtils.logByMode("IdentifyVerifyPresenter", "getIdentifyCode");
        if (activity != null)
            activity.setAccountName("");
        final HashMap<String, String> map = new HashMap<>();
        map.put("bizCode", "bindContact");
        // Starts as the same map so the request still carries bizCode when there is no activity to
        // build it.
        HashMap<String, String> kitActiveData = map;
        if (this.activity != null) {
            kitActiveData = (HashMap<String, String>) this.activity.buildRequest(map);
        }
        getCodeFuture = OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5/common/getCode", kitActiveData, new CallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e("IdentifyVerifyPresenter", "", e);
                if (activity != null) {
                    activity.showDialog();
                    activity.dismissLoading();
                }
                getCodeFuture = null;
            }

            @Override
            public void onResponse(Response response, String rawResult, String result) {
                getCodeFuture = null;
                if (activity != null) {
                    activity.showDialog();
                    try {
                        JSONObject json = new JSONObject(result);
                        int code = AccountVerifyDialogFactory.getJsonInt("code", json);
                        String errmsg = AccountVerifyDialogFactory.getJsonString("msg", json);
                        // Only code 0 updates randomNum and is passed on to handleVerifyResult;
                        // 20002 opens the token invalid screen and other codes show the server
                        // message. Catching Exception rather than JSONException means a failure
                        // inside these handlers is logged instead of thrown.
                        switch (code) {
                            case 0:
                                JSONObject jsonObjectData = AccountVerifyDialogFactory.getJsonObject("data", json);
                                randomNum = AccountVerifyDialogFactory.getJsonString("randomNum", jsonObjectData);
                                activity.handleVerifyResult(code, errmsg);
                                break;
                            case 20002:
                                activity.showTokenInvalidActivity();
                                break;
                            default:
                                activity.showResultCode(0, errmsg);
                                break;
                        }
                    } catch (Exception e) {
                        VLog.e("IdentifyVerifyPresenter", "", e);
                    }
                }
            }
        }, false);
    }

    /**
     * 上报身份验证提交按钮的点击事件，包括帐号样式、是否成功以及失败原因。
     *
     * @param styleName 帐号名，用于判断帐号样式
     * @param pageFrom  页面来源
     * @param reason    失败原因
     * @param issuc     操作是否成功
     */
    public final void reportCommit(String styleName, String pageFrom, String reason, boolean issuc) {
        // Builds the commit click event on the activity's common parameters and sends it through
        // reporter; with no activity nothing is reported. For a styleName containing @, pageFrom
        // 106, reason 10104 and issuc false, the map gets stylename 2, issuc 2, reason 10104 and
        // page_from 5.
        if (activity != null) {
            // stylename, issuc, reason and page_from are written into the map returned by
            // getCommonParams().
            HashMap<String, String> map = activity.getCommonParams();
            // 帐号名包含“@”时样式设为“2”，否则为“1”，为空则设置为“null”
            if (!TextUtils.isEmpty(styleName)) {
                String styleNameStr = styleName.contains("@") ? "2" : "1";
                map.put("stylename", styleNameStr);
            } else {
                map.put("stylename", "null");
            }
            // 如果 pageFrom 为 "111"，将 styleName 置为 "1"
            if ("111".equals((pageFrom))) {
                map.put("stylename", "1");
            }
            // 成功则设置为 “1”，失败则设置为 “2”
            String issucstr = issuc ? "1" : "2";
            map.put("issuc", issucstr);
            // 如果操作失败且原因不为空，则将原因添加到 map 中，否则设置为 “null”
            if (!issuc && !TextUtils.isEmpty(reason)) {
                map.put("reason", reason);
            } else {
                map.put("reason", "null");
            }
            ReportSingleton.getInstance();
            ReportConstants eventId = ReportConstants.IDENTIFY_COMMIT_BTN_CLICK;
            // For pageFrom 111 this adds page_from 4 next to the stylename 1 override above; a
            // code other than 106, 107 or 111 adds no page_from entry.
            putPageFrom(pageFrom, map);
            reporter.reportTraceEvent(true, eventId, map);
        }
    }

    /**
     * 根据缓存键查询紧急联系人状态，需要显示且状态为已设置时更新页面的标记。
     * 请求失败时记录错误日志。
     */
    public final void queryEmergencyContactWithCache(String cacheKey) {
        // Sends bizCode highRiskVerify with the given cacheKey; the returned future is not stored,
        // so initViewIfPresent cannot cancel this call and only the activity null check guards its
        // callback.
        HashMap<String, String> kitActiveData = com.evmerel.account.base.data.MapUtils.newHashMap("bizCode", "highRiskVerify", "cacheKey", cacheKey);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5/emergencycontact/status/withcache", kitActiveData, new CallBack<String>() {
            @Override
            public void onResponse(Response response, String rawResult, String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = AccountVerifyDialogFactory.getJsonInt("code", json);
                    // Only code 0 with needShow and status both equal to the string 1 sets
                    // unusedFlag; this callback never sets it back to false, so a later reply with
                    // other values leaves it true.
                    if (code == 0) {
                        JSONObject data = AccountVerifyDialogFactory.getJsonObject("data", json);
                        String needShow = AccountVerifyDialogFactory.getJsonString("needShow", data);
                        String status = AccountVerifyDialogFactory.getJsonString("status", data);
                        if (activity != null) {
                            if ("1".equals(needShow) && "1".equals(status)) {
                                activity.unusedFlag = true;
                            }
                        }
                    }
                } catch (JSONException e) {
                    VLog.e("IdentifyVerifyPresenter", "requestEmergencyContactIsExistUnLogin error", e);
                }
            }

            @Override
            public void onFailure(Call call, Exception t) {
                VLog.e("IdentifyVerifyPresenter", "", t);
            }
        }, false);
    }

    /**
     * 查询紧急联系人状态，需要显示且状态为已设置时更新页面的标记。
     * 请求失败时记录错误日志。
     */
    public final void queryEmergencyContactStatus() {
        // Same status check as queryEmergencyContactWithCache, but posted with a null parameter
        // map to a different endpoint; its future is likewise not stored, and only the log text in
        // the error branch differs.
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5/emergencycontact/status", null, new CallBack<String>() {
                    @Override
                    public void onResponse(Response response, String rawResult, String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            int code = AccountVerifyDialogFactory.getJsonInt("code", json);
                            if (code == 0) {
                                JSONObject data = AccountVerifyDialogFactory.getJsonObject("data", json);
                                String needShow = AccountVerifyDialogFactory.getJsonString("needShow", data);
                                String status = AccountVerifyDialogFactory.getJsonString("status", data);
                                if (activity != null) {
                                    if ("1".equals(needShow) && "1".equals(status)) {
                                        activity.unusedFlag = true;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            VLog.e("IdentifyVerifyPresenter", "requestEmergencyContactIsExistLogin error", e);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception t) {
                        VLog.e("IdentifyVerifyPresenter", "", t);
                    }
                }, false);
    }
}
