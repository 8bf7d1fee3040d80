/*
 * Runs the upstream-SMS one-key login: the device gets an SMS center number and message data from
 * the account server, sends a text from the chosen SIM to that number, then polls the server every
 * two seconds until it reports the account as verified. preProcess can start the number request
 * early under its own uuid while the state is still idle, so a reply is only cached in
 * msgCenterInfo. doVerify reuses that uuid when the SIM slot and ICCID still match, then either
 * waits on the pending request or sends at once. From there control runs through
 * sendSmsAndStartLoop, LoopQueryTask on the Timer and the polling callbacks, while SmsSentReceiver
 * reports the send outcome alongside. The flow ends in handleVerifyFailure or handleVerifySuccess,
 * which tear down the receiver and timer and set the state to stopped, so later callbacks stop
 * acting on it.
 */
package com.evmerel.account.feature.login.onekeyverify.method;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;

import compat.ReceiverCompat;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import app.switchui.CommonUtils;


import account.onekey.OneKeyHelper;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.helper.iccid.IccIdLoginAuthKeyManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.base.utils.StringUtils;
import com.evmerel.account.feature.device.presenter.DispatchingCallback;
import com.evmerel.account.feature.login.bean.MsgCenterInfo;
import com.evmerel.account.feature.login.bean.OneKeyLoginPreUpSmsRequestBean;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 上行短信一键登录方式
 */
public final class UpSmsVerifyMethod extends AbstractOneKeyMethod {

    private static final String TAG = "OneKeyMethodUpSmsImpl";
    /**
     * Pre-request made by preProcess, holding its uuid, ICCID, SIM slot and request future;
     * doVerify and requestUpSmsNumber compare against it to decide whether its uuid and server
     * reply can be reused, and cancel it otherwise.
     */
    public OneKeyLoginPreUpSmsRequestBean preUpSmsRequest;
    /**
     * Pending SMS-center-number request; non-null means a request is in flight, and both reply
     * paths set it back to null so the next call starts a new one.
     */
    public Future<Call> serverNumFuture;
    /**
     * Pending polling request; while set, a new poll is skipped unless the request must be forced
     * onto cellular.
     */
    public Future<Call> queryResultFuture;
    /**
     * Runs LoopQueryTask; doVerify builds a fresh one each time because the end handlers cancel
     * it, and a cancelled Timer accepts no new tasks.
     */
    public Timer loopTimer;
    public MsgCenterInfo msgCenterInfo;
    public LoopQueryTask loopTask;
    /**
     * Set by pauseVerify; while true each timer tick skips its poll but the timer keeps running.
     */
    public boolean loopPaused = false;
    /**
     * Moves from idle to doing in doVerify and to stopped in handleVerifyFailure or
     * handleVerifySuccess; only the doing state lets callbacks act on the flow.
     */
    public int state = STATE_IDLE;
    private static final int STATE_IDLE = 0;
    private static final int STATE_DOING = 1;
    private static final int STATE_STOPPED = 2;
    public String stopCode; // 取消时返回的code, 该code用来取消时返回
    public long startTime;
    public long sendCost = 0L; // 发送短信成功的耗时
    public long sendStartTime = 0L; // 点击按钮发送短信的开始时间
    public long loopCostAvg = 0L; // 轮询耗时的平均值
    public int loopCount = 0;
    /**
     * Created only in preProcess, and only for SIM slot 0 or 1.
     */
    public SmsSentReceiver smsReceiver;
    /**
     * Guards against registering twice and against unregistering a receiver that was never
     * registered.
     */
    public boolean receiverRegistered = false;
    /**
     * Server degrade flag; when it equals 1 the SMS body is the plain loginType text instead of
     * version, message id and timestamp.
     */
    public int degrade;
    public final ReportHelper reporter = new ReportHelper();
    // 上行详细日志上报参数
    public long queryStartTime = 0L; // 上行校验请求起始时间
    public long queryCost = 0L; // 上行校验结果回复时间
    /**
     * Outcome of the last poll as set by reportResult: -1 request failed, -2 reply came after the
     * flow stopped, 1 verified, 2 business failure, 3 reply without a random number; starts at -2.
     */
    public long lastPollingState = -2L; // 最后一次轮询状态

    @Override
    public final int getMethodId() {
        return 2;
    }

    public UpSmsVerifyMethod(OneKeyMethod.Callback2 callback, DispatchingCallback presenter) {
        super(callback, presenter);
    }

