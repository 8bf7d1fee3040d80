/*
 * Runs one-key phone-number login for one SIM slot. startOneKeyLogin picks ICCID login or
 * uplink-SMS login from the SIM state, and either path can fall back to operator (MNO) token
 * verification when it fails or runs out of time. Uplink-SMS login fetches a message-center
 * number, sends an SMS through SmsManager, then polls the server every 2 seconds from a
 * java.util.Timer while a 20-second CountDownTimer runs. Network callbacks, timer tasks and
 * main-handler runnables all share loginState and the bit set loginStageFlags, and most stage
 * changes are ignored unless loginState is 1. When the activity detaches, the login goes on in the
 * background, and LastPresenterHolder lets the next presenter cancel it and report why.
 */
package com.evmerel.account.feature.login.presenter;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.CountDownTimer;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.RequestTextHelpers;

import app.ui.listeners.BasePresenter;

import collection.CollectionUtils;

import app.switchui.CommonUtils;

import account.ui.dialog.AccountFreezeDialog;

import account.history.OnekeyFingerHistoryManager;

import account.login.helper.LoginUtils;

import account.login2.LoginStateManager;

import app.navigation.DoubleCheckVerifyNavigator;


import app.account.broadcast.LoginNotifyHelper;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import app.account.view.AccountView;

import com.evmerel.account.base.bean.AccountHistoryData;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.SimStateBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.constant.ReportVCodeConstants;
import com.evmerel.account.base.data.DataLog;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.iccid.IccIdLoginAuthKeyManager;
import com.evmerel.account.base.libwrapper.UVerifyWrapper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.task.ViewTaskRunnable;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.base.utils.SimStateTask;
import com.evmerel.account.feature.login.bean.MsgCenterInfo;
import com.evmerel.account.feature.login.bean.OneKeyLoginPreUpSmsRequestBean;
import com.evmerel.account.feature.login.bean.OneKeyLoginTypeBean;
import com.evmerel.account.feature.login.helper.CompleteInfoHelper;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.mvp.LoginPresenterCore;
import com.evmerel.account.feature.login.ui.LoginOneKeyCommonActivity;
import com.evmerel.account.feature.login.ui.LoginReplayAccountActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The presenter casts the inherited target field to Context to register the SMS receiver and send
 * the SMS. It overrides the base class's onLoginResult and initViewIfPresent hooks, so the base
 * class can hand verification results and view detach events back to it.
 */
public final class LoginOneKeyPresenter extends LoginPresenterCore {

    private static final String TAG = "LoginOneKeyPresenter";

    /**
     * Cancelled and cleared by tryCancelBackgroundLogin and by MnoVerifyTimeoutProofRunnable when
     * the verify step times out.
     */
    public Future<Call> mnoVerifyFuture;
    public Future<Call> fastLoginFuture;
    public String account;
    public BackgroundLongLastLoopRunnable backgroundLoopRunnable;
    /**
     * Raw map from slot index (autoboxed Integer) to ICCID string. chooseLoginTypeBySimState
     * refreshes it, and getIccidBySimId refills it when it is empty.
     */
    public HashMap simIccids;
    /**
     * OneKeyTimeTask sends a polling request only while this is non-null. cancelAllListeners and
     * the foreground no-MNO timeout branch of onFinish set it back to null. The MNO and background
     * branches leave it set, so polling goes on after the 20 seconds.
     */
    public LoginCountDownTimer loginCountDownTimer;
    public OneKeyTimeTask oneKeyTimeTask;
    /**
     * Seconds shown on the page. LoginCountDownTimer.onTick computes it as remaining time minus
     * moreWaitTime, so it can go negative. The SMS failure handler reads it to decide how long to
     * delay cancelling the listeners.
     */
    public int countDownTime;
    /**
     * A message-center number request issued ahead of the click and tagged with uuid, ICCID and
     * SIM slot. requestUpSmsCenterNumber reuses its result only when all three match, and
     * sendLoginSmsAndPoll drops it once the SMS is sent.
     */
    public OneKeyLoginPreUpSmsRequestBean preUpSmsRequestBean;
    /**
     * Name of the first API that had to be forced onto cellular. setFallbackApiIfEmpty writes it
     * only while it is still empty, so later forced calls do not overwrite it. Every result report
     * includes it.
     */
    public String fallbackDataNetworkApi;
    public String iccid;
    public int simId;
    public String uuid;
    public Future<Call> privacyCheckFuture;
    /**
     * Base map copied by every result and MNO report. startOneKeyLogin sets it, so those reports
     * need that call to have run first, because the HashMap copy constructor rejects a null map.
     */
    public HashMap<String, String> reportParams;
    public Future<Call> upSmsFuture;
    public AccountHistoryData historyBean;
    public Future<Call> pollingFuture;
    public AccountInfoEx avatarAccountInfo;
    public Future<Call> nicknameAvatarFuture;
    public int smsResultCode; // 短信发送结果
    public Future<Call> regUnbindFuture;
    public Future<Call> iccidFuture;
    //调用后台接口返回的短信中心号码
    public MsgCenterInfo msgCenterInfo;

    /**
     * Subtracted from the remaining countdown before it is turned into seconds. With totalTime
     * 20000, the visible count falls from 5 to 0 in the first 5 seconds, while the timer keeps
     * running for 15 more.
     */
    public int moreWaitTime = 15000;
    /**
     * Length of the polling countdown. It is also the base of the acceleration, timeout-fallback
     * and MNO timeout arithmetic.
     */
    public int totalTime = 20000;
    public long lastQueryStartTime = 0L;
    public long lastQueryEndTime = 0L;
    /**
     * -2 until a poll finishes, -1 after a poll fails, otherwise the last response code. onTick
     * forces the next poll onto cellular only while it is still -2, meaning no poll has come back
     * at all.
     */
    public long lastPollingState = -2L;
    public long smsSendTime = 0L;
    /**
     * Guards the register/unregister pair so the receiver is registered once per send and
     * unregistering twice is skipped.
     */
    public boolean smsReceiverRegistered = false;
    // 0: idle, 1: doing login, 2: canceled, 3: finished
    public int loginState = 0;
    // 0x1 iccid waiting, 0x100 up sms center number waiting, 0x200 loop query, 0x400 background long-last loop,
    // 0x800 up sms waiting for mno, 0x1000 login failed, 0x10000 mno token, 0x20000 mno verify, 0x40000 mno done
    public int loginStageFlags = 0;
    /**
     * Needed for checkAllowForceInCellular to return true, together with an available cellular
     * network and mobile data turned on.
     */
    public boolean forceInCellular = false;
    /**
     * While either this or loginResultReported is set, markLoginCanceled reports no cancel result.
     * finishLogin clears both.
     */
    public boolean pendingFinish = false;
    public boolean loginResultReported = false;
    /** Set once the ICCID login request has answered; the MNO step forces cellular while neither request has. */
    public boolean isIccidRequestResponse = false;
    /**
     * Both triggered flags are reset at each login start and reported as "1" or "2" in the result
     * event.
     */
    public boolean mnoVerifyTriggered = false;
    public boolean accMnoTokenTriggered = false;
    /**
     * Reason codes per stage, sent as reason_iccid, reason_upsms and reason_mnoverify. Failures
     * write them as the login falls from one path to the next.
     */
    public String iccidReason = "";
    public String upSmsReason = "";
    public String mnoVerifyReason = "";
    public String mnoTokenReason = "";
    public String mnoFailureCode = "";
    /**
     * Per-stage durations in milliseconds. startOneKeyLogin resets them, except upSmsCostTime,
     * which survives while a pre-request is still pending.
     */
    public long iccidCostTime = 0L;
    public long upSmsCostTime = 0L;
    public long sendMsgCostTime = 0L;
    public long loopQueryAvgCost = 0L;
    public long mnoGetTokenCost = 0L;
    public long mnoVerifyCost = 0L;
    public long loginStartTime = 0L;
    /**
     * Time polling began; 0 until sendLoginSmsAndPoll runs. fallBackMnoVerify adds totalTime to it
     * as one candidate end time.
     */
    public long lastLoopTime = 0L;
    public long mnoVerifyStartTime = 0L;
    /**
     * Number of polling responses, used as the divisor of the running average in
     * PollingResultCallback.
     */
    public int loopQueryCounter = 0;
    /**
     * Keeps reportPageIn to one event per login type. startOneKeyLogin clears it when the chosen
     * type changes.
     */
    public boolean pageInReported = false;
    public boolean mnoVerifySwitch = true;
    /**
     * Shortest MNO token timeout while the page is shown. In the background fallBackMnoVerify uses
     * 20000 ms instead.
     */
    public long mnoFixedTimeout = 5000L;
    /**
     * How long before the end of totalTime the token pre-acquisition fires. A value of 0 or less
     * turns the acceleration off.
     */
    public long accMnoAcquireTime = 10000L;
    /**
     * One shared instance for the presenter's lifetime. startOneKeyLogin copies each newly chosen
     * bean into it with assign, so outside references stay valid.
     */
    public final OneKeyLoginTypeBean loginTypeBean = new OneKeyLoginTypeBean();
    /**
     * Each of these three runnables is posted on the main handler and keeps its own executed or
     * target state between posts.
     */
    public final MnoVerifyTimeoutProofRunnable mnoVerifyTimeoutRunnable = new MnoVerifyTimeoutProofRunnable();
    public final AccMnoTokenPreAcquireRunnable accMnoTokenRunnable = new AccMnoTokenPreAcquireRunnable();
    public final TimeoutFallbackProofRunnable timeoutFallbackRunnable = new TimeoutFallbackProofRunnable();
    /**
     * Posted 4 seconds after login starts to show the "still logging in" text. sendLoginSmsAndPoll
     * and finishLoginUi remove it.
     */
    public final SafeRunnable uiTimeoutRunnable = new SafeRunnable() {
        @Override
        public final void safeRun() {
            LoginOneKeyCommonActivity view = LoginOneKeyPresenter.this.activity;
            if (view != null) {
                view.showLoginStillText();
            }
        }
    };
    /**
     * Counted per instance, so it is always 1 after construction. reportLoginResult sends it as
     * isRestoreLogin.
     */
    public int presenterCount;
    /**
     * initViewIfPresent sets this to null. From then on, success paths save the account through
     * completeBackgroundLogin and timeouts switch to the background loop instead of updating UI.
     */
    public LoginOneKeyCommonActivity activity;
    public String entryPoint;// 登录的入口点
    public String loginScene;// 来源
    /**
     * One Timer per presenter; OneKeyTimeTask.run executes on its thread, not the main thread.
     */
    public final Timer timer;
    public final SmsBroadcastReceiver smsReceiver;
    public final ReportHelper reportHelper;
    /**
     * Decided once from loginScene and sent as isInSetupwizard in every common report.
     */
    public final boolean isInSetupWizard; // 是否是在设置向导中

    /**
     * The previous presenter is cancelled before cellular is requested, while it is still in
     * LastPresenterHolder, so its unfinished login is reported and its requests are stopped before
     * this page starts its own.
     */
    public LoginOneKeyPresenter(LoginOneKeyCommonActivity commonActivity, String entryPoint, String loginScene) {
        super(commonActivity);
        presenterCount++;
        this.activity = commonActivity;
        this.entryPoint = entryPoint;
        this.loginScene = loginScene;
        timer = new Timer();
        smsReceiver = new SmsBroadcastReceiver();
        reportHelper = new ReportHelper();
        isInSetupWizard = FunctionUtils.isInSetupWizard(loginScene);
        tryCancelBackgroundLogin();
        OkHttpManager.getInstance().requestCellularNetwork();
    }

    /**
     * Stops the login of the presenter last stored by startOneKeyLogin. It reports that login's
     * cancel reason once, stops its polling task and query, and cancels its ICCID and MNO
     * requests.
     */
    public static void tryCancelBackgroundLogin() {
        LoginOneKeyPresenter lastPresenter = LastPresenterHolder.currentPresenter;
        VLog.i(TAG, "tryCancelBackgroundLogin, last call presenter : " + lastPresenter);
        if (lastPresenter != null) {
            VLog.i(TAG, "mark last call presenter cancel.");
            // Both states are read before markLoginCanceled, because that call sets loginState to
            // 2 and both checks return false unless loginState is 1.
            boolean lastBackgroundLoopRunning = lastPresenter.isBackgroundLoopRunning();
            boolean lastInMnoStage = lastPresenter.isInMnoStage();
            // With a polling task present, markLoginCanceled reports nothing itself (it requires
            // oneKeyTimeTask to be null), so the branch below reports the cancel with the proper
            // reason.
            lastPresenter.markLoginCanceled();
            OneKeyTimeTask task = lastPresenter.oneKeyTimeTask;
            if (task != null) {
                // A task already cancelled through OneKeyTimeTask.cancel has its canceled flag set
                // and is skipped, so a cancel result is reported at most once per task.
                if (!task.canceled) {
                    LoginOneKeyPresenter taskPresenter = task.presenter;
                    String taskUuid = task.uuid;
                    int taskSimId = task.simId;
                    // The reason depends on the stage: the 120 s background loop counts as timeout
                    // "4", the MNO stage as "cancel_background_mno", and any other stage as
                    // "cancel_background".
                    if (lastBackgroundLoopRunning) {
                        CommonUtils.logByMode(TAG, "OneKeyTimeTask bg long-last loop canceled by user. report timeout.");
                        taskPresenter.upSmsReason = "4";
                        taskPresenter.cancelLoginWithReason(taskSimId, "4", taskUuid);
                    } else if (lastInMnoStage) {
                        CommonUtils.logByMode(TAG, "OneKeyTimeTask canceled by user. in mno");
                        taskPresenter.mnoVerifyReason = "cancel_background_mno";
                        taskPresenter.cancelLoginWithReason(taskSimId, "cancel_background_mno", taskUuid);
                    } else {
                        CommonUtils.logByMode(TAG, "OneKeyTimeTask canceled by user.");
                        taskPresenter.upSmsReason = "cancel_background";
                        taskPresenter.cancelLoginWithReason(taskSimId, "cancel_background", taskUuid);
                    }
                    // cancelAllListeners stops timers, the receiver and the background loop. The
                    // second markLoginCanceled then finds loginState at 3 from finishLogin,
                    // reports nothing, and leaves the state at 2.
                    taskPresenter.cancelAllListeners();
                    taskPresenter.markLoginCanceled();
                }
                // The task is stopped even when it was already cancelled, and its in-flight
                // polling call is cancelled and forgotten.
                task.cancel();
                VLog.i(TAG, "last time task cancel---------------------------");
                if (task.queryFuture != null) {
                    VLog.i(TAG, "last time task future cancel-----------------------");
                    BasePresenter.cancelFuture(task.queryFuture);
                    task.queryFuture = null;
                }
            }
            VLog.i(TAG, "iccidFuture : " + lastPresenter.iccidFuture);
            // In-flight ICCID and MNO verify requests of the old presenter are cancelled and their
            // references cleared.
            Future<Call> iccidFuture = lastPresenter.iccidFuture;
            if (iccidFuture != null) {
                BasePresenter.cancelFuture(iccidFuture);
                lastPresenter.iccidFuture = null;
            }
            CommonUtils.logByMode(TAG, "mnoVerifyFuture: " + lastPresenter.mnoVerifyFuture);
            Future<Call> mnoFuture = lastPresenter.mnoVerifyFuture;
            if (mnoFuture != null) {
                BasePresenter.cancelFuture(mnoFuture);
                lastPresenter.mnoVerifyFuture = null;
            }
        }
    }

    /**
     * Blocks the caller for at most 500 ms while a cached-pool thread generates the ICCID auth
     * key. After a timeout the caller goes on and generation keeps running in the background. An
     * empty ICCID returns at once, and an interrupt is only logged.
     */
    public static void tryGenerateIccidAuthKeySync(String iccid) {
        CommonUtils.logByMode(TAG, "tryGenerateIccidAuthKeySync, called.");
        if (TextUtils.isEmpty(iccid)) {
            CommonUtils.logByMode(TAG, "tryGenerateIccidAuthKeySync, check null. skip.");
            return;
        }
        CountDownLatch latch = new CountDownLatch(1);
        ThreadPools.getCachedExecutor().execute(new SafeRunnable() {
            @Override
            public final void safeRun() {
                androidx.fragment.app.BuilderParamLogHelpers.logValue("isGenIccIdAuthKeySuccess:", TAG,
                        IccIdLoginAuthKeyManager.getInstance().genIccIdAuthKey(iccid));
                latch.countDown();
            }
        });
        try {
            // await returns false on timeout, so the log prints isTimeout true when generation
            // took longer than 500 ms.
            VLog.i(TAG, "genkey await isTimeout: " + !latch.await(500L, TimeUnit.MILLISECONDS));
        } catch (InterruptedException e) {
            VLog.e(TAG, "countDownLatch: ", e);
        }
    }

    /**
     * True only while a login is running and the MNO verify bit 0x20000 is set. OneKeyTimeTask
     * skips its poll in that case.
     */
    public static boolean isMnoVerifyRunning(LoginOneKeyPresenter presenter) {
        return presenter.isDoingLogin() && (presenter.loginStageFlags & 0x20000) != 0;
    }

