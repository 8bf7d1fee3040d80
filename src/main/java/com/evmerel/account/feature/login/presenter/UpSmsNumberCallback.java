/*
 * Handles the request that fetches the message-center number used for upstream-SMS login. On
 * success it copies the timeouts and the MNO switch from the reply onto the presenter, refreshes
 * the timeout schedules, then sends the SMS and starts polling if the login is still running. Any
 * failure path sets stage flag 4096 and reason "9". It then falls back to MNO verification when
 * supported, or cancels the login and shows the error screen. A pre-request for the same uuid can
 * be cancelled, which cuts these steps short.
 */
package com.evmerel.account.feature.login.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.feature.login.bean.MsgCenterInfo;
import com.evmerel.account.feature.login.bean.OneKeyLoginPreUpSmsRequestBean;
import com.evmerel.account.feature.login.ui.LoginOneKeyCommonActivity;
import com.vivo.ic.VLog;
import app.switchui.CommonUtils;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Response;

class UpSmsNumberCallback extends CallBack<DataRsp<MsgCenterInfo>> {

    private final LoginOneKeyPresenter presenter;
    private final long startTime;
    private final String uuid;
    private final int simIndex;
    private final String iccid;

    public UpSmsNumberCallback(LoginOneKeyPresenter presenter, long startTime, String uuid, int simIndex, String iccid) {
        this.presenter = presenter;
        this.startTime = startTime;
        this.uuid = uuid;
        this.simIndex = simIndex;
        this.iccid = iccid;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // The cost is recorded before the cancel check, so it is kept even for a cancelled
        // pre-request.
        presenter.upSmsCostTime = System.currentTimeMillis() - startTime;
        VLog.w("LoginOneKeyPresenter", "getMsgNum onFailure, uuid: " + uuid + ", exception: " + e);
        // A true result means this uuid's pre-request was marked cancelled, and the rest is
        // skipped with upSmsFuture left as it was.
        if (LoginOneKeyPresenter.clearPreUpSmsBean(presenter, uuid)) {
            VLog.w("LoginOneKeyPresenter", "onFailure, pre-request mark canceled. break.");
            return;
        }
        presenter.upSmsFuture = null;
        // Once the login has ended, a failure only clears the future and changes nothing else.
        if (!presenter.isDoingLogin()) {
            return;
        }
        presenter.addLoginStageFlag(4096);
        presenter.upSmsReason = "9";
        if (presenter.checkSupportMnoVerify()) {
            // Already in the MNO stage means the fallback is running, so nothing more is done.
            if (presenter.isInMnoStage()) {
                return;
            }
            CommonUtils.logByMode("LoginOneKeyPresenter", "doUpSmsNumRequest failed, try fallback mno verify");
            presenter.fallBackMnoVerify(simIndex, uuid, "9");
            return;
        }
        // Without MNO support the login is cancelled with reason "9", and the error screen shows
        // only if the activity is still attached.
        presenter.cancelLoginWithReason(simIndex, "9", uuid);
        LoginOneKeyCommonActivity activity = presenter.activity;
        if (activity != null) {
            activity.showOneKeyErrorAndJump();
        }
    }

    @Override
    public void onRetryInCellular(Future<Call> call, Call origCall, Exception e) {
        super.onRetryInCellular(call, origCall, e);
        VLog.w("LoginOneKeyPresenter", "onRetryInCellular, get up sms num retry in cellular network.");
        presenter.forceInCellular = true;
        presenter.setFallbackApiIfEmpty("getUpSmsNumber");
        // The pre-request bean takes the retry future only when it belongs to this uuid, so a bean
        // from another attempt is left alone.
        OneKeyLoginPreUpSmsRequestBean preUpSmsRequestBean = presenter.preUpSmsRequestBean;
        if (preUpSmsRequestBean != null) {
            String preRequestUuid = preUpSmsRequestBean.getOneKeyLoginUUID();
            if (TextUtils.equals(uuid, preRequestUuid)) {
                presenter.preUpSmsRequestBean.setPreRequestFuture(call);
            }
        }
        Future<Call> upSmsFuture = presenter.upSmsFuture;
        // The retry swap happens only when the stored future is done and resolves to the original
        // call. The 500 ms wait is a guard, and a failed get is logged without a swap.
        if (upSmsFuture != null && upSmsFuture.isDone()) {
            try {
                Call originCall = presenter.upSmsFuture.get(500L, TimeUnit.MILLISECONDS);
                if (originCall == origCall) {
                    presenter.upSmsFuture = call;
                }
            } catch (Exception exception) {
                CommonUtils.logByModeWithThrowable("LoginOneKeyPresenter",
                        "server num future get failed. ", exception);
            }
        }
    }