    @Override
    public final void doVerify(Bundle params) {
        super.doVerify(params);
        VLog.i(TAG, "deVerify");
        // startTime is the first time field of the details string built in reportResult and
        // stopVerify.
        startTime = System.currentTimeMillis();
        state = STATE_DOING;
        // A missing simId gives -1, which never matches a pre-request, since preProcess only makes
        // one for slot 0 or 1.
        int simId = params.getInt("simId", -1);
        String iccId = getIccidBySimId(simId);
        String uuid;
        // The pre-request's uuid is reused only if it was made for the same slot and ICCID and was
        // not cancelled, so its pending or finished number request can serve this verification.
        if (preUpSmsRequest != null && TextUtils.equals(iccId, preUpSmsRequest.getIccId())
                && simId == preUpSmsRequest.getSimId() && !preUpSmsRequest.isCanceled()) {
            uuid = preUpSmsRequest.getOneKeyLoginUUID();
        } else {
            // Otherwise a new uuid is used and the stale pre-request is marked cancelled, which
            // makes requestUpSmsNumber drop its in-flight request or cached reply and issue a new
            // request.
            uuid = UUID.randomUUID().toString();
            if (preUpSmsRequest != null) {
                preUpSmsRequest.cancel();
            }
        }
        this.params.putString("uuid", uuid);
        // 重新建立此定时器
        if (loopTimer != null) {
            loopTimer.cancel();
        }
        loopTimer = new Timer();
        requestUpSmsNumber(simId, iccId, uuid);
    }

    /**
     * Gets the SMS center number for uuid or reuses what the pre-request already has; returns the
     * pending future, or null when no request was made (no network, or the SMS was sent straight
     * from a cached reply).
     */
    public final Future requestUpSmsNumber(int simId, String iccId, String uuid) {
        VLog.i(TAG, "doUpSmsNumRequest");
        // Without network a running flow fails with -10005; during preProcess the method just
        // returns null.
        if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
            VLog.i(TAG, "no network");
            if (isRunning()) {
                handleVerifyFailure("-10005", "net error");
            }
            return null;
        }
        // A number request is already in flight; if it belongs to a matching live pre-request that
        // future is returned, and its onResponse sends the SMS once the state is doing.
        if (serverNumFuture != null) {
            if (preUpSmsRequest == null) {
                CommonUtils.logByMode(TAG, "getMsgNum already called... mOneKeyLoginPreUpSmsRequestBean check null");
                return serverNumFuture;
            }
            // The in-flight request is abandoned when its uuid differs, no future was recorded, or
            // the pre-request was cancelled; execution then falls through to a fresh request.
            if (!TextUtils.equals(uuid, preUpSmsRequest.getOneKeyLoginUUID())
                    || preUpSmsRequest.getPreRequestFuture() == null
                    || preUpSmsRequest.isCanceled()) {
                VLog.w(TAG, "getMsgNum, click before pre-request response, mark and cancel pre-request, allow click request.");
                // 发起点击请求前，如果存在预请求时, 则取消预请求并执行点击请求
                preUpSmsRequest.cancel();
                app.ui.listeners.BasePresenter.cancelFuture(preUpSmsRequest.getPreRequestFuture());
            } else { // mOneKeyLoginPreUpSmsRequestBean is same with this request, return it;
                CommonUtils.logByMode(TAG, "getMsgNum already called... mOneKeyLoginPreUpSmsRequestBean "
                        + "uuid same as this request.");
                return serverNumFuture;
            }
        }
        // The pre-request's reply has already arrived; if it matches this slot, ICCID and uuid and
        // the flow is running, the SMS is sent at once with no second request. When not running,
        // execution falls through to a new request.
        if (msgCenterInfo != null) {
            if (preUpSmsRequest != null
                    && !preUpSmsRequest.isCanceled() && TextUtils.equals(iccId, preUpSmsRequest.getIccId())
                    && TextUtils.equals(uuid, preUpSmsRequest.getOneKeyLoginUUID())
                    && simId == preUpSmsRequest.getSimId()) { // pre request check OK
                if (isRunning()) {
                    VLog.i(TAG, "check has pre request result. send msg and start loop");
                    sendSmsAndStartLoop(simId, uuid);
                    return null;
                }
            } else {
                VLog.w(TAG, "check LoginPreUpSmsRequestBean not same. do not use.");
            }
        }
        // create a new request.
        HashMap<String, String> map = new HashMap<>();
        // sendStartTime here marks the request time; sendMsgToMsgCenter resets it when the SMS is
        // actually sent.
        sendStartTime = System.currentTimeMillis();
        // Example: uuid abc and time 1000 give the content loginType:abc,1000.
        map.put("messageContent", "loginType:" + uuid + "," + sendStartTime);