    /**
     * Called when a message-center number request answers. It returns true only when the
     * pre-request bean has the same uuid and was cancelled; the caller then ignores the answer and
     * the bean is dropped. A matching bean that is not cancelled only loses its future reference.
     */
    public static boolean clearPreUpSmsBean(LoginOneKeyPresenter presenter, String uuid) {
        OneKeyLoginPreUpSmsRequestBean requestBean = presenter.preUpSmsRequestBean;
        if (requestBean != null && TextUtils.equals(uuid, requestBean.getOneKeyLoginUUID())) {
            // upSmsFuture is cleared only if it still points at the pre-request's future, so a
            // newer request started by the click keeps its reference.
            if (presenter.preUpSmsRequestBean.getPreRequestFuture() == presenter.upSmsFuture) {
                presenter.upSmsFuture = null;
            }
            presenter.preUpSmsRequestBean.setPreRequestFuture(null);
            if (presenter.preUpSmsRequestBean.isCanceled()) {
                presenter.preUpSmsRequestBean = null;
                return true;
            }
        }
        return false;
    }

    /**
     * The history write runs on the cached executor so the caller is not blocked. A null entry is
     * skipped.
     */
    public static void updateHistoryData(LoginOneKeyPresenter presenter, AccountHistoryData accountHistoryData) {
        CommonUtils.logByMode(TAG, "updateHisData is(),historyBean=" + accountHistoryData);
        if (accountHistoryData != null) {
            ThreadPools.getCachedExecutor().submit((Runnable) () -> OnekeyFingerHistoryManager.getInstance().addHistory(accountHistoryData));
        }
    }

    /**
     * Formats a stage bit for logs; for example 262144 gives "0x40000".
     */
    public static String toHexFlag(int key) {
        return "0x" + Integer.toHexString(key);
    }

