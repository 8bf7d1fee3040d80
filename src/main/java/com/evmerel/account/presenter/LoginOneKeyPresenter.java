/*
 * Runs the one-key phone-number login for one SIM slot. It picks either an ICCID-credential login
 * or an SMS-uplink login, sends the uplink SMS, polls the server for the result and reports every
 * outcome as an analytics event. startLogin marks the presenter as logging in, records it in
 * PresenterHolder and calls chooseLoginTypeBySimState. It then calls doIccidLoginRequest, which
 * falls back to the SMS path on failure, or requestMsgCenterNumber. Once a center number arrives,
 * startSmsLoop starts a CountdownPollingTimer, sends the SMS and schedules MsgCenterTimeoutTask to
 * call queryOneKeyLoginResult every 2 seconds until finishView or cancelAllListeners tears
 * everything down. A newly constructed presenter cancels the previous one's polling and ICCID
 * request. If the view is gone when the countdown ends, polling continues in the background for up
 * to 120 seconds.
 */
package com.evmerel.account.presenter;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.CountDownTimer;
import android.telephony.ServiceState;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.widget.ReceiverRegistration;

import com.evmerel.account.activity.DoubleCheckVerifyDialogActivity;
import com.evmerel.account.activity.LoginReplayAccountActivity;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.bean.SimStateBean;
import com.evmerel.account.base.constant.ReportVCodeConstants;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginDb;
import com.evmerel.account.base.image.AccountNotificationHelper;
import mvp.BaseView;
import com.evmerel.account.base.net.HttpCallback;
import com.evmerel.account.base.net.HttpClient;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.evmerel.account.base.storage.local.AccountHistoryManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.utils.BackgroundExecutor;
import com.evmerel.account.base.utils.CommonUtils;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.ListUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.SimInfoManager;
import com.evmerel.account.bean.AccountHistoryData;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.bean.MsgCenterInfo;
import com.evmerel.account.bean.OneKeyLoginPreUpSmsRequestBean;
import com.evmerel.account.bean.OneKeyLoginTypeBean;
import com.evmerel.account.config.CompleteInfoConfigHelper;
import app.ui.listeners.BasePresenter;
import com.evmerel.account.contract.LoginOneKeyView;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.manager.IccidCredentialStore;
import com.evmerel.account.storage.history.AccountHistoryDao;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.utils.ParamSigner;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 一键登录的presenter.
 */
public class LoginOneKeyPresenter extends BasePresenter {
    private final static String TAG = "LoginOneKeyPresenter";

    /**
     * The same action is the IntentFilter of smsReceiver and the action of the sent PendingIntent
     * built in sendSmsIntent, so the two must stay equal or the send result never arrives.
     */
    private final static String SMS_BROADCAST_ACTION = "android.intent.action.SENT_SMS_ACTION";

    /**
     * preRequestUpSms passes this as both the degrade type and the degrade reason of a speculative
     * center-number request; it has the same value as the pair getMsgNumNoUuid sends for a normal
     * request.
     */
    private final static String MSG_CENTER_TYPE_PRE_LAST = "0";
    /**
     * Values of loginState: startLogin moves it to STATE_DOING_LOGIN, markCancel to STATE_CANCELED
     * and markFinished to STATE_FINISHED; nothing here moves it back to STATE_IDLE.
     */
    private static int STATE_IDLE = 0;
    private static int STATE_DOING_LOGIN = 1;
    private static int STATE_CANCELED = 2;
    private static int STATE_FINISHED = 3;
    /**
     * Read once in the constructor and sent as isInSetupwizard by addCommonParams on every report
     * that gets the common parameters.
     */
    private final boolean inSetupWizard;
    private BroadcastReceiver smsReceiver;
    private EventReporter reporter;
    /**
     * Drives MsgCenterTimeoutTask. cancelTimeoutTask and detachView cancel it and set it to null,
     * and scheduleMsgStatusPolling creates a new one when needed, because a cancelled
     * java.util.Timer cannot schedule further tasks.
     */
    private Timer timer;
    private LoginOneKeyView view;
    /**
     * Length of the polling countdown in ms; the default of 20000 is replaced by the server's
     * timeOutLimit when a center number arrives.
     */
    private int totalTimeout = 20000;
    /**
     * Subtracted from the remaining time in onTick so the visible countdown reaches zero before
     * polling really stops; after a center-number response it becomes totalTimeout - 5000, so the
     * view always shows roughly 5 seconds.
     */
    private int moreWaitTime = 15000;
    private String loginFrom;
    private String callerPackage;
    private AccountHistoryData historyData;
    /**
     * responseTime, lastQueryTime and requestTime are epoch-ms stamps joined into the details
     * string by buildDetails when a timeout (reason "4") is reported.
     */
    private long responseTime = 0L;
    /**
     * -2 means no poll has answered yet, -1 means the last poll failed at transport level, and any
     * other value is the last server code from queryOneKeyLoginResult.
     */
    private long lastPollingCode = -2L;
    private long requestTime = 0L;
    /**
     * Set by startLogin; reportLoginEvent and reportLoginResultWidget copy it as the base map of
     * every login-result report.
     */
    private HashMap<String, String> extraParams;
    private long startTime;
    /**
     * Set from startLogin's fromWidget. It routes results to reportLoginResultWidget instead of
     * reportLoginEvent, and in that case markFinished is not called.
     */
    private boolean reportAsWidget;
    private Map<Integer, String> simIccidMap; // 以simId为key的所有卡的iccid map
    private OneKeyLoginTypeBean oneKeyLoginType;
    private MsgCenterInfo msgCenterInfo;
    private int smsResultCode;
    private String phoneAccount;
    private AccountInfoEx accountInfo;
    private boolean receiverRegistered = false; // smsReceiver 是否注册过
    /**
     * Set only when the countdown ends while no view is attached; it switches the cancel reason
     * reported by MsgCenterTimeoutTask.cancelTask from "cancel_background" to "4".
     */
    private boolean backgroundLoop = false;
    private BackgroundLoopTask backgroundLoopTask; // 超时120s后的任务
    /**
     * Gate read by requestMsgCenterNumber, retryMsgCenterNumber, reportMsgSent and
     * BackgroundLoopTask; callbacks that arrive outside STATE_DOING_LOGIN do not start SMS sending
     * or report failures.
     */
    private int loginState = STATE_IDLE;
    private boolean widgetReported = false; // 用于标记是否已经上报过widget的状态，每次任务只上报一次。
    private Future<okhttp3.Call> msgCenterFuture; // 获取短信中心号的request
    private Future<okhttp3.Call> avatarFuture; // 获取头像和昵称的request
    private Future<okhttp3.Call> queryFuture; // 查询一键登录结果的request
    private Future<okhttp3.Call> iccidFuture; // iccid的request
    private Future<okhttp3.Call> logoutFuture; // 快速登录的request
    private Future<okhttp3.Call> unbindFuture; // 注册解绑的request
    private int requestType; // 请求类型 1:iccid登录  2:upsms登录
    /**
     * Speculative center-number request started by preRequestUpSms before the user taps login;
     * requestMsgCenterNumber either reuses its result or marks it canceled, and startSmsLoop
     * clears it once its result has been used.
     */
    private OneKeyLoginPreUpSmsRequestBean preUpSmsRequest;
    /**
     * Stamp of the last poll attempt, taken before the request is sent, so it differs from
     * responseTime when a poll never returned.
     */
    private long lastQueryTime = 0L;
    private MsgCenterTimeoutTask msgCenterTimeoutTask; // 处理超时的任务
    /**
     * Besides counting down, its non-null value is what lets MsgCenterTimeoutTask.run issue
     * queries; onFinish with a view attached sets it to null before tearing down.
     */
    private CountdownPollingTimer countdownTimer;

    public LoginOneKeyPresenter(LoginOneKeyView view, String loginFrom, String callerPackage) {
        super(view);
        this.view = view;
        // The Timer and receiver are created once per presenter; the receiver is registered and
        // unregistered per send through the receiverRegistered flag.
        timer = new Timer();
        smsReceiver = new SmsBroadcastReceiver();
        reporter = new EventReporter();
        this.loginFrom = loginFrom;
        this.callerPackage = callerPackage;
        // 每次启动一键登录进来，检查上一次是否已存在一个正在进行的任务
        VLog.i(TAG, "last call presenter : " + PresenterHolder.presenter);
        // Only one login flow is meant to poll at a time, so the earlier presenter recorded by
        // startLogin is marked canceled and its polling task is cancelled through cancelTask,
        // which reports a cancel reason unless that task was already cancelled.
        LoginOneKeyPresenter lastPresenter = PresenterHolder.presenter;
        if (lastPresenter != null) {
            VLog.i(TAG, "mark last call presenter cancel.");
            // markCancel also clears PresenterHolder.presenter; startLogin on this presenter later
            // records it there again.
            lastPresenter.markCancel(); // 仅将上一次更新为离开页面状态
            MsgCenterTimeoutTask lastTask = lastPresenter.msgCenterTimeoutTask;
            if (lastTask != null) {
                // 取消上一次的交互
                lastTask.cancelTask();
                VLog.i(TAG, "last time task cancel---------------------------");
                // This future is the snapshot MsgCenterTimeoutTask takes after each query call;
                // cancelling it aborts the old presenter's in-flight poll so its response cannot
                // finish or report anything.
                if (lastTask.queryFuture != null) {
                    VLog.i(TAG, "last time task future cancel-----------------------");
                    cancelFuture(lastTask.queryFuture);
                    lastTask.queryFuture = null;
                }
            }
            // 取消iccid请求的任务
            VLog.i(TAG, "sIccidFuture : " + lastPresenter.iccidFuture);
            // An outstanding ICCID login of the old presenter is also cancelled, so its failure
            // callback cannot start an SMS fallback.
            Future<okhttp3.Call> lastIccidFuture = lastPresenter.iccidFuture;
            if (lastIccidFuture != null) {
                cancelFuture(lastIccidFuture);
                lastPresenter.iccidFuture = null;
            }
        }
        inSetupWizard = CommonUtils.isInSetupWizard(BaseLib.getContext());
    }