        long currentTimeMillis = System.currentTimeMillis();
        serverNumFuture = OkHttpManager.getInstance().submitAsyncWithRetry(Method.POST,
                "https://usrsys.account.example/usrprd/v5/getUpSmsCenterNumber", map,
                new CallBack<DataRsp<MsgCenterInfo>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        // Elapsed time is stored as cost_upSmsNum on both failure and reply.
                        long timeConsuming = System.currentTimeMillis() - currentTimeMillis;
                        params.putString("cost_upSmsNum", String.valueOf(timeConsuming));
                        VLog.w(TAG, "getMsgNum onFailure, uuid: " + uuid + ", exception: " + e);
                        // Cleared so a later call can start a new number request.
                        serverNumFuture = null;
                        if (isRunning()) {
                            // A stopCode set by stopVerify means the failure came from stopping,
                            // so the flow ends with that code instead of -10005.
                            if (StringUtils.isNotEmpty(stopCode)) {
                                handleVerifyFailure(stopCode, "upSms verify interrupted");
                            } else {
                                handleVerifyFailure("-10005", "net error");
                            }
                        }
                    }

                    @Override
                    public void onRetryInCellular(Future<Call> future, Call call, Exception e) {
                        super.onRetryInCellular(future, call, e);
                        VLog.w(TAG, "onRetryInCellular, get up sms num retry in cellular network.");
                        // On a retry over cellular the new future replaces the old one wherever it
                        // is tracked, so later cancellation reaches the live request; the
                        // pre-request takes it only if it still has this uuid.
                        retryInCellular("getUpSmsNumber");
                        if (preUpSmsRequest != null && TextUtils.equals(uuid, preUpSmsRequest.getOneKeyLoginUUID())) {
                            preUpSmsRequest.setPreRequestFuture(future);
                        }
                        // serverNumFuture is swapped only when it is already done and resolves to
                        // the failed call, with get bounded to 500 ms; a failure to read it is
                        // only logged.
                        if (serverNumFuture != null && serverNumFuture.isDone()) {
                            try {
                                if (serverNumFuture.get(500L, TimeUnit.MILLISECONDS) == call) {
                                    serverNumFuture = future;
                                }
                            } catch (Exception e2) {
                                CommonUtils.logByModeWithThrowable(TAG, "server num future get failed. ", e2);
                            }
                        }
                    }