    @Override
    public void onResponse(Response response, String result, DataRsp<MsgCenterInfo> data) {
        presenter.upSmsCostTime = System.currentTimeMillis() - startTime;
        // Any response, even an error code, marks the login result as reported.
        presenter.loginResultReported = true;
        VLog.i("LoginOneKeyPresenter", "getMsgNum onResponse, uuid: " + uuid);
        try {
            // Only code 0 with non-null data counts as success, and everything else takes the
            // error branch below.
            if (data != null && data.getCode() == 0) {
                VLog.i("LoginOneKeyPresenter", "getMsgNum success, uuid: " + uuid);
                if (LoginOneKeyPresenter.clearPreUpSmsBean(presenter, uuid)) {
                    VLog.w("LoginOneKeyPresenter", "onResponse, pre-request mark canceled. break.");
                    return;
                }
                MsgCenterInfo msgCenterInfo = data.mData;
                if (msgCenterInfo != null) {
                    presenter.msgCenterInfo = msgCenterInfo;
                    presenter.totalTime = msgCenterInfo.getTimeOutLimitMillis();
                    LoginOneKeyCommonActivity loginOneKeyCommonActivity = presenter.activity;
                    if (loginOneKeyCommonActivity != null) {
                        int degradeType = presenter.msgCenterInfo.getDegrade();
                        String messageId = presenter.msgCenterInfo.getMessageId();
                        // The degrade type and the message id are handed to the activity's pending
                        // fields for later use.
                        loginOneKeyCommonActivity.pendingSimId = degradeType;
                        loginOneKeyCommonActivity.pendingLoginSource = messageId;
                    }
                    presenter.mnoVerifySwitch = 1 == presenter.msgCenterInfo.getMnoVerifySwitch();
                    // The server gives these times in seconds. A foreground timeout of 8 becomes
                    // 8000 ms.
                    presenter.mnoFixedTimeout = 1000L * presenter.msgCenterInfo.getMnoForegroundTimeout();
                    presenter.accMnoAcquireTime = 1000L * msgCenterInfo.getAccTokenEstMaxCost();
                    // 调用这两个更新一下，用了最新的超时时间
                    presenter.updateTimeoutFallbackExecution(false);
                    presenter.updateAccMnoTokenExecution(false);
                }
                VLog.i("LoginOneKeyPresenter", "mTotalTime:" + presenter.totalTime);
                // This line runs even when the reply has no info, so it then reuses the previous
                // totalTime. A 60000 ms limit leaves 55000 ms of extra wait.
                presenter.moreWaitTime = presenter.totalTime - 5000;
                VLog.i("LoginOneKeyPresenter", "view:" + presenter.activity);
                // The SMS is sent and polling starts only if the login was not cancelled while
                // this request ran.
                if (presenter.isDoingLogin()) {
                    presenter.sendLoginSmsAndPoll(simIndex, iccid, uuid);
                }
            } else {
                VLog.i("LoginOneKeyPresenter", "getMsgNum error: ");
                if (presenter.isDoingLogin()) {
                    presenter.addLoginStageFlag(4096);
                    presenter.upSmsReason = "9";
                    if (presenter.checkSupportMnoVerify()) {
                        if (!presenter.isInMnoStage()) {
                            CommonUtils.logByMode("LoginOneKeyPresenter", "doUpSmsNumRequest failed, try fallback mno verify");
                            presenter.fallBackMnoVerify(simIndex, uuid, "9");
                        }
                    } else {
                        presenter.cancelLoginWithReason(simIndex, "9", uuid);
                        LoginOneKeyCommonActivity activity = presenter.activity;
                        if (activity != null) {
                            // The server's message is shown first when data exists, then the error
                            // screen.
                            if (data != null) {
                                activity.showResultCode(0, data.getMsg());
                            }
                            presenter.activity.showOneKeyErrorAndJump();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception anywhere in handling the response takes the same fallback or cancel
            // path as an error code.
            VLog.e("LoginOneKeyPresenter", "getMsgNum error: ", e);
            if (presenter.isDoingLogin()) {
                presenter.addLoginStageFlag(4096);
                presenter.upSmsReason = "9";
                if (presenter.checkSupportMnoVerify()) {
                    if (!presenter.isInMnoStage()) {
                        CommonUtils.logByMode("LoginOneKeyPresenter", "doUpSmsNumRequest failed, try fallback mno verify");
                        presenter.fallBackMnoVerify(simIndex, uuid, "9");
                    }
                } else {
                    presenter.cancelLoginWithReason(simIndex, "9", uuid);
                    LoginOneKeyCommonActivity activity = presenter.activity;
                    if (activity != null) {
                        activity.showOneKeyErrorAndJump();
                    }
                }
            }
        }
        // The future is cleared on every path except the early return for a cancelled pre-request.
        presenter.upSmsFuture = null;
    }

    @Override
    public long getTimeoutMsForRetriableFirstRequest() {
        return 10000L;
    }
}