    /**
     * Records the verify failure code for reportMnoVerifyCost, then joins onMnoTokenStepFailed on
     * the shared failure path in onMnoVerifyFailed.
     */
    public final void onMnoVerifyStepFailed(int simId, String code, String uuid) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("onMnoVerifyStepFailed, code: ", code, TAG);
        mnoFailureCode = code;
        onMnoVerifyFailed(simId, code, uuid);
    }

    /**
     * Ends the UI side of a login. It stops all polling listeners, shows an optional message,
     * re-enables the buttons after a failure, and clears this presenter from LastPresenterHolder.
     */
    public final void finishLoginUi(String msg, boolean isSuccess) {
        cancelAllListeners();
        if (this.activity != null) {
            if (!TextUtils.isEmpty(msg)) {
                this.activity.showResultCode(0, msg);
            }
            // On failure the buttons and the one-key label are restored. The SIM switch is shown
            // and enabled only when both SIMs are ready.
            if (!isSuccess) {
                LoginOneKeyCommonActivity view = this.activity;
                view.loginByAccount.setEnabled(true);
                view.loginByMsgText.setEnabled(true);
                view.oneKeyLoginButton.setEnabled(true);
                view.oneKeyLoginButton.setText(view.getText(com.evmerel.account.R.string.setup_one_key_login_reg));
                if (view.isDualSimReady()) {
                    view.switchSimButton.setVisibility(View.VISIBLE);
                    view.switchSimLayout.setEnabled(true);
                } else {
                    view.switchSimLayout.setEnabled(false);
                }
            }
        }
        // Clearing the holder means a later presenter will not try to cancel this finished login.
        LastPresenterHolder.currentPresenter = null;
        // Both updates remove their runnables only while loginState is still 1. If finishLogin has
        // already run, they return early.
        updateTimeoutFallbackExecution(true);
        updateAccMnoTokenExecution(true);
        MainHandlerHolder.getMainHandler().removeCallbacks(uiTimeoutRunnable);
    }

    /**
     * 获取注册解绑信息
     */
    public final void requestRegUnbind(String randomNum) {
        // Posts the account and a random number to the unbind endpoint. A code of 0 leads to
        // showLoginSuccess; any other code shows the server message.
        LoginOneKeyCommonActivity view = this.activity;
        if (view != null) {
            view.setAccountName("");
        }
        HashMap<String, String> params = new HashMap<>();
        UrlHelpers.putParam("bizCode", "BC0096", params);
        UrlHelpers.putParam("account", account, params);
        UrlHelpers.putParam("regionCode", "CN", params);
        UrlHelpers.putParam("areaCode", "86", params);
        UrlHelpers.putParam("randomNum", randomNum, params);
        regUnbindFuture = OkHttpManager.getInstance()
                .submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/register/regUnbind", params,
                new CallBack<DataRsp<AccountInfoEx>>() {
            // On network failure the dialog is shown and the loading indicator dismissed. Nothing
            // else changes.
            @Override
            public void onFailure(Call call, Exception e) {
                LoginOneKeyPresenter presenter = LoginOneKeyPresenter.this;
                LoginOneKeyCommonActivity view = presenter.activity;
                if (view != null) {
                    view.showDialog();
                    presenter.activity.dismissLoading();
                }
                VLog.e(TAG, "", e);
            }

            @Override
            public void onResponse(Response response, String json, DataRsp<AccountInfoEx> accountInfoRsp) {
                LoginOneKeyPresenter presenter = LoginOneKeyPresenter.this;
                LoginOneKeyCommonActivity view = presenter.activity;
                if (view != null) {
                    view.showDialog();
                }
                // A null response returns after the dialog is shown, leaving the page as it is.
                if (accountInfoRsp == null) {
                    return;
                }
                int code = accountInfoRsp.getCode();
                String msg = accountInfoRsp.getMsg();
                AccountInfoEx accountInfo = accountInfoRsp.mData;
                if (code != 0) {
                    LoginOneKeyCommonActivity currentView = presenter.activity;
                    if (currentView != null) {
                        currentView.showResultCode(0, msg);
                    }
                } else {
                    presenter.showLoginSuccess(accountInfo);
                }
            }
        }, false);
    }

    /**
     * Asks the server whether a privacy pop-up is needed before one-key registration. Any answer
     * other than 15065, an unparsable body or a network failure starts the one-key flow on the
     * current SIM.
     */
    public final void noRegisterPrivacyCheck(String phoneAccount) {
        HashMap<String, String> params = new HashMap<>();
        LoginOneKeyCommonActivity view = this.activity;
        if (view != null) {
            view.buildRequest(params);
        }
        privacyCheckFuture = RequestTextHelpers.putTwoAndGetHttp(params, "account", phoneAccount, "areaCode", "86")
                .submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/privacy/popCheck", params,
                new CallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LoginOneKeyPresenter presenter = LoginOneKeyPresenter.this;
                presenter.privacyCheckFuture = null;
                VLog.e(TAG, "noRegisterPrivacyCheck onFailure:", e);
                LoginOneKeyCommonActivity view = presenter.activity;
                if (view != null) {
                    view.startOneKeyFlow(view.currentSimId);
                }
            }

            @Override
            public void onResponse(Response response, String json, String rspBody) {
                LoginOneKeyPresenter presenter = LoginOneKeyPresenter.this;
                presenter.privacyCheckFuture = null;
                // An empty body or a detached activity does nothing, so neither the dialog nor the
                // flow starts.
                if (!TextUtils.isEmpty(rspBody) && presenter.activity != null) {
                    try {
                        // For 15065 the register-privacy dialog opens only while the one-key
                        // button is enabled, which means no login is running.
                        if (new JSONObject(rspBody).optInt("code") == 15065) {
                            LoginOneKeyCommonActivity view = presenter.activity;
                            if (view.oneKeyLoginButton.isEnabled()) {
                                view.setRegisterMethodType("1");
                                view.showPrivacyPop = true;
                                view.showRegisterPrivacyDialog(view);
                            }
                        } else {
                            presenter.activity.startOneKeyFlow(presenter.activity.currentSimId);
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, "", e);
                        presenter.activity.startOneKeyFlow(presenter.activity.currentSimId);
                    }
                }
            }
        }, false);
        // 超时后取消隐私检查请求
        MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
            @Override
            public final void safeRun() {
                // Runs 5 seconds after the request. Both callbacks clear privacyCheckFuture, so
                // after any answer this does nothing; otherwise the underlying Call is cancelled.
                try {
                    Future<Call> future = LoginOneKeyPresenter.this.privacyCheckFuture;
                    if (future != null) {
                        future.get().cancel();
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                }
            }
        }, 5000L);
    }

    /**
     * Ignored unless loginState is 1. It clears only the given bits; for example flags 0x300 with
     * key 0x100 become 0x200.
     */
    public final void removeLoginStageFlag(int key) {
        if (isDoingLogin()) {
            VLog.i(TAG, "removeDoingLoginStageFlag. flag: " + toHexFlag(key) + "; current flag: " + toHexFlag(loginStageFlags));
            loginStageFlags = ~key & loginStageFlags;
            CommonUtils.logByMode(TAG, "removeDoingLoginStageFlag done. current flag: " + toHexFlag(loginStageFlags));
        }
    }

    /**
     * Reports result 4, used when the server answered with a verify or redirect code rather than a
     * plain success or cancel.
     */
    public final void finishLoginByRequest(int simId, String resultCode, String uuid, String accountName) {
        finishLogin(resultCode, 4, simId, uuid, false, accountName);
    }

    /**
     * Sends the user and device level reported by the server with the response code. It does
     * nothing without an attached activity.
     */
    public final void reportUserAndDeviceLevel(int returnCode, String returnValueLevel) {
        LoginOneKeyCommonActivity view = this.activity;
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            params.put("code", String.valueOf(returnCode));
            params.put("valueLevel", returnValueLevel);
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.LOGIN_USER_AND_DEVICE_LEVEL;
            String timestamp = String.valueOf(System.currentTimeMillis());
            reportHelper.reportImmediateEvent(constants, timestamp, "0", params, true);
        }
    }

    /**
     * Copies reportParams so the shared map is not changed. Elapsed time counts from
     * mnoVerifyStartTime, and activity != null tells the report whether the page was shown.
     */
    public final void reportMnoVerifyCost(int simId, boolean success) {
        HashMap<String, String> params = new HashMap<>(reportParams);
        UVerifyWrapper.getInstance().reportVerifyResult(params, success, simId, mnoVerifyTriggered,
                System.currentTimeMillis() - mnoVerifyStartTime, mnoGetTokenCost, mnoVerifyCost,
                mnoVerifyReason, mnoTokenReason, mnoFailureCode, activity != null, checkAllowForceInCellular());
    }

    /**
     * Reports result 2 with an empty phone number and marks the login finished.
     */
    public final void cancelLoginWithReason(int simId, String resultCode, String uuid) {
        finishLogin(resultCode, 2, simId, uuid, false, "");
    }

    /**
     * Reports, then resets state. loginState becomes 3 and the holder is cleared, so most stage
     * logic stops and a new presenter will not cancel this one. The three flags are cleared for a
     * later run.
     */
    public final void finishLogin(String reason, int result, int simId, String uuid, boolean isRegister, String imsNum) {
        reportLoginResult(reason, result, simId, uuid, isRegister, imsNum);
        VLog.i(TAG, "mark finished. presenter: " + this);
        loginState = 3;
        LastPresenterHolder.currentPresenter = null;
        pendingFinish = false;
        loginResultReported = false;
        isIccidRequestResponse = false;
    }

    /**
     * Reports page entry once per pageInReported cycle, and only with an activity attached and
     * privacy agreed.
     */
    public final void reportPageIn(int loginType, String widgetGroup, String widgetState) {
        if (activity != null && !pageInReported && PrivacyUtils.isPrivacyAgreed()) {
            HashMap<String, String> params = activity.getCommonParams();
            if (!TextUtils.isEmpty(widgetGroup)) {
                params.put("widget_group", widgetGroup);
            }
            if (!TextUtils.isEmpty(widgetState)) {
                params.put("widget_state", widgetState);
            }
            params.put("type", String.valueOf(loginType));
            putCommonReportParams(params);
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.ID_ONE_KEY_PAGE_IN;
            reportHelper.reportTraceEvent(true, constants, params);
            pageInReported = true;
        }
    }

    /**
     * Builds the one-key result event from reportParams plus stage costs, reasons, SIM and network
     * state. It also compares the number returned by the server (imsNum) with the SIM number.
     */
    public final void reportLoginResult(String reason, int result, int simId, String uuidForEncrypt,
                                        boolean isRegister, String imsNum) {
        HashMap<String, String> params = new HashMap<>(reportParams);
        androidx.appcompat.widget.RequestParamTextHelpers.putTwo(result, params, "issuc", "costtime",
                loginStartTime != 0L ? String.valueOf(System.currentTimeMillis() - loginStartTime) : "0");
        MsgCenterInfo info = this.msgCenterInfo;
        // Without a message-center answer, degrade and messageId are sent as empty strings.
        if (info != null) {
            params.put("degrade", String.valueOf(info.getDegrade()));
            params.put("messageId", this.msgCenterInfo.getMessageId());
        } else {
            params.put("degrade", "");
            params.put("messageId", "");
        }
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        } else {
            params.put("reason", "null");
        }
        // Only timeout "4" sends details. It is an underscore-joined string starting
        // uuid_loginStart_smsSendTime, with the query start and end times, the current time, the
        // last polling state and the network type name added by the helpers.
        if ("4".equals(reason)) {
            String loginStart = String.valueOf(loginStartTime);
            String networkTypeName = NetUtil.getNetworkTypeName(BaseLib.getContext());
            String lastPollingStateValue = String.valueOf(lastPollingState);
            String smsSendTimeValue = String.valueOf(smsSendTime);
            String lastQueryStartTimeValue = String.valueOf(lastQueryStartTime);
            String lastQueryEndTimeValue = String.valueOf(lastQueryEndTime);
            String timestamp = String.valueOf(System.currentTimeMillis());
            StringBuilder builder = new StringBuilder();
            builder.append(uuidForEncrypt);
            builder.append("_");
            builder.append(loginStart);
            builder.append("_");
            builder.append(smsSendTimeValue);
            androidx.activity.result.TextLogHelpers.appendFour(builder, "_", lastQueryStartTimeValue, "_", lastQueryEndTimeValue);
            androidx.activity.result.TextLogHelpers.appendFour(builder, "_", timestamp, "_", lastPollingStateValue);
            params.put("details", androidx.constraintlayout.core.parser.AuthInfoTextHelpers.appendPairToText("_", networkTypeName, builder));
            params.put("lastPollingState", String.valueOf(lastPollingState));
        } else {
            params.put("details", "null");
            params.put("lastPollingState", "null");
        }
        if (!TextUtils.isEmpty(uuidForEncrypt)) {
            params.put("uuid", uuidForEncrypt);
        } else {
            params.put("uuid", "null");
        }
        OneKeyLoginTypeBean bean = loginTypeBean;
        //登录方式
        params.put("type", String.valueOf(bean.getLoginType()));
        //卡的运营商
        params.put("operator_type", String.valueOf(SimInfoHelper.getInstance().getOperatorType(simId)));
        // Network type is sent one higher than NetUtil returns, matching the one-based slot fields
        // below.
        params.put("data_net_type", String.valueOf(NetUtil.getNetworkType(BaseLib.getContext()) + 1));
        boolean mobileDataEnabled = SimInfoHelper.getInstance().isMobileDataEnabled();
        // Yes/no fields use "1" for yes and "2" for no.
        String notValue = "2";
        params.put("mobile_data_enable", mobileDataEnabled ? "1" : "2");
        int dataSimId = SimInfoHelper.getInstance().getDataSimSlot();
        // Slots are reported one-based, so slot 0 appears as "1".
        params.put("login_sim", String.valueOf(simId + 1));
        params.put("sms_sim", String.valueOf(SimInfoHelper.getInstance().getDefaultMsgNum() + 1));
        params.put("data_sim", String.valueOf(dataSimId + 1));
        params.put("isTriggerAccMnoToken", accMnoTokenTriggered ? "1" : "2");
        params.put("isTriggerMnoVerify", mnoVerifyTriggered ? "1" : "2");
        params.put("isRestoreLogin", presenterCount > 1 ? "1" : "2");
        params.put("isFallbackDataNetwork", checkAllowForceInCellular() ? "1" : "2");
        params.put("fallbackDataNetworkAPI", fallbackDataNetworkApi);
        params.put("cost_iccid", String.valueOf(iccidCostTime));
        params.put("cost_upSmsNum", String.valueOf(upSmsCostTime));
        params.put("cost_sendMsg", String.valueOf(sendMsgCostTime));
        params.put("cost_loopQueryAvg", String.valueOf(loopQueryAvgCost));
        params.put("cost_mnoGetToken", String.valueOf(mnoGetTokenCost));
        params.put("cost_mnoVerify", String.valueOf(mnoVerifyCost));
        params.put("reason_iccid", iccidReason);
        params.put("reason_upsms", upSmsReason);
        params.put("reason_mnoverify", mnoVerifyReason);
        SimStateBean simStateBean = bean.getSimStateBean();
        if (simStateBean != null) {
            params.put("networkType", String.valueOf(simStateBean.mNetworkType));
            params.put("signalStrength", String.valueOf(simStateBean.mSignalStrengthValue));
            params.put("serviceState", String.valueOf(simStateBean.mServiceStateCode));
        } else {
            params.put("serviceState", String.valueOf(SimInfoHelper.getInstance().getServiceState2(simId)));
        }
        params.put("login_degrade", bean.getLoginFallbackType());
        params.put("degrade_reason", bean.getFallbackReason());
        // With one SIM the data SIM always counts as matching. With two, it matches only when the
        // data slot is the login slot.
        if (bean.isDoubleSim()) {
            params.put("mobile_data_fit", dataSimId == simId ? "1" : "2");
        } else {
            params.put("mobile_data_fit", "1");
        }
        // double_sim is "2" for two SIMs and "1" for one, the reverse of the 1/2 yes/no fields.
        params.put("double_sim", bean.isDoubleSim() ? "2" : "1");
        params.put("background_login", activity != null ? "1" : "2");
        //从手机sim卡上获取的手机号码的前七位
        String propNo = FunctionUtils.removeAreaCode(SimInfoHelper.getInstance().getSimNumberCompat(simId));
        params.put("isRegister", isRegister ? "1" : notValue);
        // Only an 11-digit number, after the area code is removed, yields a 7-digit prefix;
        // anything else reports "null".
        if (!TextUtils.isEmpty(propNo) && propNo.length() == 11) {
            params.put("phNm7", TextUtils.substring(propNo, 0, 7));
        } else {
            params.put("phNm7", "null");
        }
        // Checked in order: 1 when the numbers match, 3 when imsNum is empty, 0 when the SIM
        // number is empty, otherwise 2. Two empty numbers therefore report 3.
        if (!TextUtils.isEmpty(imsNum) && imsNum.equals(propNo)) {
            params.put("IMS_phonenum", String.valueOf(1));
        } else if (TextUtils.isEmpty(imsNum)) {
            params.put("IMS_phonenum", String.valueOf(3));
        } else if (TextUtils.isEmpty(propNo)) {
            params.put("IMS_phonenum", String.valueOf(0));
        } else {
            params.put("IMS_phonenum", String.valueOf(2));
            // On a number mismatch on API 33 and above, the stored ICCID credentials for the slot
            // are overwritten with an empty string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                VLog.w(TAG, "check login phonenum not same as ims. clear iccidCredentials.");
                IccIdLoginAuthKeyManager.getInstance().saveIccidCredentials(getIccidBySimId(simId), "");
            }
        }
        putCommonReportParams(params);
        ReportSingleton.getInstance();
        ReportConstants constants = ReportConstants.ID_ONE_KEY_LOG_RESULT;
        reportHelper.reportTraceEvent(true, constants, params);
    }

    /**
     * 上行拿到中心号码后推送sms
     */
    public final void sendLoginSmsAndPoll(int simId, String iccid, String uuid) {
        // Moves from "waiting for message-center number" (0x100) to loop query (0x200). It starts
        // the countdown, sends the login SMS when a center number and uuid exist, and starts
        // polling either way.
        removeLoginStageFlag(256);
        // The key is generated before polling because each poll adds signed ICCID parameters once
        // the key exists.
        tryGenerateIccidAuthKeySync(iccid);
        addLoginStageFlag(512);
        // lastLoopTime marks the loop start for the MNO timeout. The countdown started on the next
        // line runs for totalTime with a 1 s tick.
        lastLoopTime = System.currentTimeMillis();
        (loginCountDownTimer = new LoginCountDownTimer(totalTime, simId, uuid)).start();
        Context context = (Context) this.target;
        // Without msgCenterInfo no SMS is sent and smsSendTime keeps its old value, but polling is
        // still scheduled below.
        if (msgCenterInfo != null) {
            smsSendTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(msgCenterInfo.getMsgCenterNumber()) && !TextUtils.isEmpty(uuid)) {
                try {
                    // The SENT receiver is registered once per send. On API 33 and above a helper
                    // registers it as a private receiver; older APIs use a plain registration.
                    if (!smsReceiverRegistered) {
                        smsReceiverRegistered = true;
                        // 注册短信发送结果广播
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            androidx.appcompat.widget.ReceiverRegistration.registerPrivateReceiver(context, smsReceiver,
                                    new IntentFilter("android.intent.action.SENT_SMS_ACTION"));
                        } else {
                            context.registerReceiver(smsReceiver, new IntentFilter("android.intent.action.SENT_SMS_ACTION"));
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                }
                // Degrade mode 1 sends the same "loginType:" text with uuid and send time used as
                // messageContent in requestUpSmsCenterNumber. Otherwise the content is
                // messageVersion,messageId,serverTimestamp.
                String content = msgCenterInfo.getDegrade() == 1
                        ? androidx.activity.result.TextLogHelpers.builderOf3("loginType:", uuid, ",").append(smsSendTime).toString()
                        : msgCenterInfo.getMessageVersion() + "," + msgCenterInfo.getMessageId() + ","
                        + msgCenterInfo.getServerTimestamp();
                // The SENT intent is limited to this package and carries messageId, server
                // timestamp, uuid and slot, which SmsBroadcastReceiver reads back.
                Intent sendIntent = new Intent("android.intent.action.SENT_SMS_ACTION");
                sendIntent.setPackage(context.getPackageName());
                sendIntent.putExtra("messageId", msgCenterInfo.getMessageId());
                sendIntent.putExtra("serverTimestamp", String.valueOf(msgCenterInfo.getServerTimestamp()));
                sendIntent.putExtra("uuid", uuid);
                sendIntent.putExtra("simId", simId);
                // Request code 0 with FLAG_UPDATE_CURRENT makes each send reuse one PendingIntent
                // and replace its extras with this send's values.
                PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, sendIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                SimInfoHelper simStateManager = SimInfoHelper.getInstance();
                String msgCenterNumber = msgCenterInfo.getMsgCenterNumber();
                int subscriptionId = simStateManager.getSubId(simId);
                // The SMS goes out on the subscription of the chosen slot. A send exception is
                // only logged, and polling still starts.
                try {
                    SmsManager.getSmsManagerForSubscriptionId(subscriptionId)
                            .sendTextMessage(msgCenterNumber, null, content, sentIntent, null);
                } catch (Exception e) {
                    VLog.e("SimInfoHelper", "Couldn't send SMS message: ", e);
                }
            }
        }
        VLog.i(TAG, "getMsgStatus");
        // A task left from an earlier send is cancelled so only one poller runs per presenter.
        OneKeyTimeTask lastTask = oneKeyTimeTask;
        if (lastTask != null) {
            lastTask.cancel();
        }
        OneKeyTimeTask task = oneKeyTimeTask = new OneKeyTimeTask(simId, this, uuid);
        // First poll after 2 s, then every 2 s, on the Timer thread.
        timer.schedule(task, 2000L, 2000L);
        // The pre-request bean has been used, so it is dropped and a later
        // requestUpSmsCenterNumber will not reuse it.
        preUpSmsRequestBean = null;
        MainHandlerHolder.getMainHandler().removeCallbacks(uiTimeoutRunnable);
    }

    /**
     * Fire-and-forget registration request; its callback only logs the outcome.
     */
    public final void requestUpSmsRegister(String randomNum) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(null)) {
            CommonParamsPassWordImpl.getInstance().addCommonParams(null, params);
        }
        if (!TextUtils.isEmpty(randomNum)) {
            params.put("randomNum", randomNum);
        }
        LoginOneKeyCommonActivity view = this.activity;
        HashMap<String, String> requestParams = view != null ? (HashMap<String, String>) view.buildRequest(params) : params;
        OkHttpManager.getInstance()
                .submitAsyncWithRetry(Method.POST, "https://usrsys.example/usrprd/v5/upSmsRegisterP2", requestParams,
                new UpSmsRegisterCallback(this), checkAllowRetryInCellular(), checkAllowForceInCellular());
    }

    /**
     * Ends the UI as not finished, then hands the returned random number (or "") and the request
     * params to the activity for its extra verification step.
     */
    public final void handleLoginVerifyResult(AccountInfoEx accountInfo, String loginPoint, HashMap<String, String> params) {
        String empty = "";
        finishLoginUi("", false);
        if (activity != null) {
            String returnRandomNum = accountInfo != null ? accountInfo.getRandomNum() : empty;
            activity.onLoginRequest(returnRandomNum, loginPoint, params);
        }
    }

    /**
     * 走后台登录完成流程
     */
    public final void completeBackgroundLogin(int simId, AccountInfoEx accountInfoEx, String uuid) {
        // Success path when no activity is attached. It reports success, saves the account,
        // notifies listeners, closes other login pages and stores any returned ICCID credentials.
        // A null account returns before anything is reported.
        VLog.i(TAG, "turnLoginOneKeyBackgroundSuccess enter ");
        if (accountInfoEx == null) {
            return;
        }
        String phoneNum = accountInfoEx.getPhoneNum();
        // Result 1 means success. The register flag and returned phone number go into the report,
        // where the number is compared with the SIM number.
        finishLogin(null, 1, simId, uuid, accountInfoEx.getIsLoginOneKeyRegister(), phoneNum);
        //保存登录信息
        LoginStateManager accountManager = LoginStateManager.getInstance();
        String scene = this.loginScene;
        String entry = this.entryPoint;
        String savePhoneNum = accountInfoEx.getPhoneNum();
        CommonUtils.logByMode("VivoAccountManager", "onUserLogin, stat: -1");
        accountInfoEx.setAccountpwd(accountManager.accountPassword);
        int stat;
        // A successful save sends the login broadcast and notifies with stat -1; a failed save
        // notifies with stat 0 and sends no broadcast.
        if (accountManager.accountManager.saveAccount(accountInfoEx, "login_success_save", 2001, savePhoneNum)) {
            LoginNotifyHelper.sendLoginBroadcastDirect2(1, scene, entry);
            stat = -1;
        } else {
            stat = 0;
        }
        accountManager.notifyLoginState(stat, accountInfoEx);
        LoginGuideManager.getInstance().finishOtherActivities(null);
        // Returned credentials are stored under the login slot's ICCID so a later login on that
        // SIM can choose ICCID login.
        if (!TextUtils.isEmpty(accountInfoEx.getIccidCredentials())) {
            CommonUtils.logByMode(TAG, "save cred.");
            IccIdLoginAuthKeyManager.getInstance().saveIccidCredentials(
                    getIccidBySimId(simId), accountInfoEx.getIccidCredentials());
        } else {
            CommonUtils.logByMode(TAG, "check has no cred.");
        }
    }

    /**
     * Passes degrade mode and message id to the activity. Without a message-center answer these
     * are 0 and "".
     */
    public final void showLoginSuccess(AccountInfoEx accountInfo) {
        if (activity != null) {
            MsgCenterInfo info = this.msgCenterInfo;
            int degrade;
            String activePop;
            if (info != null) {
                degrade = info.getDegrade();
                activePop = this.msgCenterInfo.getMessageId();
            } else {
                degrade = 0;
                activePop = "";
            }
            activity.handleAccountResult(degrade, accountInfo, activePop);
        }
    }

    /**
     * Unregisters only if registered. Any exception from unregisterReceiver is logged and the flag
     * stays set.
     */
    public final void unregisterSmsReceiver() {
        try {
            if (smsReceiverRegistered) {
                ((Context) target).unregisterReceiver(smsReceiver);
                smsReceiverRegistered = false;
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Schedules or removes the one-shot token pre-acquisition at loginStartTime + totalTime −
     * accMnoAcquireTime. It does nothing outside a running login or when pre-acquisition is not
     * supported.
     */
    public final void updateAccMnoTokenExecution(boolean cancel) {
        if (!isDoingLogin()) {
            CommonUtils.logByMode(TAG, "updateAccPreTokenAcquireExecution, check not in doing login state. skip.");
            return;
        }
        if (!checkSupportAccMnoTokenPreAcquire()) {
            CommonUtils.logByMode(TAG, "updateAccPreTokenAcquireExecution, check not support. skip.");
            return;
        }
        long acquireTime = this.accMnoAcquireTime;
        long minDelay = 0L;
        AccMnoTokenPreAcquireRunnable runnable = accMnoTokenRunnable;
        if (acquireTime <= 0L) {
            CommonUtils.logByMode(TAG, "updateAccPreTokenAcquireExecution, check config close. cancel acc.");
            MainHandlerHolder.getMainHandler().removeCallbacks(runnable);
            return;
        }
        long tNow = System.currentTimeMillis();
        // A negative budget means the acceleration could not finish within totalTime, so any
        // posted run is removed.
        long maxEndTime = totalTime - this.accMnoAcquireTime;
        if (maxEndTime < 0L) {
            CommonUtils.logByMode(TAG,
                    "updateAccPreTokenAcquireExecution, check total time less then estimate acceleration max cost. cancel acc");
            MainHandlerHolder.getMainHandler().removeCallbacks(runnable);
            return;
        }
        // With defaults, 20000 − 10000 gives 10000. Called 2000 ms after start, remain is 8000, so
        // the runnable runs 10 s into the login; a negative remain runs it at once.
        long remain = loginStartTime + maxEndTime - tNow;
        if (cancel) {
            CommonUtils.logByMode(TAG,
                    "updateAccPreTokenAcquireExecution, clear execution, totalTime: " + totalTime + "; remain exec: " + remain);
            MainHandlerHolder.getMainHandler().removeCallbacks(runnable);
            return;
        }
        // The runnable is reposted only while it has not executed. startOneKeyLogin resets
        // executed for each login.
        if (!runnable.executed) {
            CommonUtils.logByMode(TAG, "updateAccPreTokenAcquireExecution, totalTime: " + totalTime + "; delay: " + remain);
            long delay = remain >= 0L ? remain : minDelay;
            MainHandlerHolder.getMainHandler().removeCallbacks(runnable);
            MainHandlerHolder.getMainHandler().postDelayed(runnable, delay);
        } else {
            CommonUtils.logByMode(TAG, "updateAccPreTokenAcquireExecution skip. already run.");
        }
    }

    /**
     * Schedules or removes the proof-timeout fallback at loginStartTime + totalTime + 3000. It
     * does nothing outside a running login or when MNO verify is not supported.
     */
    public final void updateTimeoutFallbackExecution(boolean cancel) {
        if (!isDoingLogin()) {
            CommonUtils.logByMode(TAG,
                    "updateTimeoutFallbackProofExecution, check not in doing login state. skip.");
            return;
        }
        if (!checkSupportMnoVerify()) {
            CommonUtils.logByMode(TAG, "updateTimeoutFallbackProofExecution, check not support. skip.");
            return;
        }
        long tNow = System.currentTimeMillis();
        // Called right at start, remain is 20000 + 3000 = 23000 ms. A call made after that point
        // gives a negative remain, which is clamped to 0 below.
        long remain = loginStartTime + totalTime + 3000L - tNow;
        TimeoutFallbackProofRunnable runnable = timeoutFallbackRunnable;
        if (cancel) {
            CommonUtils.logByMode(TAG,
                    "updateTimeoutFallbackProofExecution, clear execution, totalTime: " + totalTime + "; remain exec: " + remain);
            MainHandlerHolder.getMainHandler().removeCallbacks(runnable);
            return;
        }
        if (!runnable.executed) {
            CommonUtils.logByMode(TAG, "updateTimeoutFallbackProofExecution, totalTime: " + totalTime + "; delay: " + remain);
            long delay = remain < 0L ? 0L : remain;
            MainHandlerHolder.getMainHandler().removeCallbacks(runnable);
            MainHandlerHolder.getMainHandler().postDelayed(runnable, delay);
        } else {
            CommonUtils.logByMode(TAG, "updateTimeoutFallbackProofExecution skip. already run.");
        }
    }

    /**
     * Ignored unless loginState is 1. Besides setting the bit, some keys clear the stages they
     * end.
     */
    public final void addLoginStageFlag(int key) {
        if (isDoingLogin()) {
            VLog.i(TAG, "addDoingLoginStageFlag. flag: " + toHexFlag(key) + "; current flag: " + toHexFlag(loginStageFlags));
            loginStageFlags |= key;
            // 0x2 clears ICCID waiting (0x1). 0x1000 (login failed) clears every up-SMS stage bit.
            // 0x40000 (MNO done) clears the token and verify bits, which ends isInMnoStage and
            // isMnoVerifyRunning.
            if (key != 2) {
                if (key != 4096) {
                    if (key == 262144) {
                        removeLoginStageFlag(65536);
                        removeLoginStageFlag(131072);
                    }
                } else {
                    removeLoginStageFlag(256);
                    removeLoginStageFlag(512);
                    removeLoginStageFlag(2048);
                    removeLoginStageFlag(1024);
                }
            } else {
                removeLoginStageFlag(1);
            }
            CommonUtils.logByMode(TAG, "addDoingLoginStageFlag done. current flag: " + toHexFlag(loginStageFlags));
        }
    }

    /**
     * Adds ICCID auth fields for polling. The signature covers iccid_ufsid_timestamp_uuid, and the
     * same timestamp is sent so the server can rebuild the string. uuid is added only if the map
     * lacks it.
     */
    public final void putIccidAuthParams(String uuid, HashMap<String, String> params) {
        String[] signParts = new String[4];
        long timeStampValue = System.currentTimeMillis();
        OneKeyLoginTypeBean bean = loginTypeBean;
        String currentIccid = signParts[0] = bean.getCurrentIccid();
        signParts[1] = SystemUtils.getUfsid();
        signParts[2] = String.valueOf(timeStampValue);
        signParts[3] = uuid;
        String dataString = TextUtils.join("_", signParts);
        params.put("sign", IccIdLoginAuthKeyManager.getInstance().signIccid(dataString, currentIccid));
        params.put("iccid", bean.getCurrentIccid());
        params.put("certs", IccIdLoginAuthKeyManager.getInstance().getCertificateChains(bean.getCurrentIccid()));
        params.put("timeStamp", String.valueOf(timeStampValue));
        if (!params.containsKey("uuid")) {
            params.put("uuid", uuid);
        }
    }

    /**
     * Adds the setup-wizard flag and SIM event params, but only to a non-empty map; an empty map
     * is left unchanged.
     */
    public final void putCommonReportParams(HashMap<String, String> params) {
        if (CollectionUtils.isNotEmpty(params)) {
            params.put("isInSetupwizard", isInSetupWizard ? "1" : "0");
            params.putAll(LoginUtils.getSimEventParams());
        }
    }

    /**
     * 取消一键登陆的监听
     */
    public final void cancelAllListeners() {
        // Stops everything that can still advance the up-SMS path: the polling task, the in-flight
        // poll, the countdown, the SENT receiver and the 120 s background loop with its 0x400 bit.
        VLog.i(TAG, "cancelAllListener enter ");
        OneKeyTimeTask task = oneKeyTimeTask;
        if (task != null) {
            task.cancel();
            oneKeyTimeTask = null;
        }
        BasePresenter.cancelFuture(pollingFuture);
        CountDownTimer countDownTimer = loginCountDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            loginCountDownTimer = null;
        }
        unregisterSmsReceiver();
        if (backgroundLoopRunnable != null) {
            MainHandlerHolder.getMainHandler().removeCallbacks(backgroundLoopRunnable);
            removeLoginStageFlag(1024);
            backgroundLoopRunnable = null;
        }
    }

    /**
     * Retry on cellular is allowed only when cellular is not already forced, a cellular network is
     * available, NetUtil reports network type 1 and mobile data is on.
     */
    public final boolean checkAllowRetryInCellular() {
        boolean allow;
        if (!checkAllowForceInCellular() && OkHttpManager.getInstance().isCellularNetworkAvailable()) {
            int networkType = NetUtil.getNetworkType(BaseLib.getContext());
            allow = true;
            if (networkType != 1 || !SimInfoHelper.getInstance().isMobileDataEnabled()) {
                allow = false;
            }
        } else {
            allow = false;
        }
        androidx.fragment.app.BuilderParamLogHelpers.logValue("checkAllowRetryInCellular: ", TAG, allow);
        return allow;
    }

    /**
     * True during the 120 s background loop of a running login.
     */
    public final boolean isBackgroundLoopRunning() {
        return isDoingLogin() && (loginStageFlags & 0x400) != 0;
    }

    /**
     * True while a running login has either the token bit 0x10000 or the verify bit 0x20000.
     * Adding 0x40000 clears both.
     */
    public final boolean isInMnoStage() {
        if (isDoingLogin()) {
            int flags = loginStageFlags;
            if ((0x20000 & flags) != 0 || (flags & 0x10000) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs the forceInCellular field set, an available cellular network and mobile data turned
     * on.
     */
    public final boolean checkAllowForceInCellular() {
        boolean allow;
        if (forceInCellular && OkHttpManager.getInstance().isCellularNetworkAvailable()
                && SimInfoHelper.getInstance().isMobileDataEnabled()) {
            allow = true;
        } else {
            allow = false;
        }
        androidx.fragment.app.BuilderParamLogHelpers.logValue("checkAllowForceInCellular: ", TAG, allow);
        return allow;
    }

    /**
     * Unlike the checks around it, this does not require a running login; the done bit stays until
     * the next start clears all flags.
     */
    public final boolean isMnoVerifyDone() {
        return (loginStageFlags & 0x40000) != 0;
    }

    public final boolean isDoingLogin() {
        return loginState == 1;
    }

    /**
     * Pre-acquisition needs MNO verify support and must not already be in the MNO stage, since a
     * running token request would make it pointless.
     */
    public final boolean checkSupportAccMnoTokenPreAcquire() {
        if (loginTypeBean == null) {
            CommonUtils.logByMode(TAG, "checkSupportAccMnoTokenPreAcquire false, not start login");
            return false;
        }
        if (!checkSupportMnoVerify()) {
            CommonUtils.logByMode(TAG, "checkSupportAccMnoTokenPreAcquire false, not support mno verify");
            return false;
        }
        if (isInMnoStage()) {
            CommonUtils.logByMode(TAG, "checkSupportAccMnoTokenPreAcquire false, already in mno stage");
            return false;
        }
        CommonUtils.logByMode(TAG, "checkSupportAccMnoTokenPreAcquire true");
        return true;
    }

    /**
     * MNO verify is refused once done, when the switch is off, or for operator type 4. It is also
     * refused without a valid +86 SIM number, with mobile data off, or on a two-SIM device whose
     * data SIM is not the login SIM.
     */
    public final boolean checkSupportMnoVerify() {
        if ((loginStageFlags & 0x40000) != 0) {
            CommonUtils.logByMode(TAG, "has already run mno verify. skip.");
            return false;
        }
        OneKeyLoginTypeBean bean = loginTypeBean;
        if (bean == null) {
            CommonUtils.logByMode(TAG, "checkSupportMnoVerify false. no bean.");
            return false;
        }
        if (!mnoVerifySwitch) {
            CommonUtils.logByMode(TAG, "checkSupportMnoVerify false. switch off.");
            return false;
        }
        int currentSimId = bean.getCurrentSimId();
        if (4 == SimInfoHelper.getInstance().getOperatorType(currentSimId)) {
            CommonUtils.logByMode(TAG, "checkSupportMnoVerify false. not support operator");
            return false;
        }
        String simNumber = FunctionUtils.removeAreaCode(SimInfoHelper.getInstance().getSimNumber(currentSimId, false));
        if (TextUtils.isEmpty(simNumber)) {
            CommonUtils.logByMode(TAG, "checkSupportMnoVerify false. no number.");
            return false;
        }
        if (!apk.zip.CommonUtils.isValidPhoneFormat(simNumber, "+86")) {
            CommonUtils.logByMode(TAG, "checkSupportMnoVerify false. illegal number.");
            return false;
        }
        if (!SimInfoHelper.getInstance().isMobileDataEnabled()) {
            CommonUtils.logByMode(TAG, "checkSupportMnoVerify false. cellular network close.");
            return false;
        }
        if (bean.isDoubleSim() && SimInfoHelper.getInstance().getDataSimSlot() != currentSimId) {
            CommonUtils.logByMode(TAG, "checkSupportMnoVerify false. login sim not same as cellular sim.");
            return false;
        }
        CommonUtils.logByMode(TAG, "checkSupportMnoVerify true");
        return true;
    }

    /**
     * Builds a new bean for the slot and returns login type 1 (ICCID) or 2 (up-SMS). Without an
     * attached activity it returns 2 at once, skipping the SIM-state query.
     */
    public final OneKeyLoginTypeBean chooseLoginTypeBySimState(int simId) {
        VLog.i(TAG, "chooseLoginTypeBySimState start:" + simId);
        simIccids = SimInfoHelper.getInstance().getIccIdMap();
        OneKeyLoginTypeBean bean = new OneKeyLoginTypeBean();
        String currentIccid = getIccidBySimId(simId);
        bean.setCurrentIccid(currentIccid);
        bean.setCurrentSimId(simId);
        LoginOneKeyCommonActivity view = this.activity;
        if (view == null) {
            CommonUtils.logByMode(TAG, "chooseLoginTypeBySimState check view null. set up sms login.");
            bean.setLoginType(2);
            return bean;
        }
        bean.setDoubleSim(view.isDualSimReady());
        CountDownLatch latch = new CountDownLatch(1);
        SimInfoHelper simStateManager = SimInfoHelper.getInstance();
        SimStateCallback callback = new SimStateCallback(bean, latch);
        // SIM state is read on the cached pool; SimStateCallback stores it in the bean and
        // releases the latch.
        ThreadPools.getCachedExecutor().execute(new SimStateTask(simStateManager, simId, callback));
        IccIdLoginAuthKeyManager.getInstance();
        String iccidCredentials = AccountPreferencesHelper.getString2(BaseLib.getContext(), currentIccid);
        try {
            // The await result is ignored. If SIM state is not ready within 500 ms, simStateBean
            // is null and up-SMS login is chosen.
            latch.await(500L, TimeUnit.MILLISECONDS);
            SimStateBean simStateBean = bean.getSimStateBean();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !TextUtils.isEmpty(iccidCredentials) && simStateBean != null) {
                int serviceStateCode = simStateBean.mServiceStateCode;
                int networkType = simStateBean.mNetworkType;
                int signalStrength = simStateBean.mSignalStrengthValue;
                VLog.i(TAG, "serviceState:" + serviceStateCode);
                // ICCID login needs API 28 or above, stored credentials, service state 0, network
                // type 13 or 20, and signal of at least −110. For example, −112 falls back to
                // up-SMS.
                if (serviceStateCode == 0 && (networkType == 13 || networkType == 20) && signalStrength >= -110) {
                    CommonUtils.logByMode(TAG, "chooseLoginTypeBySimState, set iccid login.");
                    bean.setLoginType(1);
                    bean.setIccidCredentials(iccidCredentials);
                    return bean;
                }
            }
            CommonUtils.logByMode(TAG, "chooseLoginTypeBySimState, set upsms login.");
            bean.setLoginType(2);
            return bean;
        } catch (Exception e) {
            VLog.e(TAG, "chooseLoginTypeBySimState, exception. set upsms login", e);
            bean.setLoginType(2);
            return bean;
        }
    }

    /**
     * 开始登录後调用这个
     */
    public final void startOneKeyLogin(int simId, String cryptKey, HashMap jsonContent) {
        // Starts a login. It resets per-run state, registers in LastPresenterHolder, chooses the
        // login type and starts ICCID or up-SMS login. Then it reports the click and schedules the
        // timeout fallback and the token acceleration. With no activity it does nothing.
        if (this.activity == null) {
            return;
        }
        // Keeps the caller's map as reportParams, or a new empty map when none was given.
        reportParams = CollectionUtils.isEmpty(jsonContent) ? new HashMap<>() : jsonContent;
        loginStartTime = System.currentTimeMillis();
        CountDownTimer countDownTimer = loginCountDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            loginCountDownTimer = null;
        }
        VLog.i(TAG, "mark doing login. presenter: " + this);
        // 开始新的流程, 所有状态recover
        loginState = 1;
        // loginState is set to 1 first because both update calls below only act during a running
        // login; with cancel=true they remove leftovers from an earlier run.
        loginStageFlags = 0;
        TimeoutFallbackProofRunnable fallbackRunnable = timeoutFallbackRunnable;
        fallbackRunnable.executed = false;
        updateTimeoutFallbackExecution(true);
        accMnoTokenRunnable.executed = false;
        updateAccMnoTokenExecution(true);
        mnoVerifyTriggered = false;
        accMnoTokenTriggered = false;
        loopQueryCounter = 0;
        lastLoopTime = 0L;
        mnoVerifyStartTime = 0L;
        sendMsgCostTime = 0L;
        loopQueryAvgCost = 0L;
        iccidCostTime = 0L;
        // 有preRequest未参与登录流程，要保留耗时信息
        if (preUpSmsRequestBean == null) {
            upSmsCostTime = 0L;
        }
        mnoGetTokenCost = 0L;
        mnoVerifyCost = 0L;
        // 保存引用
        LastPresenterHolder.currentPresenter = this;
        // If the SMS has not been sent within 4 seconds, the page shows the "still logging in"
        // text.
        MainHandlerHolder.getMainHandler().postDelayed(uiTimeoutRunnable, 4000L);
        //1.1 选择登录类型
        OneKeyLoginTypeBean bean = chooseLoginTypeBySimState(simId);
        int nextLoginType = bean.getLoginType();
        OneKeyLoginTypeBean currentBean = loginTypeBean;
        // A page-in event is re-sent only when the login type changes. The two widget values are
        // "2" and "2" for two SIMs, "1" and "1" for one.
        if (nextLoginType != currentBean.getLoginType()) {
            pageInReported = false;
            reportPageIn(nextLoginType, this.activity.isDualSimReady() ? "2" : "1", !this.activity.isDualSimReady() ? "1" : "2");
        }
        // The chosen bean's values are copied into the shared loginTypeBean, so code holding the
        // old reference sees the new type, slot and ICCID.
        currentBean.assign(bean);
        if (nextLoginType == 1) {
            String currentIccid = currentBean.getCurrentIccid();
            String iccidLoginCredentials = bean.getIccidCredentials();
            VLog.i(TAG, "doIccidLoginRequest start");
            currentBean.setLoginType(1);
            addLoginStageFlag(1);
            boolean isKeyExist = IccIdLoginAuthKeyManager.getInstance().isIccIdAuthKeyExist(currentIccid);
            androidx.fragment.app.BuilderParamLogHelpers.logValue("isKeyExist:", TAG, isKeyExist);
            // Without a generated ICCID key the request cannot be signed, so login goes straight
            // to up-SMS with reason "1".
            if (!isKeyExist) {
                fallbackUpSmsLogin(simId, currentIccid, cryptKey, "1");
            } else {
                HashMap<String, String> params = new HashMap<>();
                long timeStampValue = System.currentTimeMillis();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    String phoneNum = FunctionUtils.removeAreaCode(SimInfoHelper.getInstance().getPhoneNumberForSlot(simId));
                    if (!TextUtils.isEmpty(phoneNum)) {
                        params.put("ims", phoneNum);
                    }
                }
                //“iccidLoginCredentials_ufsid_iccid_timeStamp”
                String dataString = TextUtils.join("_",
                        new String[]{iccidLoginCredentials, SystemUtils.getUfsid(), currentIccid,
                        String.valueOf(timeStampValue)});
                // The signature covers credentials_ufsid_iccid_timestamp, and each part is also
                // sent so the server can check it.
                params.put("sign", IccIdLoginAuthKeyManager.getInstance().signIccid(dataString, currentIccid));
                params.put("iccid", currentIccid);
                params.put("certs", IccIdLoginAuthKeyManager.getInstance().getCertificateChains(currentIccid));
                params.put("timeStamp", String.valueOf(timeStampValue));
                params.put("iccidLoginCredentials", iccidLoginCredentials);
                LoginOneKeyCommonActivity view = this.activity;
                if (view != null) {
                    view.buildRequest(params);
                }
                params.put("bizCode", "BC0100");
                addCoolingOffParams(params);
                // A copy is taken before submitting so MobileAuthCallback later hands
                // handleIccidLoginResult the request params unchanged by the send.
                HashMap<String, String> finalParams = new HashMap<>(params);
                long startTime = System.currentTimeMillis();
                iccidFuture = OkHttpManager.getInstance()
                        .submitAsyncWithRetry(Method.POST, "https://usrsys.example/usrprd/v5/mobileAuthentication", params,
                        new MobileAuthCallback(this, startTime, currentIccid, simId, cryptKey, finalParams),
                        checkAllowRetryInCellular(), checkAllowForceInCellular());
            }
        } else {
            // 获取上行短信中心号码
            requestUpSmsCenterNumber(simId, currentBean.getCurrentIccid(), cryptKey);
        }
        // Reports the click with uuid, or "null" when there is none, and the login type now in
        // effect.
        LoginOneKeyCommonActivity view = this.activity;
        if (view != null) {
            HashMap<String, String> qdParams = view.getCommonParams();
            if (!TextUtils.isEmpty(cryptKey)) {
                qdParams.put("uuid", cryptKey);
            } else {
                qdParams.put("uuid", "null");
            }
            qdParams.put("type", String.valueOf(currentBean.getLoginType()));
            putCommonReportParams(qdParams);
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.ID_ONE_KEY_LOG_BTN_CLICK;
            reportHelper.reportTraceEvent(true, constants, qdParams);
            ReportHelper.reportVCodeEvent(ReportVCodeConstants.ONE_KEY_LOG_BTN_CLICK, loginScene, qdParams);
        }
        // The fallback runnable gets its slot and uuid before it is posted; it skips itself while
        // simId is −1 or uuid is empty.
        fallbackRunnable.simId = simId;
        fallbackRunnable.uuid = cryptKey;
        updateTimeoutFallbackExecution(false);
        updateAccMnoTokenExecution(false);
    }

    /**
     * 获取上行短信中心号码
     */
    public final Future requestUpSmsCenterNumber(int simId, String iccid, String uuid) {
        // Fetches, or reuses, the message-center number and leads to sendLoginSmsAndPoll. It
        // returns null when privacy is not agreed or there is no network, and in both cases no
        // stage bit is set.
        loginTypeBean.setLoginType(2);
        if (!PrivacyUtils.isPrivacyAgreed()) {
            VLog.i(TAG, "net request not allowed, ignore msgcenter request");
            return null;
        }
        if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
            VLog.i(TAG, "no network");
            return null;
        }
        addLoginStageFlag(256);
        VLog.i(TAG, "getMsgNum, uuid: " + uuid);
        // While a request is in flight, a new call returns the existing future, unless the pending
        // pre-request belongs to another uuid or was cancelled; then that pre-request is cancelled
        // and a fresh request goes out.
        if (upSmsFuture != null) {
            OneKeyLoginPreUpSmsRequestBean bean = preUpSmsRequestBean;
            if (bean == null) {
                CommonUtils.logByMode(TAG,
                        "getMsgNum already called... mOneKeyLoginPreUpSmsRequestBean check null");
                return upSmsFuture;
            }
            if (TextUtils.equals(uuid, bean.getOneKeyLoginUUID()) && preUpSmsRequestBean.getPreRequestFuture() != null
                    && !preUpSmsRequestBean.isCanceled()) {
                CommonUtils.logByMode(TAG,
                        "getMsgNum already called... mOneKeyLoginPreUpSmsRequestBean uuid same as this request.");
                return upSmsFuture;
            }
            VLog.w(TAG,
                    "getMsgNum, click before pre-request response, mark and cancel pre-request, allow click request.");
            preUpSmsRequestBean.cancel();
            BasePresenter.cancelFuture(preUpSmsRequestBean.getPreRequestFuture());
        }
        // A stored answer is reused only when the pre-request bean is not cancelled and matches
        // ICCID, uuid and slot, and only during a running login; otherwise the old cost is reset
        // and a new request is sent.
        if (msgCenterInfo != null) {
            OneKeyLoginPreUpSmsRequestBean bean = preUpSmsRequestBean;
            if (bean != null && !bean.isCanceled() && TextUtils.equals(iccid, preUpSmsRequestBean.getIccId())
                    && TextUtils.equals(uuid, preUpSmsRequestBean.getOneKeyLoginUUID())
                    && simId == preUpSmsRequestBean.getSimId()) {
                if (isDoingLogin()) {
                    VLog.i(TAG, "check has pre request result. send msg and start loop");
                    sendLoginSmsAndPoll(simId, iccid, uuid);
                    return null;
                }
            } else {
                upSmsCostTime = 0L;
                VLog.w(TAG, "check LoginPreUpSmsRequestBean not same. do not use.");
            }
        }
        HashMap<String, String> params = new HashMap<>();
        smsSendTime = System.currentTimeMillis();
        // Example content: uuid "abc" with send time 1000 gives "loginType:abc,1000".
        params.put("messageContent", androidx.activity.result.TextLogHelpers.builderOf3("loginType:", uuid, ",").append(smsSendTime).toString());
        LoginOneKeyCommonActivity view = this.activity;
        HashMap<String, String> requestParams = view != null ? (HashMap<String, String>) view.buildRequest(params) : params;
        long requestStartTime = System.currentTimeMillis();
        return upSmsFuture = OkHttpManager.getInstance()
                .submitAsyncWithRetry(Method.POST, "https://usrsys.example/usrprd/v5/getUpSmsCenterNumber", requestParams,
                new UpSmsCenterCallback(this, requestStartTime, uuid, simId, iccid),
                checkAllowRetryInCellular(), checkAllowForceInCellular());
    }

    /**
     * Falls back to operator token verification. It records fallback type "2" and the reason and
     * starts fetching a token with a computed timeout. A cancelled login (state 2) reports
     * cancel_background_mno instead; other states do nothing.
     */
    public final void fallBackMnoVerify(int simId, String uuid, String reason) {
        if (isDoingLogin()) {
            CommonUtils.logByMode(TAG, "fallBackMNOVerify, check in doing login status.");
            OneKeyLoginTypeBean bean = loginTypeBean;
            bean.setLoginFallbackType("2");
            bean.setFallbackReason(reason);
            if (isDoingLogin() && !isInMnoStage() && !isMnoVerifyDone()) {
                long startTime = System.currentTimeMillis();
                VLog.w(TAG, "fallBackMNOVerify, try getVerifyToken");
                String phoneNum = FunctionUtils.removeAreaCode(SimInfoHelper.getInstance().getSimNumber(simId, false));
                if (TextUtils.isEmpty(phoneNum)) {
                    VLog.e(TAG, "doGetMnoToken check phoneNum empty. skip.");
                    // Without a SIM number no token can be requested, so the token step fails at
                    // once with −10103.
                    onMnoTokenStepFailed(simId, "-10103", uuid);
                } else {
                    // The timeout fallback and acceleration are removed because the MNO stage is
                    // now starting. The key is generated so later steps can sign with it.
                    updateTimeoutFallbackExecution(true);
                    updateAccMnoTokenExecution(true);
                    tryGenerateIccidAuthKeySync(getIccidBySimId(simId));
                    addLoginStageFlag(65536);
                    mnoVerifyTriggered = true;
                    long now = System.currentTimeMillis();
                    // mno超时取轮询结束、兜底保护和固定超时中最晚的时间
                    long loopEndTime = this.lastLoopTime + totalTime;
                    long proofEndTime = loginStartTime + totalTime + 3000L;
                    long fixedEndTime = (activity != null ? mnoFixedTimeout : 20000L) + now;
                    // The timeout is the latest of loop end, proof end and fixed end. For example,
                    // start at 0, loop start at 1000, now 21000 and page shown: 21000, 23000 and
                    // 26000, so the timeout is 5000 ms.
                    long timeout = Math.max(loopEndTime, Math.max(proofEndTime, fixedEndTime)) - now;
                    CommonUtils.logByMode(TAG,
                            "getMnoVerifyTimeoutInt, maxEndTime: " + timeout + "; loop: " + (loopEndTime - now)
                            + "; proof: " + (proofEndTime - now) + "; fixed: " + (fixedEndTime - now));
                    long verifyStartTime = mnoVerifyStartTime = System.currentTimeMillis();
                    MnoTokenCallback callback = new MnoTokenCallback(this, verifyStartTime, startTime, phoneNum, simId, uuid, timeout);
                    // The millisecond timeout is narrowed to int for the token API.
                    UVerifyWrapper.getInstance().getVerifyToken((int) timeout, callback);
                }
            } else {
                CommonUtils.logByMode(TAG, "fallBackMNOVerify already in mno stage or executed. skip");
            }
        } else if (loginState == 2) {
            CommonUtils.logByMode(TAG, "fallBackMNOVerify, not in login status. cancel fallback");
            cancelLoginWithReason(simId, "cancel_background_mno", uuid);
            cancelAllListeners();
        }
    }

    /**
     * Switches from ICCID to up-SMS login, recording fallback type "1" and the reason. In a
     * cancelled state it reports cancel_background_iccid and stops the listeners. The ICCID reason
     * is stored whatever the state.
     */
    public final void fallbackUpSmsLogin(int simId, String iccid, String uuid, String reason) {
        iccidReason = reason;
        if (isDoingLogin()) {
            CommonUtils.logByMode(TAG, "fallbackUpSmsLogin, check in doing login status.");
            OneKeyLoginTypeBean bean = loginTypeBean;
            bean.setLoginFallbackType("1");
            bean.setFallbackReason(reason);
            requestUpSmsCenterNumber(simId, iccid, uuid);
        } else if (loginState == 2) {
            CommonUtils.logByMode(TAG, "fallbackUpSmsLogin, not in login status. cancel fallback");
            cancelLoginWithReason(simId, "cancel_background_iccid", uuid);
            cancelAllListeners();
        }
    }

    /**
     * Logs in with the account and random number. The bizCode depends on login type 1, 2 or 3, and
     * type 0 sends none. Any failure shows the one-key error page.
     */
    public final void requestFastLogin(String randomNum) {
        LoginOneKeyCommonActivity view = this.activity;
        if (view != null) {
            view.setAccountName("");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("areaCode", "86");
        params.put("randomNum", randomNum);
        params.put("msminv", "23041600");
        OneKeyLoginTypeBean bean = loginTypeBean;
        if (bean.getLoginType() == 2) {
            params.put("bizCode", "BC0053");
        } else if (bean.getLoginType() == 1) {
            params.put("bizCode", "BC0100");
        } else if (bean.getLoginType() == 3) {
            params.put("bizCode", "BC0105");
        }
        params.put("iccid", bean.getCurrentIccid());
        LoginOneKeyCommonActivity currentView = this.activity;
        HashMap<String, String> requestParams = currentView != null
                ? (HashMap<String, String>) currentView.buildRequest(params) : params;
        fastLoginFuture = OkHttpManager.getInstance()
                .submitAsync(Method.POST, "https://usrsys.example/usrlg/v5/fastLogin", requestParams,
                new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LoginOneKeyPresenter presenter = LoginOneKeyPresenter.this;
                LoginOneKeyCommonActivity view = presenter.activity;
                if (view != null) {
                    view.showDialog();
                    presenter.activity.showOneKeyErrorAndJump();
                }
                VLog.e(TAG, "", e);
            }

            @Override
            public void onResponse(Response response, String json, DataRsp<AccountInfoEx> accountInfoRsp) {
                LoginOneKeyPresenter presenter = LoginOneKeyPresenter.this;
                LoginOneKeyCommonActivity view = presenter.activity;
                if (view != null) {
                    view.showDialog();
                }
                if (accountInfoRsp == null) {
                    return;
                }
                int code = accountInfoRsp.getCode();
                String msg = accountInfoRsp.getMsg();
                AccountInfoEx accountInfo = accountInfoRsp.mData;
                if (code != 0) {
                    LoginOneKeyCommonActivity currentView = presenter.activity;
                    if (currentView != null) {
                        currentView.showResultCode(0, msg);
                        presenter.activity.showOneKeyErrorAndJump();
                    }
                } else {
                    presenter.showLoginSuccess(accountInfo);
                }
            }
        }, false);
    }

    /**
     * Asks whether post-login guidance is needed. When traffic is forced onto cellular the request
     * is skipped and the guide is started with all-zero values.
     */
    public final void getCompleteInfoConfig3() {
        VLog.i(TAG, "-------getCompleteInfoConfig()-----");
        if (checkAllowForceInCellular()) {
            if (this.activity != null) {
                VLog.w(TAG, "check weak and change network. skip guide request.");
                this.activity.startLoginGuideIfNeeded(0, 0, 0, false);
            }
            return;
        }
        HashMap<String, String> tempParams = new HashMap<>();
        LoginOneKeyCommonActivity view = this.activity;
        if (view != null) {
            tempParams = (HashMap<String, String>) view.buildRequest(tempParams);
        }
        tempParams.put("bizScene", "oneKeyAfterLogin");
        new CompleteInfoHelper(new CompleteInfoHelper.ResultCallback() {
            @Override
            public final void onResult(int responseCode, int scene, int deeplink, boolean forceUpgrade) {
                LoginOneKeyCommonActivity view = LoginOneKeyPresenter.this.activity;
                if (view != null) {
                    view.startLoginGuideIfNeeded(responseCode, scene, deeplink, forceUpgrade);
                }
            }
        }).getCompleteInfoConfig2(tempParams);
    }

    /**
     * Returns "" for a negative slot or an unknown slot, and reloads the map from SimInfoHelper
     * when it is empty.
     */
    public final String getIccidBySimId(int simId) {
        String iccid = "";
        if (simId < 0) {
            return "";
        }
        if (CollectionUtils.isEmpty(simIccids)) {
            simIccids = SimInfoHelper.getInstance().getIccIdMap();
        }
        if (CollectionUtils.isNotEmpty(simIccids)) {
            String simIccid = (String) simIccids.get(simId);
            if (!TextUtils.isEmpty(simIccid)) {
                iccid = simIccid;
            }
        }
        return iccid;
    }

    /**
     * Looks up one-key history for the SIM number on the cached pool, then posts either the saved
     * avatar and nickname updater or ViewTaskRunnable(2) to the main thread. An exception is
     * logged and nothing is posted.
     */
    public final void getHisAccAvatarNickName2(String phoneNum) {
        CommonUtils.logByMode(TAG, "getHisAccAvatarNickName()");
        if (TextUtils.isEmpty(phoneNum)) {
            CommonUtils.logByMode(TAG, "SIM phonenum is null...");
            return;
        }
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public final void run() {
                LoginOneKeyPresenter presenter = LoginOneKeyPresenter.this;
                try {
                    List<AccountHistoryData> historyList = OnekeyFingerHistoryManager.getInstance().getHistoryByType(1);
                    if (historyList != null && historyList.size() > 0) {
                        // 数据库查询的结果集合与选择的手机号进行比较
                        String realPhoneNum = FunctionUtils.removeAreaCode(phoneNum);
                        boolean isOnekeyHistory = false;
                        AccountHistoryData realAccountBean = null;
                        for (AccountHistoryData tempBean : historyList) {
                            if (tempBean == null) {
                                continue;
                            }
                            String hisPhoneNum = tempBean.getPhoneNum();
                            int loginType = tempBean.getLoginType();
                            // Only entries with login type 0 or 1 count as one-key history, and
                            // the first matching number wins.
                            boolean isOnekeyHis = loginType == 1 || loginType == 0;
                            CommonUtils.logByMode(TAG, "loginType=" + loginType + "，isOnekeyHis=" + isOnekeyHis);
                            if (!TextUtils.isEmpty(realPhoneNum) && TextUtils.equals(hisPhoneNum, realPhoneNum) && isOnekeyHis) {
                                CommonUtils.logByMode(TAG, "realPhoneNum == hisPhoneNum");
                                realAccountBean = tempBean;
                                isOnekeyHistory = true;
                                break;
                            }
                        }
                        if (isOnekeyHistory) {
                            CommonUtils.logByMode(TAG, "showAvatarNickName()");
                            MainHandlerHolder.getMainHandler().post(new AvatarNickNameUpdater(presenter, realAccountBean));
                            return;
                        }
                        MainHandlerHolder.getMainHandler().post(new ViewTaskRunnable(2, presenter));
                        return;
                    }
                    MainHandlerHolder.getMainHandler().post(new ViewTaskRunnable(2, presenter));
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                }
            }
        });
    }

    /**
     * Detaching the view sets activity to null, which switches later results to the background
     * paths, and cancels the three requests that only update the view.
     */
    @Override
    public final void initViewIfPresent(AccountView accountView) {
        super.initViewIfPresent(accountView);
        activity = null;
        CommonUtils.logByMode(TAG, "detachView");
        BasePresenter.cancelFuture(nicknameAvatarFuture);
        BasePresenter.cancelFuture(fastLoginFuture);
        BasePresenter.cancelFuture(regUnbindFuture);
    }

    /**
     * 获取头像和昵称
     */
    public final void getNickNameAvatarFromServer2() {
        // Fetches avatar and nickname for the saved history entry. It returns early without an
        // entry or phone number, and ignores the answer once the view is detached or the response
        // is null.
        VLog.i(TAG, "getNickNameAvatarFromServer()-----");
        AccountHistoryData bean = this.historyBean;
        if (bean == null) {
            VLog.i(TAG, "mPhoneHistoryBean is null  !!!");
            return;
        }
        if (TextUtils.isEmpty(bean.getPhoneNum())) {
            VLog.i(TAG, "phoneNum is empty  !!!");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("phoneNum", this.historyBean.getPhoneNum());
        params.put("openid", this.historyBean.getOpenId());
        params.put("type", "1");
        LoginOneKeyCommonActivity view = this.activity;
        if (view != null) {
            view.buildRequest(params);
        }
        nicknameAvatarFuture = OkHttpManager.getInstance()
                .submitAsync(Method.POST, "https://accountinfo.example/userplatform/apk/query/avatarOrNicknameExposure", params,
                new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "------------------onFailure-------------=", e);
                LoginOneKeyPresenter.this.nicknameAvatarFuture = null;
            }

            @Override
            public void onResponse(Response response, String json, DataRsp<AccountInfoEx> accountInfoRsp) {
                VLog.i(TAG, "--------getNickNameAvatarFromServer(), onResponse-------------");
                LoginOneKeyPresenter presenter = LoginOneKeyPresenter.this;
                presenter.nicknameAvatarFuture = null;
                if (presenter.activity == null || accountInfoRsp == null) {
                    return;
                }
                int code = accountInfoRsp.getCode();
                RequestTextHelpers.logErrorCode("code=", ",msg=", accountInfoRsp.getMsg(), code, TAG);
                // 30301 starts a fingerprint check, blanks the stored numbers and saves the entry.
                // 10115 and 30302 remove the entry. Every non-zero code clears name and avatar on
                // the page.
                if (code != 0) {
                    if (code != 10115) {
                        if (code == 30301) {
                            CommonUtils.logByMode(TAG, "checkAndUpdateFingerInfo()");
                            AccountHistoryData history = presenter.historyBean;
                            if (history != null) {
                                String openId = history.getOpenId();
                                if (TextUtils.isEmpty(openId)) {
                                    CommonUtils.logByMode(TAG, "openid is null !!!");
                                } else {
                                    ThreadPools.getCachedExecutor().execute(new FingerprintCheckTask(openId));
                                }
                            }
                            AccountHistoryData currentHistory = presenter.historyBean;
                            if (currentHistory != null) {
                                currentHistory.setEncryPhoneNum("");
                                presenter.historyBean.setPhoneNum("");
                            }
                            updateHistoryData(presenter, presenter.historyBean);
                            presenter.activity.showAccountName("");
                            presenter.activity.showAvatar("", "");
                            return;
                        }
                        if (code != 30302) {
                            presenter.activity.showAccountName("");
                            presenter.activity.showAvatar("", "");
                            return;
                        }
                    }
                    presenter.activity.showAccountName("");
                    presenter.activity.showAvatar("", "");
                    OnekeyFingerHistoryManager.getInstance().removeHistory(presenter.historyBean);
                } else {
                    // On success the entry takes the nickname and modify flag. It is saved again
                    // only when its non-empty openid differs from the server's, and both avatar
                    // sizes are saved on the pool.
                    Object data = accountInfoRsp.mData;
                    if (data != null) {
                        AccountInfoEx accountInfo = presenter.avatarAccountInfo = (AccountInfoEx) data;
                        AccountHistoryData history = presenter.historyBean;
                        // 更新历史记录数据昵称
                        if (history != null) {
                            history.setNickName(accountInfo.getNickname());
                            presenter.historyBean.setHasModifyNickname(presenter.avatarAccountInfo.getHasModifyNickname());
                        }
                        CommonUtils.logByMode(TAG, "checkAndDownloadSmallAvatar=" + presenter.avatarAccountInfo);
                        if (presenter.avatarAccountInfo != null) {
                            CommonUtils.logByMode(TAG, "before mHistoryBean=");
                            AccountHistoryData currentHistory = presenter.historyBean;
                            if (currentHistory != null) {
                                String historyOpenId = currentHistory.getOpenId();
                                String openId = presenter.avatarAccountInfo.getOpenid();
                                if (!TextUtils.isEmpty(historyOpenId) && !TextUtils.equals(historyOpenId, openId)) {
                                    presenter.historyBean.setOpenId(openId);
                                    OnekeyFingerHistoryManager.getInstance().addHistory(presenter.historyBean);
                                }
                                String smallAvatar = presenter.avatarAccountInfo.getSmallAvatar();
                                String bigAvatar = presenter.avatarAccountInfo.getBigAvatar();
                                // 下载头像
                                ThreadPools.getCachedExecutor().execute(new AvatarSaveTask(presenter, smallAvatar, bigAvatar));
                            }
                        }
                    }
                }
            }
        }, false);
    }

    /**
     * Handles the ICCID login answer: success, several codes that end the login with a specific
     * page, or any other code falling back to up-SMS. A null response throws inside the try and
     * falls back with reason "3".
     */
    public final void handleIccidLoginResult(DataRsp<AccountInfoEx> accountInfoRsp, String currentIccid, int simId,
                                             String uuid, HashMap<String, String> temp) {
        try {
            int code = accountInfoRsp.getCode();
            AccountInfoEx accountInfo = accountInfoRsp.mData;
            VLog.i(TAG, "doIccidLoginRequest state:" + code);
            iccidReason = String.valueOf(code);
            // 10117 shows the message and reports "14". 10120 reports the code and shows the
            // freeze dialog. 15044 opens double-check dialog type 7. 15211 hands off to
            // verification. Any other non-zero code falls back to up-SMS with the code as reason.
            if (code != 0) {
                if (code != 10117) {
                    String empty = "";
                    if (code != 10120) {
                        if (code != 15044) {
                            if (code != 15211) {
                                VLog.i(TAG, "iccidlogin failed this time, stat: " + code + "\t" + accountInfoRsp.toString());
                                fallbackUpSmsLogin(simId, currentIccid, uuid, String.valueOf(code));
                            } else {
                                finishLoginByRequest(simId, String.valueOf(code), uuid,
                                        accountInfo != null ? accountInfo.getPhoneNum() : empty);
                                handleLoginVerifyResult(accountInfo, "iccId", temp);
                            }
                        } else {
                            finishLoginByRequest(simId, String.valueOf(code), uuid,
                                    accountInfo != null ? accountInfo.getPhoneNum() : "");
                            finishLoginUi("", false);
                            if (this.activity != null && accountInfo != null) {
                                String randomNum = accountInfo.getRandomNum();
                                String phoneNumEncrypt = accountInfo.getPhoneNumEncrypt();
                                String phoneNum = accountInfo.getPhoneNum();
                                String areaCode = accountInfo.getAreaCode();
                                LoginOneKeyCommonActivity view = this.activity;
                                DoubleCheckVerifyNavigator.openDoubleCheckVerifyDialog(view, randomNum, 7, phoneNumEncrypt,
                                        phoneNum, areaCode, 3, null);
                            }
                        }
                    } else {
                        cancelLoginWithReason(simId, String.valueOf(code), uuid);
                        LoginOneKeyCommonActivity view = this.activity;
                        if (view != null) {
                            AccountFreezeDialog.showFreezeDialog(view);
                            finishLoginUi("", false);
                        }
                    }
                } else {
                    finishLoginUi(accountInfoRsp.getMsg(), false);
                    cancelLoginWithReason(simId, "14", uuid);
                    LoginOneKeyCommonActivity view = this.activity;
                    if (view != null) {
                        view.showOneKeyErrorAndJump();
                    }
                }
            } else {
                // finishLoginUi runs first, while loginState is still 1, so the fallback and
                // acceleration runnables are removed. A detached login through an Oauth_login
                // entry reports "12" instead of saving the account.
                finishLoginUi(accountInfoRsp.getMsg(), true);
                if (this.activity != null) {
                    showLoginSuccess(accountInfo);
                } else if (!TextUtils.isEmpty(entryPoint) && entryPoint.contains("Oauth_login")) {
                    cancelLoginWithReason(simId, "12", uuid);
                } else {
                    completeBackgroundLogin(simId, accountInfo, uuid);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "exception found in iccid login", e);
            fallbackUpSmsLogin(simId, currentIccid, uuid, "3");
        }
    }

    /**
     * Handles the MNO verify answer with the same code set as polling, plus the MNO cost report on
     * every recognised code. Unknown codes and exceptions both go through onMnoVerifyStepFailed.
     */
    public final void handleMnoVerifyResult(DataRsp<AccountInfoEx> accountInfoRsp, int simId, String cryptKey,
                                            HashMap<String, String> params) {
        try {
            int code = accountInfoRsp.getCode();
            mnoVerifyReason = String.valueOf(code);
            AccountInfoEx accountInfo = accountInfoRsp.mData;
            VLog.i(TAG, "doMNOTokenVerifyRequest state:" + code);
            String empty = "";
            // 15044 opens double-check type 8. 15211 reports the account rather than the phone
            // number. 10152 opens the account-replay page and 10153 the new-device dialog, and
            // both report the user and device level.
            switch (code) {
                case 0:
                    reportMnoVerifyCost(simId, true);
                    finishLoginUi(accountInfoRsp.getMsg(), true);
                    if (this.activity != null) {
                        showLoginSuccess(accountInfo);
                    } else if (!TextUtils.isEmpty(entryPoint) && entryPoint.contains("Oauth_login")) {
                        cancelLoginWithReason(simId, "12", cryptKey);
                    } else {
                        completeBackgroundLogin(simId, accountInfo, cryptKey);
                    }
                    break;
                case 10117: {
                    reportMnoVerifyCost(simId, true);
                    finishLoginUi(accountInfoRsp.getMsg(), false);
                    cancelLoginWithReason(simId, "14", cryptKey);
                    LoginOneKeyCommonActivity view = this.activity;
                    if (view != null) {
                        view.showOneKeyErrorAndJump();
                    }
                    break;
                }
                case 10120: {
                    reportMnoVerifyCost(simId, true);
                    cancelLoginWithReason(simId, String.valueOf(code), cryptKey);
                    LoginOneKeyCommonActivity view = this.activity;
                    if (view != null) {
                        AccountFreezeDialog.showFreezeDialog(view);
                        finishLoginUi("", false);
                    }
                    break;
                }
                case 15044:
                    reportMnoVerifyCost(simId, true);
                    finishLoginByRequest(simId, String.valueOf(code), cryptKey,
                            accountInfo != null ? accountInfo.getPhoneNum() : "");
                    finishLoginUi("", false);
                    if (this.activity != null && accountInfo != null) {
                        String randomNum = accountInfo.getRandomNum();
                        String phoneNumEncrypt = accountInfo.getPhoneNumEncrypt();
                        String phoneNum = accountInfo.getPhoneNum();
                        String areaCode = accountInfo.getAreaCode();
                        LoginOneKeyCommonActivity view = this.activity;
                        loginTypeBean.getCurrentIccid();
                        DoubleCheckVerifyNavigator.openDoubleCheckVerifyDialog(view, randomNum, 8, phoneNumEncrypt, phoneNum,
                                areaCode, 3, null);
                    }
                    break;
                case 15211:
                    reportMnoVerifyCost(simId, true);
                    finishLoginByRequest(simId, String.valueOf(code), cryptKey,
                            accountInfo != null ? accountInfo.getAccount() : empty);
                    handleLoginVerifyResult(accountInfo, "mno", params);
                    break;
                case 10152:
                    reportMnoVerifyCost(simId, true);
                    finishLoginByRequest(simId, String.valueOf(code), cryptKey,
                            accountInfo != null ? accountInfo.getAccount() : "");
                    finishLoginUi("", false);
                    if (this.activity != null && accountInfo != null) {
                        account = accountInfo.getAccount();
                        LoginOneKeyCommonActivity view = this.activity;
                        // 一键登录解除跳转验证码页面
                        LoginReplayAccountActivity.startForResult(view, 2, accountInfo.getAccount(),
                                accountInfo.getRandomNum(), accountInfo.getNickname(), accountInfo.getRealName(),
                                accountInfo.getRegisterDate(), accountInfo.getAvatar(), accountInfo.isAssistVerify(), 5,
                                accountInfo.getPhoneNumEncrypt());
                        String returnValueLevel = accountInfo.getValueLevel();
                        accountInfo.getAccount();
                        reportUserAndDeviceLevel(code, returnValueLevel);
                    }
                    break;
                case 10153:
                    reportMnoVerifyCost(simId, true);
                    finishLoginByRequest(simId, String.valueOf(code), cryptKey,
                            accountInfo != null ? accountInfo.getAccount() : "");
                    finishLoginUi("", false);
                    if (this.activity != null && accountInfo != null) {
                        account = accountInfo.getAccount();
                        this.activity.showNewDeviceVerifyDialog(accountInfo.getRandomNum());
                        String returnValueLevel = accountInfo.getValueLevel();
                        accountInfo.getAccount();
                        reportUserAndDeviceLevel(code, returnValueLevel);
                    }
                    break;
                default:
                    VLog.i(TAG, "doMNOTokenVerifyRequest failed, stat: " + code);
                    onMnoVerifyStepFailed(simId, String.valueOf(code), cryptKey);
                    break;
            }
        } catch (Exception e) {
            VLog.e(TAG, "exception found in doMNOTokenVerifyRequest", e);
            onMnoVerifyStepFailed(simId, "-10201", cryptKey);
        } finally {
            // The done bit is set even after an exception. It clears the token and verify bits, so
            // polling may continue and the MNO fallback cannot start again.
            addLoginStageFlag(262144);
        }
    }

    /**
     * Handles one polling answer. 10119 means not yet finished and keeps polling. Listed codes end
     * the login with their own page. Any other code cancels with the code as reason, and a null
     * response is ignored.
     */
    public final void handleOneKeyQueryResult(DataRsp<AccountInfoEx> accountInfoRsp, int simId, String uuid,
                                              HashMap<String, String> tempParams) {
        if (accountInfoRsp == null) {
            return;
        }
        int code = accountInfoRsp.getCode();
        AccountInfoEx accountInfo = accountInfoRsp.mData;
        int defaultSubId = 0;
        String empty = "";
        switch (code) {
            case 0: {
                finishLoginUi(accountInfoRsp.getMsg(), true);
                if (this.activity != null) {
                    showLoginSuccess(accountInfo);
                } else if (!TextUtils.isEmpty(entryPoint) && entryPoint.contains("Oauth_login")) {
                    cancelLoginWithReason(simId, "12", uuid);
                } else {
                    completeBackgroundLogin(simId, accountInfo, uuid);
                }
                // 首次登陆到服务器时，通知短信重新绑定一下sim卡号码
                SubscriptionInfo subscriptionInfo = SimInfoHelper.getInstance().getActiveSubscriptionInfo(simId);
                // After success the messaging app is told to rebind the SIM number. Subscription
                // id 0 is sent when the slot has no active subscription.
                int subId = subscriptionInfo != null ? subscriptionInfo.getSubscriptionId() : defaultSubId;
                Intent bindSimNum = new Intent();
                bindSimNum.setPackage("com.android.mms");
                bindSimNum.setAction("com.vivo.mms.SMS_BIND_SIM_NUM");
                bindSimNum.putExtra("uuid", uuid);
                bindSimNum.putExtra("from", "com.evmerel.account");
                bindSimNum.putExtra("sub_id", subId);
                BaseLib.getContext().sendBroadcast(bindSimNum);
                break;
            }
            case 10100:
                cancelLoginWithReason(simId, String.valueOf(code), uuid);
                finishLoginUi(accountInfoRsp.getMsg(), false);
                break;
            case 10117: {
                finishLoginUi(accountInfoRsp.getMsg(), false);
                cancelLoginWithReason(simId, "14", uuid);
                LoginOneKeyCommonActivity view = this.activity;
                if (view != null) {
                    view.showOneKeyErrorAndJump();
                }
                break;
            }
            case 15044:
                finishLoginByRequest(simId, String.valueOf(code), uuid,
                        accountInfo != null ? accountInfo.getPhoneNum() : "");
                finishLoginUi("", false);
                if (this.activity != null && accountInfo != null) {
                    String randomNum = accountInfo.getRandomNum();
                    String phoneNumEncrypt = accountInfo.getPhoneNumEncrypt();
                    String phoneNum = accountInfo.getPhoneNum();
                    String areaCode = accountInfo.getAreaCode();
                    OneKeyLoginTypeBean bean = loginTypeBean;
                    if (bean != null) {
                        LoginOneKeyCommonActivity view = this.activity;
                        bean.getCurrentIccid();
                        DoubleCheckVerifyNavigator.openDoubleCheckVerifyDialog(view, randomNum, 2, phoneNumEncrypt, phoneNum,
                                areaCode, 3, null);
                    }
                }
                break;
            case 15211:
                finishLoginByRequest(simId, String.valueOf(code), uuid,
                        accountInfo != null ? accountInfo.getAccount() : empty);
                handleLoginVerifyResult(accountInfo, "upSms", tempParams);
                break;
            // Nothing is changed here, so the next timer tick simply queries again.
            case 10119:
                // 初始化或其他状态继续循环查询
                break;
            case 10120: {
                cancelLoginWithReason(simId, String.valueOf(code), uuid);
                LoginOneKeyCommonActivity view = this.activity;
                if (view != null) {
                    AccountFreezeDialog.showFreezeDialog(view);
                    finishLoginUi("", false);
                } else {
                    finishLoginUi(accountInfoRsp.getMsg(), false);
                }
                break;
            }
            case 10152:
                finishLoginByRequest(simId, String.valueOf(code), uuid,
                        accountInfo != null ? accountInfo.getAccount() : "");
                finishLoginUi("", false);
                if (this.activity != null && accountInfo != null) {
                    account = accountInfo.getAccount();
                    LoginOneKeyCommonActivity view = this.activity;
                    // 一键登录解除跳转验证码页面
                    LoginReplayAccountActivity.startForResult(view, 2, accountInfo.getAccount(),
                            accountInfo.getRandomNum(), accountInfo.getNickname(), accountInfo.getRealName(),
                            accountInfo.getRegisterDate(), accountInfo.getAvatar(), accountInfo.isAssistVerify(), 5,
                            accountInfo.getPhoneNumEncrypt());
                    String returnValueLevel = accountInfo.getValueLevel();
                    accountInfo.getAccount();
                    reportUserAndDeviceLevel(code, returnValueLevel);
                }
                break;
            case 10153:
                finishLoginByRequest(simId, String.valueOf(code), uuid,
                        accountInfo != null ? accountInfo.getAccount() : "");
                finishLoginUi("", false);
                if (this.activity != null && accountInfo != null) {
                    account = accountInfo.getAccount();
                    this.activity.showNewDeviceVerifyDialog(accountInfo.getRandomNum());
                    String returnValueLevel = accountInfo.getValueLevel();
                    accountInfo.getAccount();
                    reportUserAndDeviceLevel(code, returnValueLevel);
                }
                break;
            default:
                VLog.i(TAG, RequestTextHelpers.builderOf3(code, "queryOneKeyLoginResult failed this time, stat: ", "\t")
                        .append(accountInfoRsp.toString()).toString());
                cancelLoginWithReason(simId, String.valueOf(code), uuid);
                finishLoginUi(accountInfoRsp.getMsg(), false);
                break;
        }
    }

    /**
     * Receives verification results from the base class and routes them by login point using the
     * presenter-level simId, iccid and uuid fields with no request params. Failures are ignored
     * here.
     */
    @Override
    public final void onLoginResult(boolean success, DataRsp<AccountInfoEx> result, String loginPoint) {
        if (!success) {
            return;
        }
        switch (loginPoint) {
            case "mno":
                handleMnoVerifyResult(result, simId, uuid, null);
                break;
            case "iccId":
                handleIccidLoginResult(result, iccid, simId, uuid, null);
                break;
            case "upSms":
                try {
                    handleOneKeyQueryResult(result, simId, uuid, null);
                } catch (Exception e) {
                    VLog.e(TAG, "handleUpSmsLoginResult error", e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps only the first API name that forced cellular.
     */
    public final void setFallbackApiIfEmpty(String data) {
        if (TextUtils.isEmpty(fallbackDataNetworkApi)) {
            fallbackDataNetworkApi = data;
        }
    }

    /**
     * Marks the login cancelled. Runnables are removed first, while loginState may still be 1. A
     * cancel result is reported only when nothing else reports it: no pending finish, no result
     * reported yet and no polling task. The state always ends at 2.
     */
    public final void markLoginCanceled() {
        VLog.i(TAG, "mark cancel. presenter: " + this);
        updateTimeoutFallbackExecution(true);
        updateAccMnoTokenExecution(true);
        LastPresenterHolder.currentPresenter = null;
        if (isDoingLogin() && !pendingFinish && !loginResultReported && oneKeyTimeTask == null) {
            boolean inMnoStage = isInMnoStage();
            OneKeyLoginTypeBean bean = loginTypeBean;
            if (inMnoStage) {
                CommonUtils.logByMode(TAG, "markOneKeyLoginCanceled canceled by user. in mno");
                cancelLoginWithReason(bean.getCurrentSimId(), "cancel_background_mno", "");
            } else {
                CommonUtils.logByMode(TAG, "markOneKeyLoginCanceled canceled by user.");
                cancelLoginWithReason(bean.getCurrentSimId(), "cancel_background", "");
            }
        }
        loginState = 2;
    }

    /**
     * Records the token failure code, then joins the shared failure path.
     */
    public final void onMnoTokenStepFailed(int simId, String code, String uuid) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("onMnoTokenStepFailed, code: ", code, TAG);
        mnoTokenReason = code;
        onMnoVerifyFailed(simId, code, uuid);
    }

    /**
     * Runs when the MNO path fails. It marks MNO done and reports the cost. It waits when ICCID or
     * up-SMS stages are still active; otherwise it turns an up-SMS timeout into failure or a
     * background loop, and ends the login once 0x1000 is set.
     */
    public final void onMnoVerifyFailed(int simId, String code, String uuid) {
        VLog.i(TAG, "onMnoVerifyFailed, code: " + code);
        addLoginStageFlag(262144);
        MainHandlerHolder.getMainHandler().removeCallbacks(mnoVerifyTimeoutRunnable);
        mnoVerifyReason = code;
        boolean isForeground = false;
        reportMnoVerifyCost(simId, false);
        if (!isDoingLogin()) {
            VLog.i(TAG, "onMnoVerifyFailed, not in doing login status. skip");
            return;
        }
        boolean doingLogin = isDoingLogin();
        OneKeyLoginTypeBean bean = loginTypeBean;
        // ICCID login (0x1) is still waiting for its answer, so its result decides the login and
        // the type is set back to 1.
        if (doingLogin && (loginStageFlags & 1) != 0) {
            VLog.i(TAG, "onMnoVerifyFailed, still doing iccid login. waiting. flag: " + toHexFlag(loginStageFlags));
            bean.setLoginType(1);
            return;
        }
        if (isDoingLogin()) {
            int flags = loginStageFlags;
            // An up-SMS stage is still running (center number, loop query or background loop), so
            // polling may still succeed and the type returns to 2.
            if ((flags & 0x100) != 0 || (flags & 0x200) != 0 || (flags & 0x400) != 0) {
                VLog.i(TAG, "onMnoVerifyFailed, still doing upsms login. waiting. flag: " + toHexFlag(loginStageFlags));
                bean.setLoginType(2);
                return;
            }
        }
        if (isDoingLogin()) {
            bean.setLoginType(3);
        }
        // 0x800 means the countdown ended while MNO was pending. On the page, reason "4" and
        // 0x1000 make the check below fail the login. In the background a 120 s loop starts or
        // restarts and polling continues.
        if (isDoingLogin() && (loginStageFlags & 0x800) != 0) {
            removeLoginStageFlag(2048);
            if (this.activity != null) {
                VLog.i(TAG,
                        "onMnoVerifyFailed, in foreground and timeout void loop waiting stage, login failed: " + toHexFlag(loginStageFlags));
                upSmsReason = "4";
                addLoginStageFlag(4096);
            } else {
                // 还在后台，保底起一个闭环
                VLog.i(TAG, "onMnoVerifyFailed, resume bg long last loop. flag: " + toHexFlag(loginStageFlags));
                addLoginStageFlag(1024);
                bean.setLoginType(2);
                if (backgroundLoopRunnable == null) {
                    backgroundLoopRunnable = new BackgroundLongLastLoopRunnable(simId, this, uuid);
                } else {
                    MainHandlerHolder.getMainHandler().removeCallbacks(backgroundLoopRunnable);
                }
                MainHandlerHolder.getMainHandler().postDelayed(backgroundLoopRunnable, 120000L);
            }
        } else {
            DeviceCodeLogUtils.logFlag(new StringBuilder("onMnoVerifyFailed, not in timeout void loop. isForeground: "),
                    this.activity != null ? true : isForeground, TAG);
        }
        // Once 0x1000 is set, no path is left: the login is cancelled with the MNO code, listeners
        // stop and the page shows the error.
        if (isDoingLogin() && (loginStageFlags & 0x1000) != 0) {
            CommonUtils.logByMode(TAG, "onMnoVerifyFailed, no more measures to login. login failed.");
            cancelLoginWithReason(simId, code, uuid);
            cancelAllListeners();
            LoginOneKeyCommonActivity view = this.activity;
            if (view != null) {
                view.showOneKeyErrorAndJump();
            }
        }
    }

    /**
     * Holds the presenter whose login is running, set by startOneKeyLogin and cleared when the
     * login finishes or is cancelled. tryCancelBackgroundLogin reads it from the next presenter.
     */
    public static final class LastPresenterHolder {
        public static LoginOneKeyPresenter currentPresenter;
    }

    /**
     * Fires when the MNO stage runs too long. During the token stage it fails with −10102;
     * otherwise it cancels the verify request and fails with −10202.
     */
    public final class MnoVerifyTimeoutProofRunnable extends SafeRunnable {
        public int simId;
        public String uuid;

        @Override
        public final void safeRun() {
            CommonUtils.logByMode(TAG, "MnoVerifyTimeoutProofRunnable execute. mno verify timeout.");
            LoginOneKeyPresenter presenter = LoginOneKeyPresenter.this;
            // The token-stage check comes before adding 0x40000, because that bit clears 0x10000
            // and the check would then be false.
            boolean inMnoTokenStage = presenter.isDoingLogin() && (presenter.loginStageFlags & 0x10000) != 0;
            presenter.addLoginStageFlag(262144);
            if (inMnoTokenStage) {
                presenter.onMnoTokenStepFailed(simId, "-10102", uuid);
            } else {
                BasePresenter.cancelFuture(presenter.mnoVerifyFuture);
                presenter.mnoVerifyFuture = null;
                presenter.onMnoVerifyStepFailed(simId, "-10202", uuid);
            }
        }
    }

    /**
     * Triggers token pre-acquisition once per login. It is marked executed before the support
     * check, so a refused run is not retried.
     */
    public final class AccMnoTokenPreAcquireRunnable extends SafeRunnable {
        public boolean executed = false;

        @Override
        public final void safeRun() {
            if (executed) {
                return;
            }
            executed = true;
            LoginOneKeyPresenter presenter = LoginOneKeyPresenter.this;
            if (presenter.checkSupportAccMnoTokenPreAcquire()) {
                CommonUtils.logByMode(TAG, "AccMnoTokenPreAcquireRunnable execute.");
                presenter.accMnoTokenTriggered = true;
                UVerifyWrapper.getInstance().accelerateVerify();
            }
        }
    }

    /**
     * Last-resort timer that tries MNO verify when neither path finished by totalTime + 3 s. simId
     * and uuid are set by startOneKeyLogin before posting.
     */
    public final class TimeoutFallbackProofRunnable extends SafeRunnable {
        public String uuid;
        public int simId = -1;
        public boolean executed = false;

        @Override
        public final void safeRun() {
            if (executed) {
                CommonUtils.logByMode(TAG, "mTimeoutFallbackProofRunnable, alread run. skip");
                return;
            }
            // Without a slot or uuid it skips without setting executed, so a later post can still
            // run. Once both are present it runs at most once per login.
            if (-1 != simId && !TextUtils.isEmpty(uuid)) {
                executed = true;
                LoginOneKeyPresenter presenter = LoginOneKeyPresenter.this;
                if (presenter.checkSupportMnoVerify()) {
                    if (!presenter.isInMnoStage()) {
                        CommonUtils.logByMode(TAG, "mTimeoutFallbackProofRunnable trigger, try fallback mno verify");
                        presenter.fallBackMnoVerify(simId, uuid, "proof_timeout");
                    } else {
                        CommonUtils.logByMode(TAG, "mTimeoutFallbackProofRunnable, check already in mno stage. waiting.");
                    }
                } else {
                    CommonUtils.logByMode(TAG, "mTimeoutFallbackProofRunnable, check not support mno. cancel execution.");
                }
                return;
            }
            CommonUtils.logByMode(TAG, "mTimeoutFallbackProofRunnable, check null. skip");
        }
    }

    /**
     * Handles the SENT result of the login SMS. It reports the result, unregisters itself, and on
     * failure falls back to MNO verify or ends the login.
     */
    public final class SmsBroadcastReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            int resultCode = getResultCode();
            VLog.i(TAG, "smsBroadcast result: " + resultCode);
            int currentResultCode = getResultCode();
            LoginOneKeyPresenter presenter = LoginOneKeyPresenter.this;
            presenter.smsResultCode = currentResultCode;
            MsgCenterInfo info = presenter.msgCenterInfo;
            // The server-side SMS report is sent only when the message-center answer included a
            // callback URL.
            if (info != null && !TextUtils.isEmpty(info.getCallbackUrl())) {
                HashMap<String, String> params = new HashMap<>();
                params.put("messageId", presenter.msgCenterInfo.getMessageId());
                params.put("serverTimestamp", String.valueOf(presenter.msgCenterInfo.getServerTimestamp()));
                params.put("errorCode", String.valueOf(presenter.smsResultCode));
                OkHttpManager.getInstance()
                        .submitAsyncWithRetry(Method.POST, "https://usrsys.example/usrprd/v5/upSmsReport", params,
                        new UpSmsReportCallback(presenter), presenter.checkAllowRetryInCellular(),
                        presenter.checkAllowForceInCellular());
            }
            // The local send event uses the extras sendLoginSmsAndPoll put on the intent, and
            // sendMsgCostTime measures from smsSendTime to now.
            if (intent != null) {
                SecureIntent secureIntent = new SecureIntent(intent);
                HashMap<String, String> params = new HashMap<>(presenter.reportParams);
                presenter.sendMsgCostTime = System.currentTimeMillis() - presenter.smsSendTime;
                params.put("errorCode", String.valueOf(secureIntent.getIntExtra("errorCode", 0)));
                params.put("messageId", secureIntent.getStringExtra("messageId"));
                params.put("noDefault", secureIntent.getStringExtra("noDefault"));
                params.put("resultCode", String.valueOf(resultCode));
                params.put("sendMethod", SimInfoHelper.getInstance().isDualSimDomestic() ? "2" : "1");
                params.put("serverTimestamp", secureIntent.getStringExtra("serverTimestamp"));
                params.put("simCount", String.valueOf(SimInfoHelper.getInstance().getInsertedSimCount()));
                params.put("uuid", secureIntent.getStringExtra("uuid"));
                params.put("cost", String.valueOf(presenter.sendMsgCostTime));
                int reportSimId = secureIntent.getIntExtra("simId", -1);
                params.put("operator_type", String.valueOf(SimInfoHelper.getInstance().getOperatorType(reportSimId)));
                ReportSingleton.getInstance();
                ReportConstants constants = ReportConstants.SEND_SMS_RESULT;
                String timestamp = String.valueOf(System.currentTimeMillis());
                presenter.reportHelper.reportImmediateEvent(constants, timestamp, "0", params, true);
            }
            // Unregistered after the first result, so later deliveries for this send are not
            // handled.
            presenter.unregisterSmsReceiver();
            // -1 为短信发送成功
            if (resultCode != Activity.RESULT_OK) {
                // A failed send marks up-SMS failed (0x1000) before any fallback. If MNO then also
                // fails, onMnoVerifyFailed sees the bit and ends the login.
                presenter.upSmsReason = "8";
                presenter.addLoginStageFlag(4096);
                // Without an intent neither uuid nor slot is known, so the login is cancelled on
                // slot 0 with reason "8".
                if (intent == null) {
                    LoginOneKeyCommonActivity view = presenter.activity;
                    if (view != null) {
                        view.showOneKeyErrorAndJump();
                    }
                    presenter.cancelLoginWithReason(0, "8", "");
                } else {
                    String smsUuid = intent.getStringExtra("uuid");
                    int smsSimId = intent.getIntExtra("simId", -1);
                    // A missing slot extra is replaced by the current login slot.
                    if (smsSimId == -1) {
                        OneKeyLoginTypeBean bean = presenter.loginTypeBean;
                        if (bean != null) {
                            smsSimId = bean.getCurrentSimId();
                        }
                    }
                    long delay;
                    if (presenter.checkSupportMnoVerify() && -1 != smsSimId) {
                        if (!presenter.isInMnoStage()) {
                            CommonUtils.logByMode(TAG, "SmsBroadcastReceiver, check sms failed. try fallback mno verify");
                            presenter.fallBackMnoVerify(smsSimId, smsUuid, "8");
                        } else {
                            CommonUtils.logByMode(TAG, "SmsBroadcastReceiver, check sms failed. mno verify already running.");
                        }
                        // 要保证mno fallback有足够的时间
                        StringBuilder builder = new StringBuilder("check mCountDownTime: ");
                        DataLog.logWithIndex(presenter.countDownTime, TAG, builder);
                        // The delay is 5000 − countDownTime × 1000. For example, countDownTime 2
                        // delays cancelling the listeners by 3000 ms, while 5 or more gives 0 or
                        // less and cancels at once.
                        int remainSeconds = presenter.countDownTime;
                        if (remainSeconds > 0) {
                            delay = 5000L - remainSeconds * 1000L;
                        } else {
                            delay = 0L;
                        }
                    } else {
                        LoginOneKeyCommonActivity view = presenter.activity;
                        if (view != null) {
                            view.showOneKeyErrorAndJump();
                        }
                        presenter.cancelLoginWithReason(smsSimId, "8", smsUuid);
                        delay = 0L;
                    }
                    // Cancelling later leaves polling and the countdown running for a while after
                    // the failed send.
                    if (delay > 0L) {
                        CommonUtils.logByMode(TAG, "countDownTime not 0, delay cancel. delay: " + delay);
                        MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
                            @Override
                            public final void safeRun() {
                                CommonUtils.logByMode(TAG, "run delayed cancel.");
                                LoginOneKeyPresenter.this.cancelAllListeners();
                            }
                        }, delay);
                    } else {
                        presenter.cancelAllListeners();
                    }
                }
            }
        }
    }

    /**
     * Timer task that polls the up-SMS login result every 2 seconds on the Timer thread.
     * tryCancelBackgroundLogin reads its fields to report and cancel an old login.
     */
    public final class OneKeyTimeTask extends TimerTask {
        public Future<Call> queryFuture;
        public final LoginOneKeyPresenter presenter;
        public boolean canceled = false;
        public boolean forceInCellular = false;
        public final String uuid;
        public final int simId;

        public OneKeyTimeTask(int simId, LoginOneKeyPresenter presenter, String uuid) {
            super();
            this.presenter = presenter;
            this.uuid = uuid;
            this.simId = simId;
        }

        /**
         * Records cancellation so tryCancelBackgroundLogin can tell whether the task was already
         * stopped.
         */
        @Override
        public final boolean cancel() {
            canceled = true;
            return super.cancel();
        }

        /**
         * Each tick sends at most one polling request. It skips while MNO verify runs and stops
         * once the countdown reference is cleared.
         */
        @Override
        public final void run() {
            LoginOneKeyPresenter presenter = this.presenter;
            if (LoginOneKeyPresenter.isMnoVerifyRunning(presenter)) {
                VLog.i(TAG,
                        "current in mno verify stage, skip this loop. time pass: " + (System.currentTimeMillis() - presenter.loginStartTime));
                return;
            }
            VLog.i(TAG, "OneKeyTimeTask query...loop query counter: " + presenter.loopQueryCounter + "; time pass: "
                    + (System.currentTimeMillis() - presenter.loginStartTime));
            if (presenter.loginCountDownTimer != null) {
                boolean force = this.forceInCellular;
                VLog.i(TAG, "queryOneKeyLoginResult enter");
                Future<Call> lastFuture = presenter.pollingFuture;
                // A poll still in flight blocks a new one unless onTick set forceInCellular; then
                // the old call is cancelled and retried on cellular.
                if (lastFuture != null && !force) {
                    VLog.w(TAG, "last Query not finished, ignore this query");
                } else {
                    if (lastFuture != null) {
                        BasePresenter.cancelFuture(lastFuture);
                        CommonUtils.logByMode(TAG,
                                "queryOneKeyLoginResult force query in cellular, cancel last future and retry.");
                    }
                    presenter.lastQueryStartTime = System.currentTimeMillis();
                    HashMap<String, String> params = new HashMap<>();
                    String cryptKey = this.uuid;
                    OneKeyLoginTypeBean bean = presenter.loginTypeBean;
                    // Signed ICCID fields are added once the key exists, which may happen mid-loop
                    // after tryGenerateIccidAuthKeySync.
                    if (bean != null) {
                        boolean isKeyExist = IccIdLoginAuthKeyManager.getInstance().isIccIdAuthKeyExist(bean.getCurrentIccid());
                        androidx.fragment.app.BuilderParamLogHelpers.logValue("isKeyExist:", TAG, isKeyExist);
                        if (isKeyExist) {
                            presenter.putIccidAuthParams(cryptKey, params);
                        }
                    }
                    params.put("regionCode", "CN");
                    params.put("areaCode", "86");
                    params.put("supportReplay", "1");
                    params.put("uuid", cryptKey);
                    //跳过向导使用单独的bizCode
                    params.put("bizCode", FunctionUtils.isInSetupWizard(presenter.loginScene) ? "BC0065" : "BC0053");
                    // Setup-wizard logins use their own bizCode; the view then adds its common
                    // request params.
                    LoginOneKeyCommonActivity view = presenter.activity;
                    if (view != null) {
                        view.buildRequest(params);
                    }
                    presenter.addCoolingOffParams(params);
                    boolean shouldForceOnCell;
                    // Forcing comes either from presenter state or from this task's flag. Retry on
                    // cellular is used only when not forcing, and a forced call records the
                    // polling API name for reporting.
                    if (!presenter.checkAllowForceInCellular() && !force) {
                        shouldForceOnCell = false;
                    } else {
                        shouldForceOnCell = true;
                    }
                    boolean shouldRetryOnCell = !shouldForceOnCell && presenter.checkAllowRetryInCellular();
                    if (shouldForceOnCell) {
                        presenter.setFallbackApiIfEmpty("upSmsResultPolling");
                    }
                    // The copy keeps the params sent with this poll for the later verification
                    // step.
                    HashMap<String, String> finalParams = new HashMap<>(params);
                    long startTime = System.currentTimeMillis();
                    presenter.pollingFuture = OkHttpManager.getInstance()
                            .submitAsyncWithRetry(Method.POST,
                                    "https://usrsys.example/usrprd/v5/getUpSmsRegisterResultByPolling", params,
                            new PollingResultCallback(presenter, startTime, simId, cryptKey, finalParams),
                            shouldRetryOnCell, shouldForceOnCell);
                }
                // Updated on every tick, even when the tick skipped sending, so it points at the
                // poll in flight.
                queryFuture = presenter.pollingFuture;
            }
        }
    }

    /**
     * 手机号一键登录计时器
     */
    public final class LoginCountDownTimer extends CountDownTimer {
        /**
         * Counts down totalTime in 1 s ticks for the polling stage. state is 1 while ticking and 2
         * after finishing.
         */
        public int state = 0;
        public final int simId;
        public final String uuid;

        public LoginCountDownTimer(long millisInFuture, int simId, String uuid) {
            super(millisInFuture, 1000L);
            this.simId = simId;
            this.uuid = uuid;
        }

        /**
         * End of the 20 s polling window. It clears loop query (0x200), then tries MNO verify,
         * fails at once on the page, or starts the 120 s background loop.
         */
        @Override
        public final void onFinish() {
            state = 2;
            LoginOneKeyPresenter presenter = LoginOneKeyPresenter.this;
            presenter.removeLoginStageFlag(512);
            VLog.i(TAG, "count down finish");
            boolean supportMnoVerify = presenter.checkSupportMnoVerify();
            String timerUuid = uuid;
            int timerSimId = simId;
            // With MNO support, fallback starts unless MNO is already running. 0x800 records that
            // up-SMS is now waiting on MNO, unless 0x1000 already marked failure.
            if (supportMnoVerify) {
                if (!presenter.isInMnoStage()) {
                    CommonUtils.logByMode(TAG, "LoginCountDownTimer finish, try fallback mno verify");
                    presenter.fallBackMnoVerify(timerSimId, timerUuid, "4");
                } else {
                    CommonUtils.logByMode(TAG, "LoginCountDownTimer finish. check mno verify already running.");
                }
                if (presenter.isDoingLogin() && (presenter.loginStageFlags & 0x1000) == 0) {
                    presenter.addLoginStageFlag(2048);
                }
            } else if (presenter.activity != null) {
                presenter.addLoginStageFlag(4096);
                presenter.loginCountDownTimer = null;
                presenter.activity.showOneKeyErrorAndJump();
                presenter.upSmsReason = "4";
                presenter.cancelLoginWithReason(timerSimId, "4", timerUuid);
                presenter.cancelAllListeners();
            } else {
                // In the background the countdown reference is kept, so OneKeyTimeTask keeps
                // polling until BackgroundLongLastLoopRunnable fires 120 s later.
                VLog.i(TAG, "trigger background long-last loop query for login.");
                presenter.addLoginStageFlag(1024);
                presenter.backgroundLoopRunnable = new BackgroundLongLastLoopRunnable(timerSimId, presenter, timerUuid);
                MainHandlerHolder.getMainHandler().postDelayed(presenter.backgroundLoopRunnable, 120000L);
            }
        }

        /**
         * Updates the page count and, near the end, asks the next poll to use cellular when none
         * has come back yet.
         */
        @Override
        public final void onTick(long millisUntilFinished) {
            state = 1;
            LoginOneKeyPresenter presenter = LoginOneKeyPresenter.this;
            // Examples: 19000 ms left gives ceil(4.0) = 4; 15500 gives ceil(0.5) = 1; 14000 gives
            // −1.
            presenter.countDownTime = (int) Math.ceil((int) (millisUntilFinished - presenter.moreWaitTime) / 1000.0F);
            VLog.i(TAG,
                    androidx.fragment.app.BuilderParamLogHelpers.builderOf3("count onTick, millisUntilFinished: ", millisUntilFinished, "\ttime: ")
                    .append(presenter.countDownTime).append("   mMoreWaitTime:").append(presenter.moreWaitTime).toString());
            LoginOneKeyCommonActivity view = presenter.activity;
            if (view != null) {
                view.setCountDownText(presenter.countDownTime);
            }
            // 快超时且网络差时，下一轮轮询走蜂窝网络
            if (presenter.checkAllowRetryInCellular() && millisUntilFinished <= 3000L
                    && presenter.lastPollingState == -2L && presenter.timer != null) {
                CommonUtils.logByMode(TAG, "almost timeout with bad network, try cellular in next round.");
                // Applies within the last 3000 ms when retry on cellular is allowed and
                // lastPollingState is still −2; the next tick then cancels any stuck poll and
                // resends on cellular.
                OneKeyTimeTask task = presenter.oneKeyTimeTask;
                CommonUtils.logByMode(TAG, "setForceInCellular: true");
                task.forceInCellular = true;
            }
        }
    }

    /**
     * Ends the background polling loop after 120 s. The timeout is reported only while the loop is
     * still marked running; either way the login is marked failed and all listeners stop.
     */
    public final class BackgroundLongLastLoopRunnable extends SafeRunnable {
        public final LoginOneKeyPresenter presenter;
        public final int simId;
        public final String uuid;

        public BackgroundLongLastLoopRunnable(int simId, LoginOneKeyPresenter presenter, String uuid) {
            super();
            this.presenter = presenter;
            this.simId = simId;
            this.uuid = uuid;
        }

        @Override
        public final void safeRun() {
            VLog.i(TAG, "background long-last loop query time out. stop query.");
            LoginOneKeyPresenter presenter = this.presenter;
            if (presenter.isBackgroundLoopRunning()) {
                presenter.upSmsReason = "4";
                presenter.cancelLoginWithReason(simId, "4", uuid);
            }
            presenter.addLoginStageFlag(4096);
            presenter.cancelAllListeners();
        }
    }

    /**
     * Bridges the asynchronous SIM-state query to chooseLoginTypeBySimState by storing the state
     * in the bean and releasing its latch.
     */
    static class SimStateCallback implements SimInfoHelper.SimStateCallback {
        private final OneKeyLoginTypeBean bean;
        private final CountDownLatch countDownLatch;

        SimStateCallback(OneKeyLoginTypeBean bean, CountDownLatch countDownLatch) {
            this.bean = bean;
            this.countDownLatch = countDownLatch;
        }

        @Override
        public void onSimStateReady(SimStateBean simStateBean) {
            bean.setSimStateBean(simStateBean);
            countDownLatch.countDown();
        }
    }

    /**
     * Callback for the ICCID login request. It holds the presenter weakly so a pending request
     * does not keep it alive, and drops the answer once it is gone. Both paths clear iccidFuture
     * and record the cost.
     */
    static class MobileAuthCallback extends CallBack<DataRsp<AccountInfoEx>> {
        private final WeakReference<LoginOneKeyPresenter> weakReference;
        private final long startTime;
        private final String iccid;
        private final int simId;
        private final String uuid;
        private final HashMap<String, String> params;

        MobileAuthCallback(LoginOneKeyPresenter presenter, long startTime, String iccid, int simId, String uuid,
                           HashMap<String, String> params) {
            this.weakReference = new WeakReference<>(presenter);
            this.startTime = startTime;
            this.iccid = iccid;
            this.simId = simId;
            this.uuid = uuid;
            this.params = params;
        }

        @Override
        public void onFailure(Call call, Exception e) {
            LoginOneKeyPresenter presenter = weakReference.get();
            if (presenter == null) {
                return;
            }
            presenter.iccidFuture = null;
            presenter.iccidCostTime = System.currentTimeMillis() - startTime;
            VLog.e(TAG, "mobileAuthentication onFailure", e);
            // A network failure falls back to up-SMS with reason "onFailure".
            presenter.fallbackUpSmsLogin(simId, iccid, uuid, "onFailure");
        }

        @Override
        public void onResponse(Response response, String json, DataRsp<AccountInfoEx> rsp) {
            LoginOneKeyPresenter presenter = weakReference.get();
            if (presenter == null) {
                return;
            }
            presenter.iccidFuture = null;
            presenter.iccidCostTime = System.currentTimeMillis() - startTime;
            presenter.handleIccidLoginResult(rsp, iccid, simId, uuid, params);
        }
    }

    /**
     * Callback for the message-center number request. Answers for a cancelled pre-request are
     * dropped. A success is stored for reuse and, during a running login, triggers
     * sendLoginSmsAndPoll.
     */
    static class UpSmsCenterCallback extends CallBack<DataRsp<MsgCenterInfo>> {
        private final WeakReference<LoginOneKeyPresenter> weakReference;
        private final long requestStartTime;
        private final String uuid;
        private final int simId;
        private final String iccid;

        UpSmsCenterCallback(LoginOneKeyPresenter presenter, long requestStartTime, String uuid, int simId, String iccid) {
            this.weakReference = new WeakReference<>(presenter);
            this.requestStartTime = requestStartTime;
            this.uuid = uuid;
            this.simId = simId;
            this.iccid = iccid;
        }

        @Override
        public void onFailure(Call call, Exception e) {
            LoginOneKeyPresenter presenter = weakReference.get();
            if (presenter == null) {
                return;
            }
            presenter.upSmsFuture = null;
            if (clearPreUpSmsBean(presenter, uuid)) {
                return;
            }
            // A failure only records the cost and the reason; nothing in this callback ends the
            // login.
            presenter.upSmsCostTime = System.currentTimeMillis() - requestStartTime;
            presenter.upSmsReason = "onFailure";
            VLog.e(TAG, "upSmsCenterNumber onFailure: ", e);
        }

        @Override
        public void onResponse(Response response, String json, DataRsp<MsgCenterInfo> rsp) {
            LoginOneKeyPresenter presenter = weakReference.get();
            if (presenter == null) {
                return;
            }
            presenter.upSmsFuture = null;
            if (clearPreUpSmsBean(presenter, uuid)) {
                return;
            }
            presenter.upSmsCostTime = System.currentTimeMillis() - requestStartTime;
            if (rsp == null) {
                return;
            }
            int code = rsp.getCode();
            // A success needs code 0 and data. The info is stored even outside a running login, so
            // a later click can reuse a matching pre-request.
            if (code == 0 && rsp.mData != null) {
                presenter.msgCenterInfo = rsp.mData;
                if (presenter.isDoingLogin()) {
                    presenter.sendLoginSmsAndPoll(simId, iccid, uuid);
                }
            } else {
                VLog.i(TAG, "upSmsCenterNumber errorCode:" + code);
                presenter.upSmsReason = String.valueOf(code);
            }
        }
    }

    /**
     * Callback for the SMS result report; it only logs.
     */
    static class UpSmsReportCallback extends CallBack<String> {
        private final WeakReference<LoginOneKeyPresenter> weakReference;

        UpSmsReportCallback(LoginOneKeyPresenter presenter) {
            this.weakReference = new WeakReference<>(presenter);
        }

        @Override
        public void onFailure(Call call, Exception e) {
            VLog.i(TAG, "upSmsReport onFailure: " + e);
        }

        @Override
        public void onResponse(Response response, String json, String rspString) {
            VLog.i(TAG, "upSmsReport onResponse. code: " + rspString);
        }
    }

    /**
     * Callback for the up-SMS register request; it only logs.
     */
    static class UpSmsRegisterCallback extends CallBack<String> {
        private final WeakReference<LoginOneKeyPresenter> weakReference;

        UpSmsRegisterCallback(LoginOneKeyPresenter presenter) {
            this.weakReference = new WeakReference<>(presenter);
        }

        @Override
        public void onFailure(Call call, Exception e) {
            VLog.e(TAG, "upSmsRegister, onFailure: ", e);
        }

        @Override
        public void onResponse(Response response, String json, String rspBody) {
            VLog.i(TAG, "upSmsRegister, onResponse");
        }
    }

    /**
     * 手机一键登录轮询结果
     */
    static class PollingResultCallback extends CallBack<DataRsp<AccountInfoEx>> {
        /**
         * Callback for one polling request. It updates the query end time, lastPollingState and
         * the average cost before handing the response to handleOneKeyQueryResult.
         */
        private final WeakReference<LoginOneKeyPresenter> weakReference;
        private final long requestStartTime;
        private final int simId;
        private final String uuid;
        private final HashMap<String, String> params;

        PollingResultCallback(LoginOneKeyPresenter presenter, long requestStartTime, int simId, String uuid,
                              HashMap<String, String> params) {
            this.weakReference = new WeakReference<>(presenter);
            this.requestStartTime = requestStartTime;
            this.simId = simId;
            this.uuid = uuid;
            this.params = params;
        }

        @Override
        public void onFailure(Call call, Exception e) {
            LoginOneKeyPresenter presenter = weakReference.get();
            if (presenter == null) {
                return;
            }
            // −1 marks a failed poll, which stops onTick from forcing cellular. Clearing
            // pollingFuture lets the next tick send again.
            presenter.lastPollingState = -1L;
            presenter.lastQueryEndTime = System.currentTimeMillis();
            presenter.pollingFuture = null;
            VLog.e(TAG, "queryOneKeyLoginResult failed", e);
        }

        @Override
        public void onResponse(Response response, String json, DataRsp<AccountInfoEx> rsp) {
            LoginOneKeyPresenter presenter = weakReference.get();
            if (presenter == null) {
                return;
            }
            presenter.lastQueryEndTime = System.currentTimeMillis();
            presenter.pollingFuture = null;
            long cost = presenter.lastQueryEndTime - requestStartTime;
            presenter.loopQueryCounter++;
            // Integer running average. With counter 2, an old average of 300 and a cost of 500,
            // the new value is (300 × 1 + 500) / 2 = 400.
            presenter.loopQueryAvgCost = (presenter.loopQueryAvgCost * (presenter.loopQueryCounter - 1) + cost)
                    / presenter.loopQueryCounter;
            // A null response still counts toward the average but leaves lastPollingState
            // unchanged.
            if (rsp == null) {
                return;
            }
            presenter.lastPollingState = rsp.getCode();
            presenter.handleOneKeyQueryResult(rsp, simId, uuid, params);
        }
    }
}