                    @Override
                    public void onResponse(Response response, String oriResult, DataRsp<MsgCenterInfo> result) {
                        long timeConsuming = System.currentTimeMillis() - currentTimeMillis;
                        params.putString("cost_upSmsNum", String.valueOf(timeConsuming));
                        VLog.i(TAG, "getMsgNum onResponse, uuid: " + uuid);
                        try {
                            int code = result.getCode();
                            String msg = result.getMsg();
                            // Code 0 is success; any other code ends a running flow with the
                            // server's own code and message.
                            if (code == 0) {
                                VLog.i(TAG, "getMsgNum success, uuid: " + uuid);
                                MsgCenterInfo msgCenterInfoRsp = result.mData;
                                // A null payload leaves any earlier msgCenterInfo in place; if
                                // that is still null, sendMsgToMsgCenter sends nothing.
                                if (msgCenterInfoRsp != null) {
                                    msgCenterInfo = msgCenterInfoRsp;
                                    degrade = msgCenterInfoRsp.getDegrade();
                                    String messageId = msgCenterInfoRsp.getMessageId();
                                    params.putString("messageId", messageId);
                                    params.putInt("degrade", degrade);
                                }
                                // During preProcess the state is idle, so the reply is only cached
                                // for doVerify.
                                if (isRunning()) {
                                    sendSmsAndStartLoop(simId, uuid);
                                }
                            } else {
                                VLog.i(TAG, "getMsgNum error: ");
                                if (isRunning()) {
                                    handleVerifyFailure(String.valueOf(code), msg);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while handling the reply, including one thrown while
                            // sending the SMS or scheduling polling, is treated as a network
                            // error.
                            VLog.e(TAG, "getMsgNum error: ", e);
                            if (isRunning()) {
                                handleVerifyFailure("-10005", "net error");
                            }
                        }
                        // Cleared only after the reply is handled, so a call arriving meanwhile
                        // still sees the request as in flight.
                        serverNumFuture = null;
                    }

                    @Override
                    public long getTimeoutMsForRetriableFirstRequest() {
                        // Returns 3000 ms as the timeout for the first attempt of this retriable
                        // request.
                        return 3 * 1000L;
                    }
                }, canRetryInCellular(), canForceInCellular());
        return serverNumFuture;
    }

    public final boolean isRunning() {
        return state == STATE_DOING;
    }

    /**
     * 发送短信并开启轮询
     *
     * @param simId sim卡位置
     * @param uuid  流水ID
     */
    public final void sendSmsAndStartLoop(int simId, String uuid) {
        VLog.i(TAG, "sendMsgAndStartTimerLoopQuery");
        sendMsgToMsgCenter(simId, uuid);
        // A failed send has already ended the flow and cancelled the timer.
        if (!isRunning()) {
            return;
        }
        // Any earlier task is cancelled so only one poll task runs; the new one first fires 2000
        // ms after scheduling and then every 2000 ms.
        if (loopTask != null) {
            loopTask.cancel();
        }
        loopTask = new LoopQueryTask(uuid, simId);
        // 开启定时器用来守候上行是否成功返回结果
        loopTimer.schedule(loopTask, 2000L, 2000L);
    }

    /**
     * Common end of the failed paths: reports the code through the callback, then releases the
     * receiver, task and timer and marks the flow stopped.
     */
    public final void handleVerifyFailure(String errorCode, String msg) {
        VLog.i(TAG, "onUpSmsVerifyFailure: code=" + errorCode + ", msg=" + msg);
        // The code is kept in params as reason_upsms before the callback receives params.
        params.putString("reason_upsms", String.valueOf(errorCode));
        callback.onVerifyResult(errorCode, msg, null, params);
        unregisterSmsReceiver();
        if (loopTask != null) {
            loopTask.cancel();
        }
        if (loopTimer != null) {
            loopTimer.cancel();
        }
        state = STATE_STOPPED;
    }

    /**
     * Does nothing unless registered and only logs a platform exception, so it can run from each
     * end path and from the receiver itself.
     */
    public final void unregisterSmsReceiver() {
        try {
            if (receiverRegistered) {
                BaseLib.getContext().unregisterReceiver(smsReceiver);
                receiverRegistered = false;
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Success counterpart of handleVerifyFailure, taking the method explicitly; it records the
     * login method and the poll's request parameters as passParams before reporting, then tears
     * down the same way.
     */
    public static void handleVerifySuccess(UpSmsVerifyMethod method, int code, String msg, AccountInfoEx data,
            Bundle passParams) {
        CommonUtils.logByMode(TAG, "onUpSmsVerifySuccess: code=" + code);
        method.params.putString("reason_upsms", String.valueOf(code));
        // 记录本次登陆的方式
        method.params.putString("oneKeyLoginMethod", "authBindUpSms");
        method.params.putBundle("passParams", passParams);
        method.callback.onVerifyResult(String.valueOf(code), msg, data, method.params);
        method.unregisterSmsReceiver();
        if (method.loopTask != null) {
            method.loopTask.cancel();
        }
        if (method.loopTimer != null) {
            method.loopTimer.cancel();
        }
        method.state = STATE_STOPPED;
    }

    /**
     * 发短信到短信中心号码
     */
    private void sendMsgToMsgCenter(int simId, String uuid) {
        // Does nothing until center info is received; an empty center number or uuid returns
        // before registering or sending and leaves the flow running.
        VLog.i(TAG, "do sendMsgToMsgCenter: simId=" + simId);
        if (msgCenterInfo != null) {
            // Reset here so cost_sendMsg in recordSendResult measures from the actual send; the
            // degrade body also carries this time.
            sendStartTime = System.currentTimeMillis();
            if (TextUtils.isEmpty(msgCenterInfo.getMsgCenterNumber()) || TextUtils.isEmpty(uuid)) { // 短信中心号码和上行流水ID不能为空
                return;
            }
            try {
                // The flag is set before registering, so the receiver is registered at most once
                // until it is unregistered again.
                if (!receiverRegistered) {
                    receiverRegistered = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13 及以上使用兼容方法注册广播
                        ReceiverCompat.registerReceiver(BaseLib.getContext(),
                                smsReceiver, new IntentFilter("android.intent.action.SENT_SMS_ACTION"));
                    } else {
                        BaseLib.getContext().registerReceiver(smsReceiver,
                                new IntentFilter("android.intent.action.SENT_SMS_ACTION"));
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
            String msg;
            // Example: degrade 1 with uuid abc and send time 1000 gives loginType:abc,1000;
            // otherwise version 2, id m1 and timestamp 5 give 2,m1,5.
            if (msgCenterInfo.getDegrade() == 1) { // 降级
                msg = "loginType:" + uuid + "," + sendStartTime;
            } else {
                msg = msgCenterInfo.getMessageVersion() + ","
                        + msgCenterInfo.getMessageId() + ","
                        + msgCenterInfo.getServerTimestamp();
            }
            // These extras come back in the sent broadcast and feed the event built by
            // recordSendResult.
            Intent intent = new Intent("android.intent.action.SENT_SMS_ACTION");
            intent.putExtra("messageId", msgCenterInfo.getMessageId());
            intent.putExtra("serverTimestamp", String.valueOf(msgCenterInfo.getServerTimestamp()));
            intent.putExtra("uuid", uuid);
            intent.putExtra("simId", simId);
            // FLAG_IMMUTABLE gives the PendingIntent the explicit mutability that newer Android
            // versions require.
            PendingIntent sentPi = PendingIntent.getBroadcast(BaseLib.getContext(),
                    0, intent, PendingIntent.FLAG_IMMUTABLE);
            // 通过对应SIM卡的SmsManager向短信中心号码发送文本消息
            SimInfoHelper simInfoHelper = SimInfoHelper.getInstance();
            String msgCenterNumber = msgCenterInfo.getMsgCenterNumber();
            // The slot is mapped to its subscription id so the text leaves from the SIM the user
            // chose.
            int subId = simInfoHelper.getSubId(simId);
            // A send exception ends the flow with -10007; sendSmsAndStartLoop then sees the
            // stopped state and schedules no polling.
            try {
                SmsManager.getSmsManagerForSubscriptionId(subId)
                        .sendTextMessage(msgCenterNumber, null, msg, sentPi, null);
            } catch (Exception e) {
                VLog.e("SimInfoHelper", "Couldn't send SMS message: ", e);
                handleVerifyFailure("-10007", "send sms failed");
            }
            VLog.i(TAG, "do sendMsgToMsgCenter end");
        }
    }

    /**
     * Stops polling without ending the flow: timer ticks are skipped and the in-flight poll, if
     * any, is cancelled.
     */
    public final void pauseVerify() {
        CommonUtils.logByMode("AbsOneKeyMethod", "pauseVerify, method id: " + getMethodId());
        loopPaused = true;
        app.ui.listeners.BasePresenter.cancelFuture(queryResultFuture);
    }

    /**
     * Clears the pause so the next tick polls again, and records method id 2 as currentMethodId in
     * params.
     */
    public final void resumeVerify() {
        CommonUtils.logByMode("AbsOneKeyMethod", "resumeVerify, method id: " + getMethodId());
        params.putInt("currentMethodId", getMethodId()); // 标记当前正在执行的method id
        CommonUtils.logByMode(TAG, "resumeVerify");
        loopPaused = false;
    }

    /**
     * Timer task carrying the uuid and SIM slot to poll with; it runs on the Timer's own thread.
     */
    public final class LoopQueryTask extends TimerTask {
        public final String uuid;
        public final int simId;

        public LoopQueryTask(String uuid, int simId) {
            this.uuid = uuid;
            this.simId = simId;
        }

        @Override
        public final void run() {
            // Ticks after the flow stops or while paused do nothing; a tick is also dropped inside
            // the query if a previous poll is still pending.
            if (isRunning()) {
                if (loopPaused) {
                    CommonUtils.logByMode(TAG, "check looping paused. skip.");
                    return;
                }
                doQueryUpSmsVerifyResultRequest(simId, uuid);
            }
        }
    }

    /**
     * 根据上行结果ID请求结果
     *
     * @param simId    SIM
     * @param loginKey 上行回来的流水ID
     */
    private void doQueryUpSmsVerifyResultRequest(final int simId, final String loginKey) {
        // Polls once for the result of loginKey, the uuid carried by the upstream SMS.
        VLog.i(TAG, "doQueryUpSmsVerifyResultRequest- simId:" + simId);
        boolean forceInCellular = canForceInCellular();
        boolean shouldRetryInCellular = canRetryInCellular();
        // At most one poll is in flight; only when cellular is forced is the old one cancelled and
        // replaced.
        if (queryResultFuture != null) {
            if (!forceInCellular) {
                VLog.w(TAG, "last Query not finished, ignore this query");
                return;
            }
            app.ui.listeners.BasePresenter.cancelFuture(queryResultFuture);
            CommonUtils.logByMode(TAG,
                    "doQueryUpSmsVerifyResultRequest force query in cellular, cancel last future and retry.");
        }
        queryStartTime = System.currentTimeMillis(); // 起始时间
        HashMap<String, String> map = new HashMap<>();
        String iccId = getIccidBySimId(simId);
        // Parameters are signed only when an auth key is stored for this SIM's ICCID; otherwise
        // the request goes unsigned.
        if (StringUtils.isNotEmpty(iccId)) {
            boolean isKeyExist = IccIdLoginAuthKeyManager.getInstance().isIccIdAuthKeyExist(iccId);
            CommonUtils.logByMode(TAG, "isKeyExist:" + isKeyExist);
            if (isKeyExist) {
                OneKeyHelper.signParams(iccId, loginKey, map);
            }
        }
        map.put("regionCode", "CN");
        map.put("areaCode", "86");
        map.put("supportReplay", "1");
        map.put("uuid", loginKey);
        // 传入的bizCode为空时，根据包名决定bizCode
        String bizCode = params.getString("bizCode");
        String pkgName = params.getString("loginpkgName");
        if (TextUtils.isEmpty(bizCode)) {
            if (FunctionUtils.isInSetupWizard(pkgName)) {
                bizCode = "BC0065";
            } else {
                bizCode = "BC0053";
            }
        }
        map.put("bizCode", bizCode);
        // Common request parameters are merged last, so any key they share with the fields above
        // replaces it.
        map.putAll(OneKeyHelper.bundleToMap(params.getBundle("commonRequestParams")));
        // Snapshot of the final map, given to the callback and handed on as passParams on success.
        Bundle requestParams = OneKeyHelper.mapToBundle(map);

        long currentTimeMillis = System.currentTimeMillis();
        queryResultFuture = OkHttpManager.getInstance().submitAsyncWithRetry(Method.POST,
                "https://usrsys.account.example/usrprd/v5/getUpSmsRegisterResultByPolling", map,
                new Callback<AccountInfoEx>(getMethodId(), presenter, requestParams) {
                    @Override
                    void handleRetriableFailure(Call call, Exception e) {
                        // Failure path: polling state -1, future cleared, and cost_loopQueryAvg
                        // overwritten with this single request's time rather than the average.
                        reportResult(String.valueOf(-1));
                        queryResultFuture = null;
                        long timeConsuming = System.currentTimeMillis() - currentTimeMillis;
                        params.putString("cost_loopQueryAvg", String.valueOf(timeConsuming));
                        if (!isRunning()) {
                            return;
                        }
                        if (StringUtils.isNotEmpty(stopCode)) {
                            handleVerifyFailure(stopCode, "upSms verify interrupted");
                        } else {
                            handleVerifyFailure("-10005", "net error");
                        }
                    }

                    @Override
                    void onOk(Response response, String resp, AccountInfoEx result) {
                        // The running average counts only polls that got a reply.
                        updateLoopCostAvg(UpSmsVerifyMethod.this, currentTimeMillis);
                        queryCost = System.currentTimeMillis() - queryStartTime; // 计算上行请求结果的耗时
                        queryResultFuture = null;
                        // A reply after the flow stopped is recorded as state -2 and otherwise
                        // ignored.
                        if (!isRunning()) {
                            reportResult(String.valueOf(-2));
                            return;
                        }
                        // Success needs a non-empty oneKeyVerifyRandomNum; any other reply ends
                        // the flow with ERROR_VERIFY_FAILED and state 3.
                        if (result != null && !TextUtils.isEmpty(result.getOneKeyVerifyRandomNum())) {
                            handleVerifySuccess(UpSmsVerifyMethod.this, OneKeyMethodId.RESULT_SUCCESS, "success",
                                    result, requestParams);
                            reportResult("1");
                        } else {
                            handleVerifyFailure(OneKeyMethodId.ERROR_VERIFY_FAILED, "verify failed.");
                            reportResult("3");
                        }
                        // A pending pause is cleared here because doVerify does not reset it, and
                        // the task and timer are cancelled.
                        if (loopPaused) {
                            loopPaused = false;
                            // 取消定时任务
                            if (loopTask != null) {
                                loopTask.cancel();
                            }
                            if (loopTimer != null) {
                                loopTimer.cancel();
                            }
                        }
                    }

                    @Override
                    void onBusinessFail(int resultCode, String msg) {
                        // A business failure from the poll ends the flow as -10005, not with the
                        // server's code, and records state 2.
                        updateLoopCostAvg(UpSmsVerifyMethod.this, currentTimeMillis);
                        queryCost = System.currentTimeMillis() - queryStartTime; // 计算上行请求结果的耗时
                        queryResultFuture = null;
                        if (!isRunning()) {
                            reportResult(String.valueOf(-2));
                            return;
                        }
                        handleVerifyFailure("-10005", "net error");
                        reportResult("2");
                    }

                    @Override
                    public void onRetryInCellular(Future<Call> future, Call call, Exception e) {
                        super.onRetryInCellular(future, call, e);
                        // The retried call's future replaces queryResultFuture so stopVerify and
                        // pauseVerify cancel the live request.
                        queryResultFuture = future;
                        VLog.w(TAG, "queryVerifyResult onRetryInCellular");
                        retryInCellular("doQueryUpSmsVerifyResultRequest");
                    }

                    private void reportResult(String value) {
                        // Example: state 1 gives details of the form
                        // uuid_start_send_1_queryStart_queryCost_now_network, each time in
                        // milliseconds.
                        lastPollingState = Long.parseLong(value);
                        params.putString("lastPollingState", value); // 记录最后轮询是否返回
                        params.putString("details", // 详细上行日志
                                params.getString("uuid", "null") + "_" +
                                        startTime + "_" +
                                        sendStartTime + "_" +
                                        lastPollingState + "_" +
                                        queryStartTime + "_" +
                                        queryCost + "_" +
                                        System.currentTimeMillis() + "_" +
                                        NetUtil.getNetworkTypeName(BaseLib.getContext())); // 当前网络
                    }

                }, shouldRetryInCellular, forceInCellular);
    }

    // 停止验证
    @Override
    public final void stopVerify(String stopCode) {
        CommonUtils.logByMode(TAG, "stopVerify");
        // Only a running flow can be stopped; otherwise the call is ignored.
        if (!isRunning()) {
            CommonUtils.logByMode(TAG, "stopVerify, check not in running. skip");
            return;
        }
        // Stored first because the failure handlers of both requests check it and end the flow
        // with it instead of -10005.
        this.stopCode = stopCode;
        // For -10002 the details string is written here, with lastPollingState placed after the
        // current time rather than before queryStartTime as in reportResult.
        if ("-10002".equals(stopCode)) {
            params.putString("details", // 详细上行日志
                    params.getString("uuid", "null") + "_" +
                            startTime + "_" +
                            sendStartTime + "_" +
                            queryStartTime + "_" +
                            queryCost + "_" +
                            System.currentTimeMillis() + "_" +
                            lastPollingState + "_" +
                            NetUtil.getNetworkTypeName(BaseLib.getContext())); // 当前网络
            params.putString("lastPollingState", String.valueOf(lastPollingState));
        }
        // This method ends the flow itself only when no request is in flight; otherwise it just
        // cancels the number request, or else the poll, whose failure handlers report stopCode.
        if (serverNumFuture != null) {
            VLog.i(TAG, "detachFuture mServerNumFuture");
            app.ui.listeners.BasePresenter.cancelFuture(serverNumFuture);
        } else if (queryResultFuture != null) {
            VLog.i(TAG, "detachFuture mQueryUpSmsVerifyResultFuture");
            app.ui.listeners.BasePresenter.cancelFuture(queryResultFuture);
        } else { // no query now
            handleVerifyFailure(stopCode, "stop verify");
        }
    }

    public static void updateLoopCostAvg(UpSmsVerifyMethod method, long startTime) {
        // Incremental mean with integer division: average 300 after 2 polls and a new poll of 600
        // ms gives (300*2+600)/3 = 400, and loopCount becomes 3.
        method.loopCostAvg = (method.loopCostAvg * method.loopCount + (System.currentTimeMillis() - startTime)) / (++method.loopCount);
        method.params.putString("cost_loopQueryAvg", String.valueOf(method.loopCostAvg));
    }

    public final void preProcess(Bundle params) {
        // Prepares ahead of doVerify: params are stored and the cellular flag read, then for slot
        // 0 or 1 a number request starts under a new uuid while the state is still idle.
        this.params = params;
        forceInCellular = params.getBoolean("shouldCallInCellular", false);
        VLog.i(TAG, "preProcess");
        int simId = params.getInt("simId", -1);
        String uuid = UUID.randomUUID().toString();
        // Any other slot skips the pre-request and leaves smsReceiver unset.
        if (simId != 0 && simId != 1) {
            VLog.w(TAG, "check simId invalid, skip pre request.");
            return;
        }
        String iccId = getIccidBySimId(simId);
        // Records this uuid, ICCID and slot so doVerify can tell whether the user verifies with
        // the same SIM.
        preUpSmsRequest = new OneKeyLoginPreUpSmsRequestBean(uuid, iccId, simId);
        smsReceiver = new SmsSentReceiver();
        this.params.putString("uuid", uuid);
        // 预先请求上行短信服务端号码，并记录该请求
        Future future = requestUpSmsNumber(simId, iccId, uuid);
        // The stored future is null when there was no network or the request was short-circuited.
        preUpSmsRequest.setPreRequestFuture(future);
    }

    public final class SmsSentReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                int resultCode = getResultCode();
                VLog.i(TAG, "smsBroadcast result: " + resultCode);
                // The result is reported to the server and as an event before any failure
                // handling, so both happen even when the send failed.
                reportUpSmsResult(UpSmsVerifyMethod.this, resultCode);
                recordSendResult(intent, resultCode);
                // Any result other than RESULT_OK ends the flow with -10007; on success the flow
                // stays running and polling decides.
                if (resultCode != Activity.RESULT_OK) {
                    handleVerifyFailure("-10007", "send sms failed");
                }
                // Unregistered after each broadcast, so the next send registers it again.
                unregisterSmsReceiver();
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
    }

    public static void reportUpSmsResult(UpSmsVerifyMethod method, int resultCode) {
        // Nothing is reported unless the center info carries a non-empty callback URL; the report
        // goes to the upSmsReport endpoint with message id, server timestamp and SMS result code,
        // and its outcome is only logged.
        if (method.msgCenterInfo == null || TextUtils.isEmpty(method.msgCenterInfo.getCallbackUrl())) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        MsgCenterInfo info = method.msgCenterInfo;
        map.put("messageId", info.getMessageId());
        map.put("serverTimestamp", String.valueOf(info.getServerTimestamp()));
        map.put("errorCode", String.valueOf(resultCode));
        OkHttpManager.getInstance()
                .submitAsyncWithRetry(Method.POST,
                        "https://usrsys.account.example/usrprd/v5/upSmsReport", map,
                        new CallBack<DataRsp>() {
                            @Override
                            public void onFailure(Call call, Exception e) {
                                VLog.i(TAG, "Report info failed");
                            }

                            @Override
                            public void onResponse(Response response, String oriResult, DataRsp result) {
                                VLog.i(TAG, "Report ok");
                            }
                        }, method.canRetryInCellular(), method.canForceInCellular());
    }

    /**
     * 上报流程
     */
    public final void recordSendResult(Intent intent, int resultCode) {
        // Builds the send-result event from commonEventParams plus the broadcast extras; a null
        // intent reports nothing.
        if (intent != null) {
            SecureIntent secureIntent = new SecureIntent(intent);
            HashMap<String, String> commonEventParams = OneKeyHelper.bundleToMap(params.getBundle("commonEventParams"));
            HashMap<String, String> reportParams = new HashMap<>(commonEventParams);
            // sendCost runs from the sendStartTime set in sendMsgToMsgCenter to the arrival of the
            // broadcast.
            sendCost = System.currentTimeMillis() - sendStartTime;
            params.putString("cost_sendMsg", String.valueOf(sendCost));
            // errorCode and noDefault are not among the extras set in sendMsgToMsgCenter, so they
            // fall back to 0 and null unless the broadcast carries them.
            reportParams.put("errorCode", String.valueOf(secureIntent.getIntExtra("errorCode", 0)));
            reportParams.put("messageId", secureIntent.getStringExtra("messageId"));
            reportParams.put("noDefault", secureIntent.getStringExtra("noDefault"));
            reportParams.put("resultCode", String.valueOf(resultCode));
            // sendMethod is 2 when SimInfoHelper reports a domestic dual SIM, otherwise 1.
            reportParams.put("sendMethod", SimInfoHelper.getInstance().isDualSimDomestic() ? "2" : "1");
            reportParams.put("serverTimestamp", secureIntent.getStringExtra("serverTimestamp"));
            reportParams.put("simCount", String.valueOf(SimInfoHelper.getInstance().getInsertedSimCount()));
            reportParams.put("uuid", secureIntent.getStringExtra("uuid"));
            reportParams.put("cost", String.valueOf(sendCost));
            // The slot from the intent, -1 if absent, selects the operator type that is reported.
            int simId = secureIntent.getIntExtra("simId", -1);
            int operatorType = SimInfoHelper.getInstance().getOperatorType(simId);
            reportParams.put("operator_type", String.valueOf(operatorType));
            ReportSingleton.getInstance();
            ReportHelper.reportImmediateEvent(ReportConstants.SEND_SMS_RESULT,
                    String.valueOf(System.currentTimeMillis()),
                    "0", reportParams, true);
        }
    }
}