    /**
     * Runs on the background executor. If the type-1 history list holds an entry equal to
     * historyData by AccountHistoryData.equals, it copies nickname, avatar and phone fields onto
     * that entry and rewrites the whole list; otherwise, and also when the list is null or empty,
     * it inserts historyData as a new entry.
     */
    private void updateHistoryData(final AccountHistoryData historyData) {
        VLog.d(TAG, "updateHisData is(),historyBean=" + historyData);
        if (historyData == null) {
            return;
        }

        BackgroundExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Type 1 is the same history bucket that insertLoginHisData,
                    // checkAndDownloadAvatar and getHisAccAvatarNickName use.
                    List<AccountHistoryData> historyList = AccountHistoryDao.getInstance().getHistoryList(1);
                    if (historyList != null && historyList.size() > 0) {
                        boolean hasSameHisData = false;
                        Iterator<AccountHistoryData> hisIterator = historyList.iterator();
                        while (hisIterator.hasNext()) {
                            AccountHistoryData hisBean = hisIterator.next();
                            if (historyData == null) {
                                continue;
                            }
                            // Matching relies entirely on AccountHistoryData.equals; only the
                            // first match is updated and the loop stops there.
                            if (!historyData.equals(hisBean)) {
                                continue;
                            }


                            hisBean.setNickName(historyData.getNickName());
                            hisBean.setHasModifyNickname(historyData.getHasModifyNickname());
                            hisBean.setSmallAvatarUrl(historyData.getSmallAvatarUrl());
                            hisBean.setSmallAvatarPath(historyData.getSmallAvatarPath());
                            hisBean.setEncryPhoneNum(historyData.getEncryPhoneNum());
                            hisBean.setPhoneNum(historyData.getPhoneNum());
                            hasSameHisData = true;
                            break;
                        }
                        VLog.d(TAG, "hasSameHisData is: " + hasSameHisData);
                        if (hasSameHisData) {
                            AccountHistoryDao.getInstance().updateHistoryList(1, historyList);
                        } else {
                            VLog.d(TAG, "historyBean = " + historyData);
                            AccountHistoryDao.getInstance().insertHistory(1, historyData);
                        }
                    } else {
                        AccountHistoryDao.getInstance().insertHistory(1, historyData);
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                }
            }
        });
    }

    /**
     * Joins eight fields with "_" in fixed order: uuid, startTime, requestTime, lastQueryTime,
     * responseTime, the current time, lastPollingCode and the network type. For example uuid "u",
     * start 1000, request 1200, query 5000, response 5100, now 5300 and code 10119 give
     * "u_1000_1200_5000_5100_5300_10119_" followed by the network type.
     */
    private String buildDetails(String uuid) {
        String timeStart = String.valueOf(startTime);
        Context context = BaseLib.getContext();
        String networkType = NetUtil.getNetworkType(context);
        String lastPollingState = getLastPollingState();
        return uuid + "_" + timeStart + "_" + getRequestTimeString() + "_" + getLastQueryTimeString() + "_" + getResponseTimeString() + "_" + String.valueOf(System.currentTimeMillis()) + "_" + lastPollingState + "_" + networkType;
    }

    // sign = HMAC (credentials_ufsid_iccid_timestamp, iccid)
    private String buildIccidSign(String authkey, String iccid, long currentTimeMillis) {
        // The authkey comes from the credential returned by IccidCredentialStore.getCredentials
        // and passed through chooseLoginTypeBySimState and doIccidLoginRequest.
        String ufsid = SystemUtils.getUfsid();
        // 多个字段以_分隔
        String targetStr = TextUtils.join("_", new String[]{authkey, ufsid, iccid, String.valueOf(currentTimeMillis)});
        return IccidCredentialStore.getInstance().buildSign(targetStr, iccid);
    }

    /**
     * Both center-number callbacks call this. It acts only when uuid belongs to the pending
     * pre-request: it detaches the pre-request future, clears msgCenterFuture only if it is that
     * same future so a newer tap request stays tracked, and returns true after dropping a
     * pre-request already marked canceled so the callback stops. For any other uuid it returns
     * false.
     */
    private boolean checkPreRequestCanceled(String uuid) {
        if (preUpSmsRequest != null && TextUtils.equals(uuid, preUpSmsRequest.getOneKeyLoginUUID())) {
            // 预上行短信结束后不论是成功还是失败，都将预请求的任务置空
            if (preUpSmsRequest.getPreRequestFuture() == msgCenterFuture) {
                // 如果是同一个future,才置为空。
                msgCenterFuture = null;
            }
            preUpSmsRequest.setPreRequestFuture(null);

            if (preUpSmsRequest.isCanceled()) {
                preUpSmsRequest = null;
                return true;
            }
        }
        return false;
    }

    /**
     * Any earlier polling task is cancelled first, so at most one MsgCenterTimeoutTask runs; the
     * new one first fires after 2 s and then every 2 s on the Timer thread.
     */
    private void scheduleMsgStatusPolling(String uuid, int simId) {
        VLog.i(TAG, "getMsgStatus");
        if (msgCenterTimeoutTask != null) {
            msgCenterTimeoutTask.cancel();
        }
        msgCenterTimeoutTask = new MsgCenterTimeoutTask(uuid, simId);
        // cancelTimeoutTask and detachView may have set timer to null, so a new Timer is created
        // before scheduling.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(msgCenterTimeoutTask, 2000, 2000);
    }

    private void markBackgroundLoop() {
        VLog.i(TAG, "mark background long-last loop. presenter: " + this);
        backgroundLoop = true;
    }

    /**
     * Clearing PresenterHolder here means a later constructor will not try to cancel this
     * presenter again.
     */
    private void markCancel() {
        VLog.i(TAG, "mark cancel. presenter: " + this);
        loginState = STATE_CANCELED;
        PresenterHolder.presenter = null;
    }

    private void markDoingLogin() {
        VLog.i(TAG, "mark doing login. presenter: " + this);
        loginState = STATE_DOING_LOGIN;
    }

    /**
     * Only reportLoginResult's page branch calls this, so widget-mode results leave loginState and
     * PresenterHolder unchanged.
     */
    private void markFinished() {
        VLog.i(TAG, "mark finished. presenter: " + this);
        loginState = STATE_FINISHED;
        PresenterHolder.presenter = null;
    }

    /**
     * All polling is stopped first, so no later tick or response handler of this flow runs.
     * Without a view only that teardown happens, and an empty tipMsg suppresses the toast.
     */
    private void finishView(String tipMsg) {
        cancelAllListeners();
        if (view != null) {
            if (!TextUtils.isEmpty(tipMsg)) {
                view.showMessage(tipMsg, Toast.LENGTH_SHORT);
            }
            view.finishLogin();
        }
    }

    /**
     * At most one poll is in flight: a tick that finds queryFuture set is skipped. Code 10119
     * keeps polling. Code 0 is a success, and 10152, 10153 and 15044 hand off to replay or
     * verification screens. Every other code, and 10100, 10117 and 10120, reports a failure and
     * ends the flow through finishView.
     */
    private void queryOneKeyLoginResult(String uuid, final int simId) {
        VLog.i(TAG, "queryOneKeyLoginResult enter");
        if (queryFuture != null) {
            VLog.w(TAG, "last Query not finished, ignore this query");
            return;
        }
        lastQueryTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        // When the current ICCID has a local key, the poll carries an ICCID signature built by
        // buildSignature with the same timestamp sent as timeStamp.
        if (oneKeyLoginType != null) {
            boolean isKeyExist = IccidCredentialStore.getInstance().hasKey(oneKeyLoginType.getCurrentIccid());
            VLog.d(TAG, "isKeyExist:" + isKeyExist);
            if (isKeyExist) {
                long currentTimeMillis = System.currentTimeMillis();
                params.put("sign", buildSignature(currentTimeMillis, oneKeyLoginType.getCurrentIccid(), uuid));
                params.put("iccid", oneKeyLoginType.getCurrentIccid());
                params.put("certs", IccidCredentialStore.getInstance().getCerts(oneKeyLoginType.getCurrentIccid()));
                params.put("timeStamp", String.valueOf(currentTimeMillis));
            }
        }
        params.put("regionCode", "CN");
        params.put("areaCode", "86");
        params.put("supportReplay", "1");
        params.put("uuid", uuid);
        // The bizCode depends only on whether callerPackage is the setup wizard package.
        String bizCode = "com.vivo.setupwizard".equals(callerPackage) ? "BC0065" : "BC0053";
        params.put("bizCode", bizCode);
        if (view != null) {
            // The map returned by decorateParams replaces params, so the view may return a
            // different map instance.
            params = (HashMap<String, String>) view.decorateParams(params);
        }

        queryFuture = HttpClient.getInstance().request(Method.POST, "https://user-service.example/usrprd/v5/getUpSmsRegisterResultByPolling", params,
                new HttpCallback<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onFailure(okhttp3.Call call, Exception e) {
                        VLog.w(TAG, "queryOneKeyLoginResult failed: ", e);
                        // Clearing queryFuture on failure lets the next 2 s tick poll again; -1
                        // marks the transport failure in later timeout details.
                        queryFuture = null;
                        lastPollingCode = -1L;
                    }

                    @Override
                    public void onResponse(okhttp3.Response response, String message, DataRsp<AccountInfoEx> dataRsp) {
                        // queryFuture is cleared before the code is handled, so a finishView below
                        // that cancels the query has nothing in flight to abort.
                        queryFuture = null;
                        VLog.i(TAG, "queryOneKeyLoginResult response");
                        try {
                            int stat = dataRsp.getCode();
                            lastPollingCode = stat;
                            responseTime = System.currentTimeMillis();
                            AccountInfoEx accountInfoEx = dataRsp.getData();
                            switch (stat) {
                                case 10119:
                                    // 本次无结果，等待下一次轮询
                                    break;
                                // A null dataRsp throws here, which the catch below logs while
                                // polling continues with the next tick.
                                case 10100:
                                    reportLoginFailedEvent(false, String.valueOf(stat), simId, uuid);
                                    finishView(dataRsp.getMsg());
                                    break;
                                case 10120:
                                    reportLoginFailedEvent(false, String.valueOf(stat), simId, uuid);
                                    if (view != null) {
                                        boolean hideErrorMsg = view.shouldHideMessage();
                                        finishView(hideErrorMsg ? "" : dataRsp.getMsg());
                                    } else {
                                        finishView(dataRsp.getMsg());
                                    }
                                    break;
                                // finishView runs first to stop polling. With a view the view
                                // completes the login. Without one, a loginFrom containing
                                // "Oauth_login" is reported as failure reason "12" and nothing is
                                // saved, and any other caller saves the account through
                                // turnLoginBackgroundSuccess. The bind-SIM broadcast is sent in
                                // all three branches.
                                case 0:
                                    finishView(dataRsp.getMsg());
                                    if (view != null) {
                                        view.onLoginSuccess(accountInfoEx, msgCenterInfo.getDegrade(), msgCenterInfo.getMessageId());
                                    } else if (!TextUtils.isEmpty(loginFrom) && loginFrom.contains("Oauth_login")) {
                                        reportLoginFailedEvent(false, "12", simId, uuid);
                                    } else {
                                        turnLoginBackgroundSuccess(accountInfoEx, simId, uuid);
                                    }

                                    // 一键登录成功发送绑卡广播给短信
                                    sendBindSimBroadcast(uuid, simId);
                                    break;
                                // 10153 and 10152 store phoneAccount for later fastLogin or
                                // regUnbind calls. 10153 only passes the random number to the
                                // view, while 10152 opens the replay-account screen with the
                                // returned profile.
                                case 10153:
                                    reportLoginFailure(String.valueOf(stat), simId, uuid, accountInfoEx != null ? accountInfoEx.getAccount() : "");
                                    finishView("");
                                    if (view != null && accountInfoEx != null) {
                                        phoneAccount = accountInfoEx.getAccount();
                                        String randomNum = accountInfoEx.getRandomNum();
                                        view.setRandomNum(randomNum);
                                        reportLoginResultCode(stat, accountInfoEx.getValueLevel(), accountInfoEx.getAccount());
                                    }
                                    break;
                                case 10152:
                                    reportLoginFailure(String.valueOf(stat), simId, uuid, accountInfoEx != null ? accountInfoEx.getAccount() : "");
                                    finishView("");
                                    if (view != null && accountInfoEx != null) {
                                        phoneAccount = accountInfoEx.getAccount();
                                        String randomNum = accountInfoEx.getRandomNum();
                                        String nickname = accountInfoEx.getNickname();
                                        String realName = accountInfoEx.getRealName();
                                        String registerDate = accountInfoEx.getRegisterDate();
                                        String avatar = accountInfoEx.getAvatar();
                                        LoginReplayAccountActivity.start(view.getActivity(), 2, accountInfoEx.getAccount(), randomNum, nickname, realName, registerDate, avatar, accountInfoEx.isAssistVerify(), 5);
                                        reportLoginResultCode(stat, accountInfoEx.getValueLevel(), accountInfoEx.getAccount());
                                    }
                                    break;
                                // The verification dialog needs the current ICCID, so it opens
                                // only when a login type has been chosen; the failure report is
                                // sent in any case.
                                case 15044:
                                    reportLoginFailure(String.valueOf(stat), simId, uuid, accountInfoEx != null ? accountInfoEx.getPhoneNum() : "");
                                    finishView("");
                                    if (view != null && accountInfoEx != null) {
                                        String randomNum = accountInfoEx.getRandomNum();
                                        String encryPhoneNum = accountInfoEx.getPhoneNumEncrypt();
                                        String phoneNum = accountInfoEx.getPhoneNum();
                                        String areaCode = accountInfoEx.getAreaCode();
                                        if (oneKeyLoginType != null) {
                                            String iccId = oneKeyLoginType.getCurrentIccid();
                                            DoubleCheckVerifyDialogActivity.startVerifyDialog(view.getActivity(), randomNum, 2, encryPhoneNum, phoneNum, areaCode, iccId, 3);
                                        }
                                    }
                                    break;
                                // The failure report here uses the fixed reason "14", not the
                                // server code.
                                case 10117:
                                    finishView(dataRsp.getMsg());
                                    reportLoginFailedEvent(false, "14", simId, uuid);
                                    if (view != null) {
                                        view.showErrorDialog(dataRsp.getMsg());
                                    }
                                    break;
                                default:
                                    VLog.i(TAG, "queryOneKeyLoginResult failed this time, stat: " + stat + "\t" + dataRsp.toString());
                                    reportLoginFailedEvent(false, String.valueOf(stat), simId, uuid);
                                    finishView(dataRsp.getMsg());
                                    break;
                            }
                        } catch (Exception e) {
                            VLog.e(TAG, "", e);
                        }
                    }
                });
    }

    private void registerSmsReceiver() {
        try {
            // The flag stops one send loop from registering the same receiver twice;
            // unregisterSmsReceiver resets it.
            if (!receiverRegistered) {
                receiverRegistered = true;
                ReceiverRegistration.registerPrivateReceiver(context, smsReceiver, new IntentFilter(SMS_BROADCAST_ACTION));
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    private boolean isNetworkAllowed() {
        // A user preference gate: when it is off, center-number requests return early and
        // reportLoginEvent sends nothing.
        return PreferenceUtils.getBoolean(BaseLib.getContext(), "sp_allow_use_network");
    }

    private void addCommonParams(HashMap<String, String> params) {
        // An empty map gets nothing added, so the setup-wizard flag and area parameters appear
        // only on reports that already carry fields.
        if (ListUtils.isNotEmpty(params)) {
            params.put("isInSetupwizard", inSetupWizard ? "1" : "0");
            Map<String, String> areaParams = AreaCodeUtils.getAreaParams();
            params.putAll(areaParams);
        }
    }

    /**
     * type is 1 for success, 2 for failure and 4 from reportLoginFailure. The page branch also
     * calls markFinished, so any reported result ends the flow there, while the widget branch
     * leaves the state untouched.
     */
    private void reportLoginResult(int type, String reason, int simId, String uuid, String phoneNum) {

        if (reportAsWidget) {
            reportLoginResultWidget(type, reason, simId, phoneNum, uuid);
        } else { // 一键登录页面
            reportLoginEvent(type, reason, uuid, phoneNum, simId);
            markFinished();
        }
    }

    /**
     * Fills SIM and network context for a login report. data_net_type is NetUtil's code plus one,
     * so code 0 is sent as "1". The SIM-state fields are added only once a login type has been
     * chosen.
     */
    private void addSimParams(HashMap<String, String> params, int simId, String account) {
        params.put("type", String.valueOf(requestType)); // 登录类型 1:iccid登录  2:upsms登录
        params.put("operator_type", String.valueOf(SimInfoManager.getInstance().getOperatorType(simId))); // 运营商类型
        // 网络类型
        int netType = NetUtil.getNetworkTypeCode(BaseLib.getContext());
        params.put("data_net_type", String.valueOf(netType + 1));
        boolean mobileDataEnable = SimInfoManager.getInstance().isMobileDataEnabled();
        params.put("mobile_data_enable", mobileDataEnable ? "1" : "2");// 移动数据状态
        // When the asynchronous SIM-state query of chooseLoginTypeBySimState has not answered,
        // only the service state is read live here and network type and signal are left out.
        if (oneKeyLoginType != null) {
            SimStateBean simStateBean = oneKeyLoginType.getSimStateBean();
            if (simStateBean != null) {
                params.put("networkType", String.valueOf(simStateBean.networkType));
                // 信号强度
                params.put("signalStrength", String.valueOf(simStateBean.signalStrengthValue));
                // 网络状态
                params.put("serviceState", String.valueOf(simStateBean.serviceStateCode));
            } else {
                // 网络状态
                params.put("serviceState", String.valueOf(SimInfoManager.getInstance().getServiceState(simId)));
            }
            params.put("login_degrade", oneKeyLoginType.getLoginDegradeType());
            params.put("degrade_reason", oneKeyLoginType.getDegradeReason());
            if (oneKeyLoginType.isDoubleSim()) {
                // 当前卡是否是数据卡 1:是  2:否
                params.put("mobile_data_fit", SimInfoManager.getInstance().getDefaultDataSimId() == simId ? "1" : "2");
            } else {
                // 单卡默认是支持的
                params.put("mobile_data_fit", "1");
            }
            // 1:单卡  2:双卡
            params.put("double_sim", oneKeyLoginType.isDoubleSim() ? "2" : "1");
            // Reflects whether a view is attached when the report is built, not when the login
            // started.
            params.put("background_login", view != null ? "1" : "2"); // 1:前台  2:后台
        }
        // ims 匹配
        String mlPhone = CommonUtils.normalizePhoneNum(SimInfoManager.getInstance().getPhoneNum(simId));
        if (!TextUtils.isEmpty(account) && account.equals(mlPhone)) {
            params.put("IMS_phonenum", String.valueOf(1));
        } else if (TextUtils.isEmpty(account)) {
            params.put("IMS_phonenum", String.valueOf(3));
        } else if (TextUtils.isEmpty(mlPhone)) {
            params.put("IMS_phonenum", String.valueOf(0));
        } else {
            params.put("IMS_phonenum", String.valueOf(2));
            // On a mismatch on API 33 and above, an empty credential is stored for this slot's
            // ICCID.
            if (Build.VERSION.SDK_INT >= 33) {
                VLog.w(TAG, "check login phonenum not same as ims. clear iccidCredentials.");
                IccidCredentialStore.getInstance().saveCredentials(getIccidBySimIndex(simId), "");
            }

        }
    }

    /**
     * The field order here (iccid, ufsid, timestamp, uuid) differs from buildIccidSign (authkey,
     * ufsid, iccid, timestamp), so the two signatures are not interchangeable.
     */
    private String buildSignature(long currentTimeMillis, String iccId, String uuid) {
        // sign = HMAC (iccid_ufsid_timestamp_uuid,iccid)，对iccid进行HMAC
        String ufsid = SystemUtils.getUfsid();
        String action = TextUtils.join("_", new String[]{iccId, ufsid, String.valueOf(currentTimeMillis), uuid});
        return IccidCredentialStore.getInstance().buildSign(action, iccId);
    }

    /**
     * Stops every running piece of the flow: the polling task and its Timer, the in-flight query,
     * the countdown, the SMS receiver and the 120 s background task. Polling can restart only
     * through scheduleMsgStatusPolling, which creates a new Timer.
     */
    private void cancelAllListeners() {
        VLog.i(TAG, "cancelAllListener enter ");
        cancelTimeoutTask();
        cancelQueryFuture();
        cancelCountdown();
        unregisterSmsReceiver();
        if (backgroundLoopTask != null) {
            // Removing the posted task also clears backgroundLoop, so a later cancelTask reports
            // "cancel_background" rather than "4".
            MainHandlerHolder.getMainHandler().removeCallbacks(backgroundLoopTask);
            backgroundLoop = false;
            backgroundLoopTask = null;
        }
    }

    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void cancelQueryFuture() {
        cancelFuture(queryFuture);
    }

    private void cancelTimeoutTask() {
        // The Timer itself is cancelled too, so any task still scheduled on it stops.
        if (msgCenterTimeoutTask != null) {
            msgCenterTimeoutTask.cancel();
            msgCenterTimeoutTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Needs both the server profile in accountInfo and the local historyData. When the stored
     * openid is non-empty and differs from the server's, the entry is re-inserted with the new
     * openid. The avatars are then downloaded in the background and the result is shown and
     * persisted.
     */
    private void checkAndDownloadAvatar() {
        VLog.d(TAG, "checkAndDownloadSmallAvatar=" + accountInfo);
        if (accountInfo == null) {
            return;
        }
        VLog.d(TAG, "before mHistoryBean=");
        if (historyData == null) {
            return;
        }
        String hisBeanOpenid = historyData.getOpenId();
        String accountInfoOpenid = accountInfo.getOpenid();
        if (!TextUtils.isEmpty(hisBeanOpenid) && !TextUtils.equals(hisBeanOpenid, accountInfoOpenid)) {
            historyData.setOpenId(accountInfoOpenid);
            AccountHistoryDao.getInstance().insertHistory(1, historyData);
        }
        final String smallAvatarUrl = accountInfo.getSmallAvatar();
        final String bigAvatarUrl = accountInfo.getBigAvatar();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AccountNotificationHelper imgLoader = new AccountNotificationHelper(BaseLib.getContext());
                imgLoader.downloadAvatar(smallAvatarUrl, bigAvatarUrl, accountInfo.getNickname(), new AccountNotificationHelper.AvatarCallback() {
                    @Override
                    public void onAvatarSaved(String imgAbPath, String imgUrl) {
                        VLog.d(TAG, "onImgSaved(),imgAbPath=" + imgAbPath + ",imgUrl=" + imgUrl);
                        // The field is read when the image is saved, not when the download
                        // started, so a historyData replaced meanwhile receives the paths; when it
                        // is null the view shows an empty avatar.
                        AccountHistoryData savedData = historyData;
                        if (savedData != null) {
                            savedData.setSmallAvatarPath(imgAbPath);
                            savedData.setSmallAvatarUrl(imgUrl);
                        }
                        showAvatarNickName(savedData);
                        updateHistoryData(savedData);
                    }
                });
            }
        });
    }

    /**
     * 下载头像之后需要完善指纹表的头像字段
     */
    private void checkAndUpdateFingerInfo() {
        VLog.d(TAG, "checkAndUpdateFingerInfo()");
        if (historyData == null) {
            return;
        }
        String openid = historyData.getOpenId();
        if (TextUtils.isEmpty(openid)) {
            VLog.d(TAG, "openid is null !!!");
            return;
        }
        // Runs off the main thread: the task looks up the fingerprint-login record with this
        // openid and writes it back with an empty phone number.
        BackgroundExecutor.getInstance().execute(new FingerprintUpdateTask(LoginOneKeyPresenter.this, openid));
    }

    /**
     * 上报登录的事件
     *
     * @param issuc     是否成功
     * @param reason    失败的理由
     * @param uuid      唯一标识
     * @param phoneNum  账号名
     * @param simId     simId
     */
    private void reportLoginEvent(int issuc, String reason, String uuid, String phoneNum, int simId) {
        // 获取交互公共的属性
        HashMap<String, String> params = new HashMap<>(extraParams);
        // Elapsed ms since startLogin, or 0 when startLogin never ran; a start at 1000 reported at
        // 4500 gives "3500".
        long cost = startTime == 0 ? 0 : (System.currentTimeMillis() - startTime);
        String costtime = String.valueOf(cost);
        params.put("issuc", String.valueOf(issuc));
        params.put("costtime", costtime);
        // degrade and messageId come from the last center-number response; the ICCID path never
        // sets msgCenterInfo, so it reports empty strings unless an earlier SMS request did.
        if (msgCenterInfo != null) {
            params.put("degrade", String.valueOf(msgCenterInfo.getDegrade()));
            params.put("messageId", msgCenterInfo.getMessageId());
        } else {
            params.put("degrade", "");
            params.put("messageId", "");
        }
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        } else {
            params.put("reason", "null");
        }
        // Only reason "4" carries the timing details and last polling code; every other reason
        // sends the literal string "null" for both.
        if ("4".equals(reason)) {
            params.put("details", buildDetails(uuid));
            params.put("lastPollingState", getLastPollingState());
        } else {
            params.put("details", "null");
            params.put("lastPollingState", "null");
        }
        if (!TextUtils.isEmpty(uuid)) {
            params.put("uuid", uuid);
        } else {
            params.put("uuid", "null");
        }
        addSimParams(params, simId, phoneNum);
        addCommonParams(params);

        // Unlike reportLoginResultWidget, this report is sent only when the network preference
        // allows it.
        if (isNetworkAllowed()) {
            reporter.reportResult(true, ReportKeys.getInstance().getLoginEventKey(), params);
        }
    }

    private boolean isBackgroundLoop() {
        return backgroundLoop;
    }

    /**
     * 上报服务器短信发送的结果
     */
    private void reportSmsResult() {
        // The server is told the SMS send result only when the center info has a non-empty
        // callback URL; the request goes to the fixed report endpoint and its outcome is ignored.
        if (msgCenterInfo != null) {
            String callbackUrl = msgCenterInfo.getCallbackUrl();
            if (!TextUtils.isEmpty(callbackUrl)) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("messageId", msgCenterInfo.getMessageId());
                params.put("serverTimestamp", String.valueOf(msgCenterInfo.getServerTimestamp()));
                params.put("errorCode", String.valueOf(smsResultCode));
                HttpClient.getInstance().request(Method.POST, "https://user-service.example/usrprd/v5/upSmsReport", params, new HttpCallback<DataRsp<String>>() {
                    @Override
                    public void onFailure(okhttp3.Call e, Exception exception) {
                    }

                    @Override
                    public void onResponse(okhttp3.Response response, String message, DataRsp<String> dataRsp) {
                    }
                });
            }
        }
    }

    private boolean isCancelled() {
        return loginState == STATE_CANCELED;
    }

    private boolean isDoingLogin() {
        return loginState == STATE_DOING_LOGIN;
    }

    /**
     * 利用iccid登录
     *
     * @param iccid          iccid
     * @param simId          simId
     * @param uuid           uuid
     * @param iccidLoginAuth iccid登录凭证
     */
    private void doIccidLoginRequest(final String iccid, final int simId, final String uuid, String iccidLoginAuth) {
        // Without a local key for this ICCID, the login falls back to the SMS path with degrade
        // type "1" and reason "1". Otherwise it signs with the stored credential and posts the
        // ICCID login. A transport failure falls back with reason "2", and an unhandled server
        // code falls back with that code as reason.
        VLog.i(TAG, "doIccidLoginRequest start");
        // 走内部方式登录
        requestType = 1;
        boolean isKeyExist = IccidCredentialStore.getInstance().hasKey(iccid);
        VLog.d(TAG, "isKeyExist:" + isKeyExist);
        if (!isKeyExist) {
            // 本地无证书时降级走短信上行
            requestMsgCenterNumber(iccid, simId, uuid, "1", "1");
            return;
        }

        HashMap<String, String> params = new HashMap<>();

        long currentTimeMillis = System.currentTimeMillis();

        // From API 33 on, the slot's normalized IMS number is sent when it is known.
        if (Build.VERSION.SDK_INT >= 33) {
            String ims = CommonUtils.normalizePhoneNum(SimInfoManager.getInstance().getImsNumber(simId));
            if (!TextUtils.isEmpty(ims)) {
                params.put("ims", ims);
            }
        }

        params.put("sign", buildIccidSign(iccidLoginAuth, iccid, currentTimeMillis));
        params.put("iccid", iccid);
        params.put("certs", IccidCredentialStore.getInstance().getCerts(iccid));
        params.put("timeStamp", String.valueOf(currentTimeMillis));
        params.put("iccidLoginCredentials", iccidLoginAuth); // 透传前置请求中的授权码

        if (view != null) {
            // params is decorated in place here, and bizCode is written afterwards so the request
            // always carries BC0100.
            view.decorateParams(params);
        }
        params.put("bizCode", "BC0100");

        iccidFuture = HttpClient.getInstance().request(Method.POST, "https://user-service.example/usrprd/v5/mobileAuthentication", params,
                new HttpCallback<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onFailure(okhttp3.Call call, Exception e) {
                        VLog.e(TAG, "doIccidLoginRequest failed: ", e);
                        iccidFuture = null;
                        // retryMsgCenterNumber falls back only while the flow is still logging in;
                        // a canceled flow is reported and torn down instead.
                        retryMsgCenterNumber(iccid, simId, uuid, "2");
                    }

                    @Override
                    public void onResponse(okhttp3.Response response, String message, DataRsp<AccountInfoEx> dataRsp) {
                        iccidFuture = null;
                        VLog.i(TAG, "doIccidLoginRequest response");
                        try {
                            int state = dataRsp.getCode();
                            AccountInfoEx accountInfoEx = dataRsp.getData();
                            VLog.i(TAG, "doIccidLoginRequest state:" + state);
                            switch (state) {
                                // The view receives degrade 0 and an empty messageId because no
                                // center number was used; the same three success branches as in
                                // queryOneKeyLoginResult follow, without the bind-SIM broadcast.
                                case 0:
                                    finishView(dataRsp.getMsg());
                                    if (view != null) {
                                        view.onLoginSuccess(accountInfoEx, 0, "");
                                    } else if (!TextUtils.isEmpty(loginFrom) && loginFrom.contains("Oauth_login")) {
                                        reportLoginFailedEvent(false, "12", simId, uuid);
                                    } else {
                                        turnLoginBackgroundSuccess(accountInfoEx, simId, uuid);
                                    }
                                    break;
                                case 10117:
                                    finishView(dataRsp.getMsg());
                                    reportLoginFailedEvent(false, "14", simId, uuid);
                                    if (view != null) {
                                        view.showErrorDialog(dataRsp.getMsg());
                                    }
                                    break;
                                case 10120:
                                    reportLoginFailedEvent(false, String.valueOf(state), simId, uuid);
                                    if (view != null) {
                                        boolean hideErrorMsg = view.shouldHideMessage();
                                        finishView(hideErrorMsg ? "" : dataRsp.getMsg());
                                    }
                                    break;
                                case 15044:
                                    reportLoginFailure(String.valueOf(state), simId, uuid, accountInfoEx != null ? accountInfoEx.getPhoneNum() : "");
                                    finishView("");
                                    if (view != null && accountInfoEx != null) {
                                        String randomNum = accountInfoEx.getRandomNum();
                                        String encryPhoneNum = accountInfoEx.getPhoneNumEncrypt();
                                        String phoneNum = accountInfoEx.getPhoneNum();
                                        String areaCode = accountInfoEx.getAreaCode();
                                        // Same verification screen as the polling path, but with
                                        // the mode value 7 and the ICCID this request used.
                                        DoubleCheckVerifyDialogActivity.startVerifyDialog(view.getActivity(), randomNum, 7, encryPhoneNum, phoneNum, areaCode, iccid, 3);
                                    }
                                    break;
                                default: {
                                    VLog.i(TAG, "iccidlogin failed this time, stat: " + state + "\t" + dataRsp.toString());
                                    // Any code not handled above degrades to the SMS path instead
                                    // of ending the flow.
                                    retryMsgCenterNumber(iccid, simId, uuid, String.valueOf(state));
                                }
                                break;
                            }
                        } catch (Exception e) {
                            VLog.e(TAG, "", e);
                        }
                    }
                });
    }

    private Future<okhttp3.Call> getMsgNumNoUuid(String currentIccid, int simId, String uuid) {
        // The normal SMS path, with degrade type and degrade reason both "0".
        return requestMsgCenterNumber(currentIccid, simId, uuid, "0", "0");
    }

    /**
     * Returns null when network use is disallowed, no network is available, or a cached
     * pre-request result is used right away. When a center-number request is already pending, the
     * same future is returned if there is no pre-request or if this call is that live pre-request;
     * otherwise the pre-request is marked canceled and a fresh request is sent.
     */
    private Future<okhttp3.Call> requestMsgCenterNumber(final String iccid, final int simId, final String uuid, String degradeType, String degradeReason) {
        // 利用短信上行走拉起短信的方式
        requestType = 2;
        if (!isNetworkAllowed()) {
            VLog.i(TAG, "net request not allowed, ignore msgcenter request");
            return null;
        }
        if (!NetUtil.isNetworkAvailable(BaseLib.getContext())) {
            VLog.i(TAG, "no network");
            return null;
        }

        VLog.i(TAG, "getMsgNum, uuid: " + uuid);
        if (msgCenterFuture != null) {
            // 已存在请求：没有预请求或与预请求相同时直接返回，否则取消预请求
            if (null == preUpSmsRequest) {
                VLog.d(TAG, "getMsgNum already called... mOneKeyLoginPreUpSmsRequestBean check null");
                return msgCenterFuture;
            } else if (TextUtils.equals(uuid, preUpSmsRequest.getOneKeyLoginUUID())
                    && null != preUpSmsRequest.getPreRequestFuture()
                    && !preUpSmsRequest.isCanceled()) {
                VLog.d(TAG, "getMsgNum already called... mOneKeyLoginPreUpSmsRequestBean uuid same as this request.");
                return msgCenterFuture;
            } else {
                VLog.w(TAG, "getMsgNum, click before pre-request response, mark and cancel pre-request, allow click request.");
                preUpSmsRequest.markCancel();
                cancelFuture(preUpSmsRequest.getPreRequestFuture());
            }
        }

        if (oneKeyLoginType != null) {
            oneKeyLoginType.setLoginDegradeType(degradeType);
            oneKeyLoginType.setDegradeReason(degradeReason);
        }

        // A pre-request result is reused only when it is live and matches this call's iccid, uuid
        // and slot, so the caller must pass the pre-request's uuid, which getPreUpSmsRequest
        // exposes. Without a login in progress a matching result is kept and a new request is
        // still sent.
        if (msgCenterInfo != null) {
            if (preUpSmsRequest != null && !preUpSmsRequest.isCanceled()
                    && TextUtils.equals(iccid, preUpSmsRequest.getIccId())
                    && TextUtils.equals(uuid, preUpSmsRequest.getOneKeyLoginUUID())
                    && simId == preUpSmsRequest.getSimId()) {
                if (isDoingLogin()) {
                    VLog.i(TAG, "check has pre request result. send msg and start loop");
                    startSmsLoop(iccid, simId, uuid);
                    return null;
                }
            } else {
                VLog.w(TAG, "check LoginPreUpSmsRequestBean not same. do not use.");
            }
        }

        HashMap<String, String> params = new HashMap<>();
        requestTime = System.currentTimeMillis();
        // The content has the form "loginType:<uuid>,<requestTime>", for example
        // "loginType:abc,1000", the same form as the SMS body sendSmsIntent uses when degrade is
        // 1.
        params.put("messageContent", "loginType:" + uuid + "," + requestTime);
        if (view != null) {
            params = (HashMap<String, String>) view.decorateParams(params);
        }

        return msgCenterFuture = HttpClient.getInstance().request(Method.POST, "https://user-service.example/usrprd/v5/getUpSmsCenterNumber", params, new HttpCallback<DataRsp<MsgCenterInfo>>() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                VLog.w(TAG, "getMsgNum onFailure, uuid: " + uuid + ", exception: " + e);
                if (checkPreRequestCanceled(uuid)) {
                    VLog.w(TAG, "onFailure, pre-request mark canceled. break.");
                    return;
                }
                msgCenterFuture = null;
                if (isDoingLogin()) {
                    reportLoginFailedEvent(false, "9", simId, uuid);
                    if (view != null) {
                        view.onRequestFailed();
                    }
                }
            }

            @Override
            public void onResponse(okhttp3.Response response, String message, DataRsp<MsgCenterInfo> dataRsp) {
                VLog.i(TAG, "getMsgNum onResponse, uuid: " + uuid);
                try {
                    if (dataRsp != null && dataRsp.getCode() == 0) {
                        VLog.i(TAG, "getMsgNum success, uuid: " + uuid);

                        if (checkPreRequestCanceled(uuid)) {
                            VLog.w(TAG, "onResponse, pre-request mark canceled. break.");
                            return;
                        }

                        MsgCenterInfo msgCenterInfo = dataRsp.getData();
                        if (msgCenterInfo != null) {
                            LoginOneKeyPresenter.this.msgCenterInfo = msgCenterInfo;
                            totalTimeout = msgCenterInfo.getTimeOutLimit();
                            if (view != null) {
                                view.onMsgCenterInfo(LoginOneKeyPresenter.this.msgCenterInfo.getDegrade(), LoginOneKeyPresenter.this.msgCenterInfo.getMessageId());
                            }
                        }

                        VLog.i(TAG, "mTotalTime:" + totalTimeout);
                        // With a server limit of 30000 ms this gives 25000, so onTick shows about
                        // 5 seconds and polling goes on for 25 more; it is recomputed even when
                        // the response carried no data.
                        moreWaitTime = totalTimeout - 5000;

                        VLog.i(TAG, "view:" + String.valueOf(view));
                        if (isDoingLogin()) {
                            startSmsLoop(iccid, simId, uuid);
                        }
                    } else {
                        VLog.i(TAG, "getMsgNum error: ");
                        // Server errors and handling exceptions both report reason "9", but only
                        // while logging in; a pre-request failing before the tap stays silent.
                        if (isDoingLogin()) {
                            if (view != null && dataRsp != null) {
                                view.showMessage(dataRsp.getMsg(), Toast.LENGTH_SHORT);
                            }
                            reportLoginFailedEvent(false, "9", simId, uuid);
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "getMsgNum error: ", e);
                    if (isDoingLogin()) {
                        reportLoginFailedEvent(false, "9", simId, uuid);
                        if (view != null) {
                            view.onRequestFailed();
                        }
                    }
                }
                // Reached after every path except the early return for a canceled pre-request,
                // where checkPreRequestCanceled has already cleared the field if needed.
                msgCenterFuture = null;
            }
        });
    }

    private void startSmsLoop(final String iccid, final int simId, final String uuid) {
        // The calling thread waits at most 500 ms for the auth key of this ICCID to be generated
        // on a background thread and then continues whether or not generation finished.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        BackgroundExecutor.getInstance().execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                boolean b = IccidCredentialStore.getInstance().genAuthKey(iccid);
                VLog.i(TAG, "isGenIccIdAuthKeySuccess:" + b);
                countDownLatch.countDown();
            }
        });

        try {
            boolean isTimeout = countDownLatch.await(500L, TimeUnit.MILLISECONDS);
            VLog.i(TAG, "genkey await isTimeout: " + !isTimeout);
        } catch (InterruptedException e) {
            VLog.e(TAG, "countDownLatch: ", e);
        }
        // The countdown is created before polling is scheduled because MsgCenterTimeoutTask only
        // queries while countdownTimer is non-null; it ticks once per second for totalTimeout ms.
        countdownTimer = new CountdownPollingTimer(totalTimeout, 1000L, simId, uuid);
        countdownTimer.start();

        sendSmsIntent(simId, uuid);
        scheduleMsgStatusPolling(uuid, simId);
        // The pre-request result has now been used, so later calls cannot reuse it a second time.
        preUpSmsRequest = null;
    }

    // iccid登录失败后，降级走短信上行
    private void retryMsgCenterNumber(String iccid, int simId, String uuid, String reason) {
        // In STATE_IDLE or STATE_FINISHED neither branch runs and the failed ICCID attempt is
        // dropped silently.
        if (isDoingLogin()) {
            requestMsgCenterNumber(iccid, simId, uuid, "1", reason);
        } else if (isCancelled()) {
            reportLoginFailedEvent(false, "cancel_background_iccid", simId, uuid);
            cancelAllListeners();
        }
    }

    private void sendSmsIntent(int simId, String uuid) {
        // Nothing is sent, and no receiver is registered, when center info is missing or the
        // center number or uuid is empty.
        if (msgCenterInfo == null) {
            return;
        }
        // requestTime is reset at send time, so the cost in reportSmsCallback measures from this
        // moment.
        requestTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(msgCenterInfo.getMsgCenterNumber()) && !TextUtils.isEmpty(uuid)) {
            registerSmsReceiver();
            String smsBody;
            // 服务器随机情况
            if (msgCenterInfo.getDegrade() == 1) {
                smsBody = "loginType:" + uuid + "," + requestTime;
            } else {// 服务器单号情况
                smsBody = msgCenterInfo.getMessageVersion() + "," + msgCenterInfo.getMessageId() + "," + msgCenterInfo.getServerTimestamp(); // 版本号,消息id,时间戳
            }
            Intent sentIntent = new Intent(SMS_BROADCAST_ACTION);
            // Restricting the intent to this package keeps the sent result inside the app. Request
            // code 0 with FLAG_UPDATE_CURRENT means a newer send reuses the same PendingIntent and
            // replaces its extras.
            sentIntent.setPackage(context.getPackageName());
            sentIntent.putExtra("messageId", msgCenterInfo.getMessageId());
            sentIntent.putExtra("serverTimestamp", String.valueOf(msgCenterInfo.getServerTimestamp()));
            sentIntent.putExtra("uuid", uuid);
            sentIntent.putExtra("simId", simId);
            PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            SimInfoManager.getInstance().sendSms(simId, msgCenterInfo.getMsgCenterNumber(), smsBody, sentPI);
        }
    }

    /**
     * Posted to the main handler, so the historyData field is replaced on the main thread. The
     * nickname is shown only when hasModifyNickname is "1", and a null entry clears the avatar.
     */
    private void showAvatarNickName(final AccountHistoryData historyData) {
        VLog.d(TAG, "showAvatarNickName()");
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                LoginOneKeyPresenter.this.historyData = historyData;
                if (view != null) {
                    if (historyData != null) {
                        view.setAvatar(LoginOneKeyPresenter.this.historyData.getSmallAvatarPath(), LoginOneKeyPresenter.this.historyData.getSmallAvatarUrl());
                        String hasModifyNickname = LoginOneKeyPresenter.this.historyData.getHasModifyNickname();
                        String nickName = LoginOneKeyPresenter.this.historyData.getNickName();
                        VLog.d(TAG, "hasModifyNickname=" + hasModifyNickname + "，nickName=" + nickName);
                        view.setNickName("1".equals(hasModifyNickname) ? nickName : "");
                    } else {
                        view.setAvatar("", "");
                    }
                }
            }
        });
    }

    /**
     * 登录成功
     */
    private void turnLoginBackgroundSuccess(AccountInfoEx accountInfoEx, int simId, String uuid) {
        VLog.i(TAG, "turnLoginOneKeyBackgroundSuccess enter ");
        if (accountInfoEx == null) {
            return;
        }
        reportLoginEventWithAccount(true, null, simId, uuid, accountInfoEx.getPhoneNum());
        AccountManagerHelper.getInstance().saveAccount(accountInfoEx, callerPackage, loginFrom);
        if (!TextUtils.isEmpty(accountInfoEx.getIccidCredentials())) {
            // save card iccid credentials
            IccidCredentialStore.getInstance().saveCredentials(getIccidBySimIndex(simId), accountInfoEx.getIccidCredentials());
        }
    }

    private void unregisterSmsReceiver() {
        try {
            // The flag keeps a second unregister from reaching the Context, which throws for a
            // receiver that is not registered; any exception is logged.
            if (receiverRegistered) {
                context.unregisterReceiver(smsReceiver);
                receiverRegistered = false;
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    public String getResponseTimeString() {
        return String.valueOf(responseTime);
    }

    /**
     * Exposes lastPollingCode: -2 before any poll answered, -1 after a transport failure.
     */
    public String getLastPollingState() {
        return String.valueOf(lastPollingCode);
    }

    /**
     * 获取服务器的头像和昵称
     */
    public void getNickNameAvatarFromServer() {
        // Needs historyData, which showAvatarNickName sets from getHisAccAvatarNickName. Code 0
        // merges the nickname and downloads the avatars. 30302 and 10115 clear the display and
        // remove the history entry. 30301 blanks the phone number in fingerprint and history
        // records. Other codes just clear the display, and nothing happens once the view is gone.
        VLog.i(TAG, "getNickNameAvatarFromServer()-----");
        if (historyData == null) {
            VLog.i(TAG, "mPhoneHistoryBean is null  !!!");
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phoneNum", historyData.getPhoneNum());
        params.put("openid", historyData.getOpenId());
        params.put("type", "1");
        if (view != null) {
            // Decorated in place; the returned map is not used here.
            view.decorateParams(params);
        }
        avatarFuture = HttpClient.getInstance().request(Method.POST, "https://profile-service.example/userplatform/apk/query/avatarOrNicknameExposure", params, new HttpCallback<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                VLog.e(TAG, "------------------onFailure-------------=", e);
                avatarFuture = null;
            }

            @Override
            public void onResponse(okhttp3.Response response, String message, DataRsp<AccountInfoEx> dataRsp) {
                VLog.i(TAG, "--------getNickNameAvatarFromServer(), onResponse-------------");
                avatarFuture = null;
                if (view == null || dataRsp == null) {
                    return;
                }
                int code = dataRsp.getCode();
                VLog.d(TAG, "code=" + code + ",msg=" + dataRsp.getMsg());
                switch (code) {
                    case 0:
                        if (dataRsp.getData() != null) {
                            accountInfo = dataRsp.getData();
                            if (historyData != null) {
                                historyData.setNickName(accountInfo.getNickname());
                                historyData.setHasModifyNickname(accountInfo.getHasModifyNickname());
                            }
                            // checkAndDownloadAvatar uses the accountInfo just stored, so the
                            // assignment must come first.
                            checkAndDownloadAvatar();
                        }
                        break;
                    case 30302:
                    case 10115:
                        view.setNickName("");
                        view.setAvatar("", "");
                        AccountHistoryDao.getInstance().removeHistory(1, historyData);
                        break;
                    case 30301:
                        checkAndUpdateFingerInfo();
                        if (historyData != null) {
                            historyData.setEncryPhoneNum("");
                            historyData.setPhoneNum("");
                        }
                        updateHistoryData(historyData);
                        view.setNickName("");
                        view.setAvatar("", "");
                        break;
                    default:
                        view.setNickName("");
                        view.setAvatar("", "");
                        break;
                }
            }
        });
    }

    public OneKeyLoginPreUpSmsRequestBean getPreUpSmsRequest() {
        return preUpSmsRequest;
    }

    public String getRequestTimeString() {
        return String.valueOf(requestTime);
    }

    /**
     * Only an account with a phone number is recorded. The entry keeps the avatar path from an
     * earlier profile fetch, and its nickname is cleared unless the account's region is CN. The
     * phone number is also saved with "+86" in the general login history under type 3.
     */
    public void insertLoginHisData(AccountInfoEx accountInfoEx) {
        VLog.d(TAG, "insertLoginHisData(),accountInfoEx=" + accountInfoEx);

        if (accountInfoEx == null) {
            return;
        }

        String phoneNum = accountInfoEx.getPhoneNum();
        if (!TextUtils.isEmpty(phoneNum)) {
            AccountHistoryData accountHistoryBean = new AccountHistoryData();
            accountHistoryBean.setEncryPhoneNum(accountInfoEx.getPhoneNumEncrypt());
            accountHistoryBean.setOpenId(accountInfoEx.getOpenid());
            accountHistoryBean.setPhoneNum(accountInfoEx.getPhoneNum());
            accountHistoryBean.setLoginType(1);
            if (historyData != null) {
                // 不要覆盖之前获取头像昵称时的头像本地路径
                accountHistoryBean.setSmallAvatarPath(historyData.getSmallAvatarPath());
            }
            if (accountInfo != null) {
                accountHistoryBean.setNickName(accountInfo.getNickname());
                if (!TextUtils.equals("CN", accountInfoEx.getRegionCode())) {
                    accountHistoryBean.setNickName("");
                }
                accountHistoryBean.setSmallAvatarUrl(accountInfo.getSmallAvatar());
            }
            // 保存记录到oneKey数据库
            AccountHistoryDao.getInstance().insertHistory(1, accountHistoryBean);
            // 保存记录到正常登录的数据库
            AccountHistoryBean loginHistoryBean = new AccountHistoryBean(phoneNum, "+86");
            AccountHistoryManager.getInstance().saveHistory(3, loginHistoryBean);
        }
    }

    public boolean isCountdownRunning() {
        // True only between the countdown's first tick and its finish; a countdown cancelled
        // mid-way keeps reporting true until countdownTimer is cleared.
        return !(countdownTimer == null || !countdownTimer.isCountingDown());
    }

    /**
     * 发送通知的消息
     *
     */
    public void notifyMsg(AccountInfoEx mAccountInfoEx) {
        VLog.i(TAG, "notifyMsg() enter ");
        // No notification is shown for a null account or when the device is treated as overseas.
        if (mAccountInfoEx != null && !CountryHelper.getInstance().isOverseas()) {
            AccountInfoUtils.showNotification(mAccountInfoEx);
        } else {
            VLog.e(TAG, "notifyMsg() , mAccountInfo is null or oversea");
        }
    }

    /**
     * 注册解绑的接口
     * @param randomNum 服务端下发的随机数
     */
    public void regUnbind(String randomNum) {
        // Uses phoneAccount captured from a 10152 or 10153 poll response. On code 0 the result
        // goes to onLoginSuccess with degrade and messageId read from msgCenterInfo, which the SMS
        // path has loaded by then.
        if (view != null) {
            view.showLoading("");
        }

        HashMap<String, String> params = new HashMap<>();
        UrlHelpers.putParam(params, "bizCode", "BC0096");
        UrlHelpers.putParam(params, "account", phoneAccount);
        UrlHelpers.putParam(params, "regionCode", "CN");
        UrlHelpers.putParam(params, "areaCode", "86");
        UrlHelpers.putParam(params, "randomNum", randomNum);

        unbindFuture = HttpClient.getInstance().request(Method.POST, "https://user-service.example/usrprd/v5/register/regUnbind", params,
                new HttpCallback<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onFailure(okhttp3.Call call, Exception e) {
                        if (view != null) {
                            view.hideLoading();
                            view.showNetworkError();
                        }
                        VLog.e(TAG, "", e);
                    }

                    @Override
                    public void onResponse(okhttp3.Response response, String message, DataRsp<AccountInfoEx> dataRsp) {
                        if (view != null) {
                            view.hideLoading();
                        }
                        if (dataRsp != null) {
                            int code = dataRsp.getCode();
                            String msg = dataRsp.getMsg();
                            if (code == 0) {
                                if (view != null) {
                                    view.onLoginSuccess(dataRsp.getData(), msgCenterInfo.getDegrade(), msgCenterInfo.getMessageId());
                                }
                            } else { // 失败
                                if (view != null) {
                                    view.showMessage(msg, Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    }
                });
    }

    public void reportCheckResult(boolean success) {
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            // issuc is "1" for success and "2" for failure, matching the other check reports.
            params.put("issuc", success ? "1" : "2");
            reporter.reportTimed(ReportKeys.getInstance().getCheckResultKey(), String.valueOf(System.currentTimeMillis()), "0", params);
        }
    }

    public void reportLoginFailure(String type, int simId, String uuid, String phoneNum) {
        // Type 4 in reportLoginResult; with reason "4" it would also add the timing details.
        reportLoginResult(4, type, simId, uuid, phoneNum);
    }

    /**
     * 短信发送成功
     *
     * @param reason 上报的reason
     * @param uuid   唯一标识
     * @param simId  卡槽
     */
    public void reportMsgSent(String reason, String uuid, int simId) {
        // Sent-SMS reports are dropped outside an active login. Type 3 goes through the page or
        // widget reporter directly and, unlike reportLoginResult, does not end the flow.
        if (!isDoingLogin()) {
            VLog.i(TAG, "log in not trigged, don't report");
            return;
        }
        if (reportAsWidget) {
            reportLoginResultWidget(3, reason, simId, "", uuid);
        } else {
            reportLoginEvent(3, reason, uuid, "", simId);
        }
    }

    public void getIccidBySimId() {
        // Only reports the SIM-switch event with the view's common parameters; it neither reads
        // nor returns an ICCID.
        if (view != null) {
            HashMap<String, String> commonParams = view.getCommonParams();
            reporter.report(ReportKeys.getInstance().getSimSwitchKey(), commonParams);
        }
    }

    public void getPageSwitch() {
        if (view != null) {
            HashMap<String, String> commonParams = view.getCommonParams();
            reporter.report(ReportKeys.getInstance().getPageSwitchKey(), commonParams);
        }
    }

    /**
     * 登录结果code
     */

    public void reportLoginResultCode(int code, String lvalueLevel, String account) {
        // Reports a server result code with the account's value level; only the 10152 and 10153
        // handlers call it, and only when a view is attached.
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            params.put("code", String.valueOf(code));
            params.put("valueLevel", lvalueLevel);
            params.put("account", account);
            reporter.reportTimed(ReportKeys.getInstance().getResultCodeKey(), String.valueOf(System.currentTimeMillis()), "0", params);
        }
    }

    public void reportFastLoginPage() {
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            reporter.report(ReportKeys.getInstance().getFastLoginPageKey(), params);
        }
    }

    public void reportLoginPageExit() {
        if (view != null) {
            HashMap<String, String> commonParams = view.getCommonParams();
            reporter.report(ReportKeys.getInstance().getLoginPageExitKey(), commonParams);
        }
    }

    /**
     * uuid 上报
     *
     * @param uuid 唯一标识
     */
    public void reportUuidEvent(String uuid) {
        // type is the requestType at the moment of the call; startLogin calls this after the
        // request is started, so a synchronous fall back to SMS already shows as 2.
        if (view == null) {
            return;
        }
        // 获取交互公共的属性
        HashMap<String, String> params = view.getCommonParams();
        if (!TextUtils.isEmpty(uuid)) {
            params.put("uuid", uuid);
        } else {
            params.put("uuid", "null");
        }
        params.put("type", String.valueOf(requestType));
        addCommonParams(params);

        reporter.reportResult(true, ReportKeys.getInstance().getUuidEventKey(), params);
    }

    public void reportLoginFailedEvent(boolean issuc, String reason, int simId, String uuid) {
        reportLoginEventWithAccount(issuc, reason, simId, uuid, "");
    }

    public void reportLoginEventWithAccount(boolean issuc, String reason, int simId, String uuid, String account) {
        // Maps the boolean to the report types used by reportLoginResult: 1 for success, 2 for
        // failure.
        int type = issuc ? 1 : 2;
        reportLoginResult(type, reason, simId, uuid, account);
    }

    public void reportLoginButtonClick() {
        if (view != null) {
            // 获取交互公共的属性
            HashMap<String, String> params = view.getCommonParams();
            reporter.report(ReportKeys.getInstance().getLoginButtonKey(), params);
        }
    }

    public void reportLoginPageIn() {
        if ((view != null)) {
            reporter.reportPage(ReportVCodeConstants.ONE_KEY_LOGIN_PAGE_IN, view.getPageId(), null);
        }
    }

    /**
     * 在外面记录登录类型
     *
     * @param pkg         widget_group
     * @param controlType widget_state
     * @param simId       卡槽
     */
    public void chooseLoginType(String pkg, String controlType, int simId) {
        // The chosen type is kept for later reports and for preRequestUpSms, which skips its own
        // check once oneKeyLoginType is set.
        oneKeyLoginType = chooseLoginTypeBySimState(simId);
        int currentLoginType = oneKeyLoginType.getLoginType();
        reportWidgetState(pkg, controlType, simId, currentLoginType);
    }

    /**
      * @param size_type        widget_group
      * @param control_type     widget_state
      * @param simId            卡槽
      * @param currentLoginType 登录类型 1:iccid登录  2:upsms登录
      */


    public void reportWidgetState(String size_type, String control_type, int simId, int currentLoginType) {

        if (view == null) {
            return;
        }

        // Sent at most once while widgetReported is false; startLogin resets the flag when the
        // chosen login type changes so the new type is reported.
        if (!widgetReported && PreferenceUtils.getBoolean(BaseLib.getContext(), "sp_allow_use_network")) {
            HashMap<String, String> params = view.getCommonParams();
            if (!TextUtils.isEmpty(size_type)) {
                params.put("widget_group", size_type);
            }
            if (!TextUtils.isEmpty(control_type)) {
                params.put("widget_state", control_type);
            }

            params.put("type", String.valueOf(currentLoginType));

            addCommonParams(params);

            reporter.report(ReportKeys.getInstance().getWidgetStateKey(), params);
            widgetReported = true;
        }
    }

    @Override
    public void detachView(BaseView view) {
        // After view is cleared, response handlers take their background branches. Profile,
        // fast-login and unbind requests are cancelled, but polling and the ICCID request keep
        // running so the login can still finish in the background.
        super.detachView(view);
        this.view = null;
        VLog.d(TAG, "detachView");
        cancelFuture(avatarFuture);
        cancelFuture(logoutFuture);
        cancelFuture(unbindFuture);
        // The Timer is released only when no polling task was ever scheduled; a running task keeps
        // it alive.
        if (msgCenterTimeoutTask == null && timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * pagetype上报
     */
    public void reportPageType() {
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            params.put("page_type", "3");
            reporter.report(ReportKeys.getInstance().getPageTypeKey(), params);
        }
    }

    /**
     * 网络状态上报
     */
    public void reportNetworkCheck() {
        // 检查网络状态
        if (view != null && isNetworkAllowed()) {
            reporter.report(ReportKeys.getInstance().getNetworkCheckKey(), view.getCommonParams());
        }
    }

    /**
     * 短信回调上报
     *
     * @param intent 短信发送结果的intent
     */
    public void reportSmsCallback(Intent intent, int resultCode) {
        if (intent != null) {
            // Extras are read through SecureIntent. simId defaults to -1 when missing, and the
            // cost is measured from the requestTime set by sendSmsIntent.
            SecureIntent secureIntent = new SecureIntent(intent);
            // 获取交互公共的属性
            HashMap<String, String> params = new HashMap<String, String>();
            if (view != null) {
                params = view.getCommonParams();
            }
            // 短信相关参数
            params.put("errorCode", String.valueOf(secureIntent.getIntExtra("errorCode", 0)));
            params.put("messageId", secureIntent.getStringExtra("messageId"));
            params.put("noDefault", secureIntent.getStringExtra("noDefault"));
            params.put("resultCode", String.valueOf(resultCode));
            params.put("sendMethod", SimInfoManager.getInstance().isDualSendMethod() ? "2" : "1");//1 单卡方式，2 双卡方式
            params.put("serverTimestamp", secureIntent.getStringExtra("serverTimestamp"));
            params.put("simCount", String.valueOf(SimInfoManager.getInstance().getSimCount()));
            params.put("uuid", secureIntent.getStringExtra("uuid"));
            params.put("cost", String.valueOf(System.currentTimeMillis() - requestTime));
            int simId = secureIntent.getIntExtra("simId", -1);
            params.put("operator_type", String.valueOf(SimInfoManager.getInstance().getOperatorType(simId)));
            reporter.reportTimed(ReportKeys.getInstance().getSmsCallbackKey(), String.valueOf(System.currentTimeMillis()), "0", params);
        }
    }

    public OneKeyLoginTypeBean chooseLoginTypeBySimState(int simId) {
        VLog.i(TAG, "chooseLoginTypeBySimState start:" + simId);
        // The slot-to-ICCID map is refreshed on every call, so a SIM swap is picked up at the next
        // login.
        simIccidMap = SimInfoManager.getInstance().getSimIccidMap();
        final OneKeyLoginTypeBean oneKeyLoginTypeBean = new OneKeyLoginTypeBean();
        String iccidString = getIccidBySimIndex(simId);
        oneKeyLoginTypeBean.setCurrentIccid(iccidString);
        // Without a view the SMS path is chosen at once and the SIM state is not queried.
        if (view == null) {
            oneKeyLoginTypeBean.setLoginType(2);
            return oneKeyLoginTypeBean;
        }
        oneKeyLoginTypeBean.setDoubleSim(view.isDoubleSim());
        // The SIM state arrives asynchronously; the decision waits at most 500 ms, and a later
        // answer still fills the bean for addSimParams but no longer changes the login type.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        SimInfoManager.getInstance().querySimState(new SimInfoManager.SimStateCallback() {
            @Override
            public void onSimState(SimStateBean simStateBean) {
                oneKeyLoginTypeBean.setSimStateBean(simStateBean);
                VLog.i(TAG, "chooseLoginTypeBySimState getSimInfoCallback");
                countDownLatch.countDown();
            }
        }, simId);
        String iccidLoginAuth = IccidCredentialStore.getInstance().getCredentials(iccidString);

        try {
            countDownLatch.await(500L, TimeUnit.MILLISECONDS);
            SimStateBean simStateBean = oneKeyLoginTypeBean.getSimStateBean();
            // 卡状态正常、为4G/5G网络且信号质量大于一定阈值，则走iccid逻辑。
            if (Build.VERSION.SDK_INT >= 28 && !TextUtils.isEmpty(iccidLoginAuth) && simStateBean != null) {
                int serviceState = simStateBean.serviceStateCode;
                int networkType = simStateBean.networkType;
                int signalStrengthValue = simStateBean.signalStrengthValue;
                VLog.i(TAG, "serviceState:" + serviceState);
                if (serviceState == ServiceState.STATE_IN_SERVICE && (networkType == TelephonyManager.NETWORK_TYPE_LTE || networkType == TelephonyManager.NETWORK_TYPE_NR)
                        && (signalStrengthValue >= -110)) { // iccid登录条件 信号强度>=-110 且 卡状态正常
                    oneKeyLoginTypeBean.setLoginType(1);

                    // iccidLoginAuth不为空,且SDK版本满足条件 才可iccid登录
                    oneKeyLoginTypeBean.setIccidCredentials(iccidLoginAuth);
                    return oneKeyLoginTypeBean;
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        oneKeyLoginTypeBean.setLoginType(2);
        return oneKeyLoginTypeBean;
    }

    public void reportSimCheck() {
        if (view != null) {
            reporter.report(ReportKeys.getInstance().getSimCheckKey(), view.getCommonParams());
        }
    }

    public void reportLoginResultWidget(int issuc, String reason, int simId, String phoneNum, String uuid) {
        // 获取交互公共的属性
        HashMap<String, String> params = new HashMap<>(extraParams);
        params.put("issuc", String.valueOf(issuc));
        if (TextUtils.isEmpty(reason)) {
            params.put("reason", "null");
        } else {
            params.put("reason", String.valueOf(reason));
        }
        // widget_state is the slot number plus one, so slot 0 reports "1".
        params.put("widget_state", String.valueOf(simId + 1));
        if (msgCenterInfo != null) {
            params.put("degrade", String.valueOf(msgCenterInfo.getDegrade()));
            params.put("messageId", msgCenterInfo.getMessageId());
        } else {
            params.put("degrade", "");
            params.put("messageId", "");
        }
        if (!TextUtils.isEmpty(uuid)) {
            params.put("uuid", uuid);
        } else {
            params.put("uuid", "null");
        }
        // As in reportLoginEvent, only reason "4" carries the timing details.
        if ("4".equals(reason)) {
            params.put("details", buildDetails(uuid));
            params.put("lastPollingState", getLastPollingState());
        } else {
            params.put("details", "null");
            params.put("lastPollingState", "null");
        }
        addSimParams(params, simId, phoneNum);
        addCommonParams(params);
        reporter.report(ReportKeys.getInstance().getLoginResultWidgetKey(), params);
    }

    public void startLogin(int simId, String uuid, boolean fromWidget, HashMap<String, String> extraParams) {
        // Nothing starts without a view. markDoingLogin must run before any request because the
        // callbacks check isDoingLogin, and PresenterHolder is set so the next presenter
        // constructed can cancel this flow.
        if (view == null) {
            return;
        }
        markDoingLogin();
        this.extraParams = extraParams;
        reportAsWidget = fromWidget;
        startTime = System.currentTimeMillis();
        // Stops a countdown left over from an earlier attempt on this presenter before a new loop
        // can start.
        cancelCountdown();
        PresenterHolder.presenter = this;
        OneKeyLoginTypeBean tmpLoginType = chooseLoginTypeBySimState(simId);
        if (tmpLoginType != null) {
            int tmpLoginTypeNumber = tmpLoginType.getLoginType();
            // When the type just chosen differs from the one reported earlier, the widget state is
            // reported again; controlType and sizeType are "2" for dual SIM and "1" otherwise.
            if (oneKeyLoginType != null && tmpLoginTypeNumber != oneKeyLoginType.getLoginType()) {
                widgetReported = false;
                String controlType = view.isDoubleSim() ? "2" : "1";
                String sizeType = !view.isDoubleSim() ? "1" : "2";
                reportWidgetState(controlType, sizeType, simId, tmpLoginTypeNumber);
            }
            oneKeyLoginType = tmpLoginType;
            if (tmpLoginTypeNumber == 1) {
                doIccidLoginRequest(tmpLoginType.getCurrentIccid(), simId, uuid, tmpLoginType.getIccidCredentials());
            } else {
                // 走原有流程
                getMsgNumNoUuid(tmpLoginType.getCurrentIccid(), simId, uuid);
            }
        } else {
            getMsgNumNoUuid(getIccidBySimIndex(simId), simId, uuid);
        }
        // 不从widget进入，uuid上报
        if (!fromWidget) {
            reportUuidEvent(uuid);
        }
    }

    public void reportLoginEnd() {
        if (view != null) {
            reporter.report(ReportKeys.getInstance().getLoginEndKey(), view.getCommonParams());
        }
    }

    public void sendBindSimBroadcast(String uuid, int simId) {
        // sub_id is the slot's subscription id, or 0 when the subscription info is unavailable.
        SubscriptionInfo subscriptionInfo = SimInfoManager.getInstance().getSubscriptionInfo(simId);

        // 未获取到卡信息，传默认0。
        int subId = 0;
        if (subscriptionInfo != null) {
            subId = subscriptionInfo.getSubscriptionId();
        }
        Intent intent = new Intent();
        // The broadcast is addressed to the messaging package explicitly and carries the login
        // uuid.
        intent.setPackage("com.android.mms");
        intent.setAction("com.vivo.mms.SMS_BIND_SIM_NUM");
        intent.putExtra("uuid", uuid);
        intent.putExtra("from", "com.evmerel.account");
        intent.putExtra("sub_id", subId);
        BaseLib.getContext().sendBroadcast(intent);
    }

    /**
     * Uses phoneAccount from a 10152 or 10153 poll response. bizCode follows requestType: 2 gives
     * BC0053, 1 gives BC0100 and any other value sends none. The current ICCID is added when
     * known.
     */
    public void fastLogin(String randomNum) {
        if (view != null) {
            view.showLoading("");
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("account", phoneAccount);
        params.put("areaCode", "86");
        params.put("randomNum", randomNum);
        params.put("msminv", "23041600");
        if (requestType == 2) {
            params.put("bizCode", "BC0053");
        } else if (requestType == 1) {
            params.put("bizCode", "BC0100");
        }
        if (oneKeyLoginType != null) {
            params.put("iccid", oneKeyLoginType.getCurrentIccid());
        }

        if (view != null) {
            params = (HashMap<String, String>) view.decorateParams(params);
        }

        // Stored in logoutFuture so detachView can cancel it.
        logoutFuture = HttpClient.getInstance().request(Method.POST, "https://user-service.example/usrlg/v5/fastLogin", params,
                new HttpCallback<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onFailure(okhttp3.Call call, Exception e) {
                        if (view != null) {
                            view.hideLoading();
                            view.onRequestFailed();
                        }
                        VLog.e(TAG, "", e);
                    }

                    @Override
                    public void onResponse(okhttp3.Response response, String message, DataRsp<AccountInfoEx> dataRsp) {
                        if (view != null) {
                            view.hideLoading();
                        }
                        if (dataRsp != null) {
                            int code = dataRsp.getCode();
                            String msg = dataRsp.getMsg();
                            AccountInfoEx data = dataRsp.getData();
                            if (code == 0) {
                                if (view != null && data != null) {
                                    view.onLoginSuccess(data, msgCenterInfo.getDegrade(), msgCenterInfo.getMessageId());
                                }
                            } else { // 失败
                                if (view != null) {
                                    view.showMessage(msg, Toast.LENGTH_SHORT);
                                    view.onRequestFailed();
                                }
                            }
                        }
                    }
                });
    }

    public void upSmsRegisterP2(String randomNum, String uuid) {
        HashMap<String, String> params = new HashMap<>();
        // With a non-empty uuid, ParamSigner fills the signature fields before the random number
        // is added; the server's answer is ignored.
        if (!TextUtils.isEmpty(uuid)) {
            ParamSigner paramSigner = ParamSigner.getInstance();
            paramSigner.signParams(params, uuid);
        }
        if (!TextUtils.isEmpty(randomNum)) {
            params.put("randomNum", randomNum);
        }

        if (view != null) {
            params = (HashMap<String, String>) view.decorateParams(params);
        }

        HttpClient.getInstance().request(Method.POST, "https://user-service.example/usrprd/v5/upSmsRegisterP2", params,
        new HttpCallback<DataRsp<Object>>() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                //注册失败啥都不做
            }

            @Override
            public void onResponse(okhttp3.Response response, String message, DataRsp<Object> dataRsp) {

            }
        });
    }

    /**
    * 获取补齐信息的配置
    */
    public void getCompleteInfoConfig() {
        VLog.i(TAG, "-------getCompleteInfoConfig()-----");
        HashMap<String, String> params = new HashMap<>();
        if (view != null) {
            params = (HashMap<String, String>) view.decorateParams(params);
        }
        // bizScene is written after decoration, so the view cannot change it.
        params.put("bizScene", "oneKeyAfterLogin");
        CompleteInfoConfigHelper inCfg = new CompleteInfoConfigHelper(new CompleteInfoConfigHelper.ConfigCallback() {
            @Override
            public void onConfigResult(boolean isSupport, int bindPhoneType, int bindAvatarType, int bindNicknameType) {
                if (view != null) {
                    view.onCompleteInfoConfig(isSupport, bindPhoneType, bindAvatarType, bindNicknameType);
                }
            }
        });
        inCfg.load(params);
    }

    /**
      * 根据simid获取对应的iccid，必要时填充simIccidMap
      */
    public String getIccidBySimIndex(int simId) {
        // A negative slot, a slot missing from the map or an empty ICCID all give "".
        String iccid = "";
        if (simId < 0) {
            return iccid;
        }
        // The map is loaded lazily here when chooseLoginTypeBySimState has not filled it yet.
        if (ListUtils.isEmpty(simIccidMap)) {
            simIccidMap = SimInfoManager.getInstance().getSimIccidMap();
        }

        if (ListUtils.isNotEmpty(simIccidMap)) {
            String iccidString = simIccidMap.get(simId);
            if (!TextUtils.isEmpty(iccidString)) {
                iccid = iccidString;
            }
        }
        return iccid;
    }

    public void preRequestUpSms(int simId) {

        String uuid = UUID.randomUUID().toString();

        // Only slots 0 and 1 are pre-requested; the random uuid is generated before this check and
        // dropped when it fails.
        if (simId != 0 && simId != 1) {
            VLog.w(TAG, "check simId invalid, skip pre request.");
            return;
        }

        // Reuses a login type chosen earlier, for example by chooseLoginType; only the SMS type
        // (2) gets a pre-request.
        if (oneKeyLoginType == null) {
            oneKeyLoginType = chooseLoginTypeBySimState(simId);
        }
        if (2 != oneKeyLoginType.getLoginType()) {
            VLog.i(TAG, "check login type is not up sms. skip pre request.");
            return;
        }

        String iccid = getIccidBySimIndex(simId);
        // The bean is stored before the request so requestMsgCenterNumber and its callbacks can
        // see it; when the request returns null, for example with no network, the bean keeps a
        // null future.
        preUpSmsRequest = new OneKeyLoginPreUpSmsRequestBean(uuid, iccid, simId);
        VLog.i(TAG, "start pre request up sms number.");
        Future<okhttp3.Call> future = requestMsgCenterNumber(iccid, simId, uuid, MSG_CENTER_TYPE_PRE_LAST, MSG_CENTER_TYPE_PRE_LAST);
        preUpSmsRequest.setPreRequestFuture(future);
    }

    public void getHisAccAvatarNickName(final String simPhoneNum) {
        VLog.d(TAG, "getHisAccAvatarNickName()");
        if (TextUtils.isEmpty(simPhoneNum)) {
            VLog.d(TAG, "SIM phonenum is null...");
            return;
        }
        // Runs in the background. Only history entries with login type 1 or 0 whose phone number
        // equals the normalized SIM number match; the first match is shown, and without a match
        // the view is left as it is.
        BackgroundExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    List<AccountHistoryData> historyList = AccountHistoryDao.getInstance().getHistoryList(1);
                    if (historyList != null && historyList.size() > 0) {
                        String realPhoneNum = CommonUtils.normalizePhoneNum(simPhoneNum);
                        // 对历史记录进行遍历
                        Iterator<AccountHistoryData> iterator = historyList.iterator();
                        while (iterator != null && iterator.hasNext()) {
                            AccountHistoryData accountHistoryBean = iterator.next();
                            if (accountHistoryBean == null) {
                                continue;
                            }
                            String hisPhoneNum = accountHistoryBean.getPhoneNum();
                            int loginType = accountHistoryBean.getLoginType();
                            boolean isOnekeyHis = loginType == 1 || loginType == 0;
                            VLog.d(TAG, "loginType=" + loginType + "，isOnekeyHis=" + isOnekeyHis);
                            if (!TextUtils.isEmpty(realPhoneNum) && TextUtils.equals(hisPhoneNum, realPhoneNum) && isOnekeyHis) {
                                VLog.d(TAG, "realPhoneNum == hisPhoneNum");
                                showAvatarNickName(accountHistoryBean);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                }
            }
        });
    }

    public String getLastQueryTimeString() {
        return String.valueOf(lastQueryTime);
    }

    /**
     * Static slot holding the presenter of the active flow: startLogin sets it, markCancel and
     * markFinished clear it, and the constructor reads it to cancel the previous flow.
     */
    public static class PresenterHolder {
        static LoginOneKeyPresenter presenter;
    }

    /**
     * Runs on the presenter's Timer thread every 2 s and issues one poll per tick; canceled keeps
     * the cancel report from being sent twice.
     */
    public class MsgCenterTimeoutTask extends TimerTask {
        int simId;
        String uuid;
        boolean canceled = false;
        Future<okhttp3.Call> queryFuture;

        public MsgCenterTimeoutTask(String uuid, int simId) {
            this.uuid = uuid;
            this.simId = simId;
        }

        /**
         * Reports once, using reason "4" during the background loop and "cancel_background"
         * otherwise, then tears everything down and marks the flow canceled. A task already
         * cancelled, including by cancelAllListeners, only cancels again.
         */
        public boolean cancelTask() {
            if (!canceled) {
                if (isBackgroundLoop()) {
                    VLog.d(TAG, "OneKeyTimeTask bg long-last loop canceled by user. report timeout.");
                    reportLoginFailedEvent(false, "4", simId, uuid);
                } else {
                    VLog.d(TAG, "OneKeyTimeTask canceled by user.");
                    reportLoginFailedEvent(false, "cancel_background", simId, uuid);
                }
                cancelAllListeners();
                markCancel();
            }

            return cancel();
        }

        public void setQueryFuture(Future<okhttp3.Call> future) {
            queryFuture = future;
        }

        @Override
        public boolean cancel() {
            // Setting the flag before TimerTask.cancel means a plain cancel, such as the one from
            // scheduleMsgStatusPolling, also silences a later cancelTask.
            canceled = true;
            return super.cancel();
        }

        @Override
        public void run() {
            VLog.i(TAG, "OneKeyTimeTask query...");
            // Polling stops once countdownTimer is null. The future snapshot is the in-flight
            // poll, so a later presenter's constructor can cancel it.
            if (countdownTimer != null) {
                queryOneKeyLoginResult(uuid, simId);
                setQueryFuture(LoginOneKeyPresenter.this.queryFuture);
            }
        }
    }

    static class FingerprintUpdateTask implements Runnable {
        final String openId;

        FingerprintUpdateTask(LoginOneKeyPresenter presenter, String openId) {
            this.openId = openId;
        }

        @Override
        public void run() {
            FingerprintLoginDb fingerprintDb = new FingerprintLoginDb(BaseLib.getContext());
            // Looks up the fingerprint-login record by openid; the callback receives the record
            // and the same database to write it back.
            fingerprintDb.queryByField("openid", openId, null, new FingerprintUpdateCallback(this, fingerprintDb));
        }

        static class FingerprintUpdateCallback implements FingerprintLoginDb.QueryCallback {
            final FingerprintUpdateTask task;
            final FingerprintLoginDb db;

            FingerprintUpdateCallback(FingerprintUpdateTask task, FingerprintLoginDb db) {
                this.task = task;
                this.db = db;
            }

            @Override
            public void onQueryResult(FingerprintInfoBean fingerprintInfoBean) {
                VLog.d(TAG, "checknumAndEmailUpdate(), fingerprintInfoBean=");
                if (fingerprintInfoBean == null) {
                    return;
                }
                String openid = fingerprintInfoBean.getOpenid();
                // Records whose openid does not match the one requested are left untouched.
                if (!TextUtils.equals(task.openId, openid)) {
                    return;
                }

                // Only the phone number is blanked; the rest of the record is written back
                // unchanged.
                fingerprintInfoBean.setPhonenum("");
                VLog.d(TAG, "----after update fingerInfo=");
                db.updateByField("openid", task.openId, fingerprintInfoBean, new FingerprintLoginDb.UpdateCallback() {
                    @Override
                    public void onUpdateResult(boolean isSuccess) {
                        VLog.d(TAG, "onFingerDataUpdate(),success=" + isSuccess);
                    }
                });
            }
        }
    }

    /**
     * 短信上行轮询倒计时
     */
    private class CountdownPollingTimer extends CountDownTimer {
        int simId;
        String uuid;
        int countdownDone = 0; // 0: 未开始  1:进行中  2:结束

        public CountdownPollingTimer(long millisInFuture, long countDownInterval, int simId, String uuid) {
            super(millisInFuture, countDownInterval);
            this.simId = simId;
            this.uuid = uuid;
        }

        public boolean isCountingDown() {
            return countdownDone == 1;
        }

        @Override
        public void onFinish() {
            countdownDone = 2;
            VLog.i(TAG, "count down finish");
            if (view != null) {
                countdownTimer = null;
                view.onRequestFailed();
                reportLoginFailedEvent(false, "4", simId, uuid);
                cancelAllListeners();
            } else {
                VLog.i(TAG, "trigger background long-last loop query for login.");
                // 标记后台长轮询
                markBackgroundLoop();
                // 开启一个120s的定时任务，超时后停止查询
                backgroundLoopTask = new BackgroundLoopTask(simId, uuid);
                MainHandlerHolder.getMainHandler().postDelayed(backgroundLoopTask, 2 * 60 * 1000);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countdownDone = 1;
            // With totalTimeout 20000 and moreWaitTime 15000, 19000 ms left shows 4 and 12000 ms
            // left gives -3, so the shown value goes negative once the visible part is over.
            int time = (int) (millisUntilFinished - moreWaitTime);
            time = (int) Math.ceil(time / (float) (1000));
            VLog.i(TAG, "count onTick, millisUntilFinished: " + millisUntilFinished + "\ttime: " + time
                    + "   mMoreWaitTime:" + moreWaitTime);
            if (view != null) {
                view.updateCountdown(time);
            }
        }
    }

    /**
     * 一键登录后台轮询超时任务
     */
    private class BackgroundLoopTask extends SafeRunnable {
        int simId;
        String uuid;

        public BackgroundLoopTask(int simId, String uuid) {
            this.simId = simId;
            this.uuid = uuid;
        }

        @Override
        public void safeRun() {
            VLog.i(TAG, "background long-last loop query time out. stop query.");
            if (isDoingLogin()) {
                reportLoginFailedEvent(false, "4", simId, uuid);
            }
            cancelAllListeners();
        }
    }

    public class SmsBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Called once per send; smsResultCode keeps the code for reportSmsResult, and the
            // receiver is unregistered after the first result.
            int rc = getResultCode();
            VLog.i(TAG, "smsBroadcast result: " + rc);
            smsResultCode = getResultCode();
            reportSmsResult();
            reportSmsCallback(intent, rc);
            unregisterSmsReceiver();
            // -1 is Activity.RESULT_OK, the code SmsManager delivers for a successful send; on
            // success polling just continues.
            int SMS_SEND_SUCCESS = -1;
            if (rc != SMS_SEND_SUCCESS) {
                if (view != null) {
                    view.onRequestFailed();
                }
                // A failed send reports reason "8" with the uuid and slot from the PendingIntent
                // extras, or with slot 0 and an empty uuid when there is no intent, and ends the
                // flow.
                if (intent == null) {
                    reportLoginFailedEvent(false, "8", 0, "");
                } else {
                    String uuid = intent.getStringExtra("uuid");
                    int simId = intent.getIntExtra("simId", -1);
                    reportLoginFailedEvent(false, "8", simId, uuid);
                }
                cancelAllListeners();
            }
        }
    }
}
