/*
 * Runs a one-key login check for one SIM. It fetches a carrier token through UVerifyWrapper, then
 * posts that token with the SIM's phone number to a verify endpoint through OkHttpManager.
 * doVerify starts the flow, doGetMnoToken handles the token step and launches the request, and
 * stopVerify can cut it short. verifyState is shared by every path: callbacks that arrive when it
 * is no longer 1 or 2 are ignored, and once it reaches 3 nothing in this class moves it back. Each
 * outcome ends in putResultExtras, reportResult and callback.onVerifyResult, so the params bundle
 * carries the code and timings to the caller.
 */
package com.evmerel.account.feature.login.onekeyverify.method;

import android.os.Bundle;
import android.text.TextUtils;

import collection.CollectionUtils;
import app.switchui.CommonUtils;
import app.ui.listeners.BasePresenter;

import account.onekey.OneKeyHelper;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.helper.iccid.IccIdLoginAuthKeyManager;
import com.evmerel.account.base.libwrapper.UVerifyWrapper;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.feature.device.presenter.DispatchingCallback;
import com.umeng.umverify.model.UMTokenRet;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Future;

import okhttp3.Call;
import onekey.verify.BaseOneKeyVerifyService;

public final class OneKeyMnoMethod extends AbstractOneKeyMethod {
    private static final String TAG = "OneKeyMethodMnoImpl";

    /**
     * Time taken by the latest token attempt, measured from tokenStart inside the callbacks; it is
     * reset to 0 before a retry.
     */
    public long tokenCostMs;
    public long verifyCostMs;
    /**
     * Start of the latest token attempt. reportResult subtracts it from the current time, so a
     * retry restarts the total duration it reports.
     */
    public long tokenStartTime;
    /**
     * Set only when the verify request is submitted; stopVerify cancels it while verifyState is 2.
     */
    public Future<Call> verifyFuture;
    public String mnoCode;
    public String tokenFailCode;
    public String verifyFailCode;
    /**
     * Stored by stopVerify and used as the failure code if a token arrives after the method has
     * stopped running.
     */
    public String stopReason;
    public int verifyState = 0;//0初始状态  1获取T态中  2Tn校验中  3完成校验
    /**
     * Set by setParams and passed on to reportVerifyResult.
     */
    public boolean mnoStarted;

    public OneKeyMnoMethod(OneKeyMethod.Callback2 callback, DispatchingCallback presenter) {
        super(callback, presenter);
    }

    /**
     * Success entry point called from outside with the host instance. It records the code and
     * keeps passParams under "passParams", then fills the extras and reports before notifying the
     * callback, so the callback sees the filled bundle. It does not change verifyState.
     */
    public static void handleVerifySuccess(OneKeyMnoMethod host, String code, String msg, AccountInfoEx accountInfoEx, int simId, Bundle passParams) {
        CommonUtils.logByMode(TAG, "onMnoVerifySuccess, code: " + code);
        host.mnoCode = code;
        host.params.putBundle("passParams", passParams);
        host.putResultExtras();
        host.reportResult(simId, true);
        host.callback.onVerifyResult(code, msg, accountInfoEx, host.params);
    }

    /**
     * Acts only in states 1 or 2. In state 1 the caller is told at once, with the reason as the
     * code, and token callbacks that come later see state 3 and return early. In state 2 with a
     * pending request it only cancels the future and makes no callback here; without a future it
     * answers as in state 1. Either way the state ends at 3.
     */
    @Override
    public void stopVerify(String reason) {
        VLog.i(TAG, "stopVerify reason: ".concat(reason));
        if (!this.isInRunning()) {
            CommonUtils.logByMode(TAG, "stopVerify, check not in running. skip");
            return;
        }
        this.stopReason = reason;
        boolean checkStatusInTokenStep = this.verifyState == 1;
        if (checkStatusInTokenStep) {
            VLog.i(TAG, "checkStatusInTokenStep true");
            this.callback.onVerifyResult(reason, "stop verify", null, this.params);
        } else {
            boolean checkStatusInVerifyStep = this.verifyState == 2;
            if (checkStatusInVerifyStep) {
                VLog.i(TAG, "checkStatusInVerifyStep true");
                if (this.verifyFuture != null) {
                    VLog.i(TAG, "detachFuture mMnoVerifyFuture true");
                    BasePresenter.cancelFuture(this.verifyFuture);
                } else {
                    VLog.i(TAG, "detachFuture mMnoVerifyFuture false");
                    this.callback.onVerifyResult(reason, "stop verify", null, this.params);
                }
            }
        }
        this.verifyState = 3;
    }

    @Override
    public int getMethodId() {
        return 3;
    }

    /**
     * Skips while running and, after calling super, skips again if already finished, so an
     * instance runs once. The token timeout defaults to 20000 ms and simId to -1 when missing, and
     * the first attempt is allowed one retry.
     */
    @Override
    public void doVerify(Bundle params) {
        if (this.isInRunning()) {
            CommonUtils.logByMode(TAG, "doVerify already in running. skip");
            return;
        }
        super.doVerify(params);
        boolean alreadyRunning = this.verifyState == 3;
        if (alreadyRunning) {
            CommonUtils.logByMode(TAG, "doVerify already done. skip");
        } else {
            this.params.putBoolean("isTriggerMnoVerify", true);
            this.doGetMnoToken(params.getInt("simId", -1), params.getLong("mnoGetTokenTimeoutConfig", 20000L), true);
        }
    }

    public final boolean isInRunning() {
        return this.verifyState == 1 || this.verifyState == 2;
    }

    /**
     * Sets state 1 and, when the SIM has a number, asks UVerifyWrapper for a token with the
     * timeout cast to int. An empty number fails at once with "-10103". A result with code
     * "600000" moves to state 2 and submits the verify request. Any other code, or a null result,
     * fails the token step, using "-10101" when no code is given.
     */
    public final void doGetMnoToken(final int simId, long mnoGetTokenTimeoutConfig, final boolean mayRetry) {
        this.verifyState = 1;
        long startTime = this.tokenStartTime = System.currentTimeMillis();
        VLog.w(TAG, "doGetMnoToken, try getVerifyToken");
        SimInfoHelper simInfoHelper = SimInfoHelper.getInstance();
        // The area code is stripped before the emptiness check; the stripped number is what is
        // later sent as phoneNumber.
        String phoneNumber = FunctionUtils.removeAreaCode(simInfoHelper.getSimNumber(simId, false));
        if (TextUtils.isEmpty(phoneNumber)) {
            VLog.e(TAG, "doGetMnoToken check phoneNum empty. skip.");
            this.onTokenStepFailed(simId, "-10103", "mon check phone empty");
            return;
        }

        final long tokenStart = this.tokenStartTime = System.currentTimeMillis();
        UVerifyWrapper.VerifyTokenCallback callback = new UVerifyWrapper.VerifyTokenCallback() {
            @Override
            public void onSuccess(UMTokenRet umTokenRet) {
                long cost = System.currentTimeMillis() - tokenStart;
                OneKeyMnoMethod.this.tokenCostMs = cost;
                //考虑该回调可能会晚于退出回调，晚到时忽略回调.
                if (!isInRunning()) {
                    CommonUtils.logByMode(TAG, "getVerifyToken onTokenSuccess, already mark done. skip");
                    return;
                }
                if (umTokenRet != null && TextUtils.equals(umTokenRet.getCode(), "600000")) {
                    long getTCost = System.currentTimeMillis() - startTime;
                    String token = umTokenRet.getToken();
                    CommonUtils.logByMode(TAG, "getVerifyToken onTokenSuccess, cost: " + getTCost);
                    VLog.i(TAG, "do mno token verify");
                    if (!isInRunning()) {
                        CommonUtils.logByMode(TAG, "doMNOTokenVerifyRequest, login canceled. cancel verify");
                        OneKeyMnoMethod.this.onVerifyStepFailed(simId, String.valueOf(stopReason), "verify interrupted.");
                    } else {
                        // State 2 is set before submitting, so from here on a stopVerify cancels
                        // verifyFuture instead of answering directly.
                        OneKeyMnoMethod.this.verifyState = 2;
                        boolean isForceInCellular = canForceInCellular();
                        boolean isRetryInCellular = canRetryInCellular();
                        CommonUtils.logByMode(TAG, "doMNOTokenVerifyRequest, isForceInCellular: " + isForceInCellular + "; isRetryInCellular: " + isRetryInCellular);
                        String bizCode = params.getString("bizCode");
                        String specialPkgName = params.getString("loginpkgName");
                        // Example: with no bizCode, a setup-wizard package gets "BC0065" and any
                        // other package gets "BC0105".
                        if (TextUtils.isEmpty(bizCode)) {
                            if (FunctionUtils.isInSetupWizard(specialPkgName)) {
                                bizCode = "BC0065";
                            } else {
                                bizCode = "BC0105";
                            }
                        }
                        // The token and number are sent with a fixed area code of 86;
                        // isBarrierFree is "1" when the talkback flag is set.
                        HashMap<String, String> requestParams = com.evmerel.account.base.data.CommonUtils.newHashMap("areaCode", "86",
                                "mobileVerifytoken", token);
                        requestParams.put("phoneNumber", phoneNumber);
                        requestParams.put("bizCode", bizCode);
                        requestParams.put("isBarrierFree", FunctionUtils.sMIsTalkbackEnable ? "1" : "0");
                        Bundle requestParamsBundle = params.getBundle("commonRequestParams");
                        // putAll runs after the fixed entries, so a key of the same name in
                        // commonRequestParams overrides them.
                        requestParams.putAll(OneKeyHelper.bundleToMap(requestParamsBundle));
                        String iccId = getIccidBySimId(simId);
                        boolean isKeyExist = IccIdLoginAuthKeyManager.getInstance().isIccIdAuthKeyExist(iccId);
                        androidx.fragment.app.BuilderParamLogHelpers.logValue("isKeyExist:", TAG, isKeyExist);
                        // Signing happens only when an auth key exists for this SIM's ICCID. It
                        // uses a fresh UUID each time and runs after the merge, so it sees the
                        // full map.
                        if (isKeyExist) {
                            String uuid = UUID.randomUUID().toString();
                            OneKeyHelper.signParams(iccId, uuid, requestParams);
                        }
                        // Built after signing, so the event bundle holds the map as it is sent.
                        Bundle eventParamsBundle = OneKeyHelper.mapToBundle(requestParams);
                        long submitStartTime = System.currentTimeMillis();
                        verifyFuture = OkHttpManager.getInstance().submitAsyncWithRetry(Method.POST,
                                "https://usrsys.example/usrprd/v5/mobile/verify", requestParams,
                                new OneKeyMethodMnoImpl$3(OneKeyMnoMethod.this, submitStartTime, simId, eventParamsBundle), isRetryInCellular, isForceInCellular);
                    }
                } else {
                    String code = umTokenRet != null && !TextUtils.isEmpty(umTokenRet.getCode()) ? umTokenRet.getCode() : "-10101";
                    String msg = umTokenRet == null ? "token ret null" : umTokenRet.getMsg();
                    StringBuilder builder = new StringBuilder("getVerifyToken code not right: ");
                    String checkCode = umTokenRet != null ? umTokenRet.getCode() : "check null.";
                    androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(checkCode, TAG, builder);
                    OneKeyMnoMethod.this.onTokenStepFailed(simId, code, msg);
                }
            }

            @Override
            public void onFailure(UMTokenRet umTokenRet) {
                long cost = System.currentTimeMillis() - tokenStart;
                OneKeyMnoMethod.this.tokenCostMs = cost;
                //考虑该回调可能会晚于退出回调，晚到时忽略回调.
                if (!isInRunning()) {
                    CommonUtils.logByMode(TAG, "getVerifyToken onTokenFailed, already mark done. skip");
                    return;
                }
                // A failure within 2000 ms of an attempt that may retry triggers one more attempt
                // with mayRetry false. Example: the first attempt fails after 1500 ms, so it
                // retries; the second fails after 1500 ms and is reported. A first failure after
                // 2500 ms is reported with no retry.
                if (OneKeyMnoMethod.this.tokenCostMs < 2000L && mayRetry) {
                    OneKeyMnoMethod.this.tokenCostMs = 0L;
                    OneKeyMnoMethod.this.doGetMnoToken(simId, mnoGetTokenTimeoutConfig, false);
                } else {
                    if (umTokenRet != null) {
                        VLog.e(TAG, "get t failed: " + umTokenRet.getMsg() + "; code: " + umTokenRet.getCode());
                    } else {
                        VLog.e(TAG, "get t failed. check null.");
                    }
                    OneKeyMnoMethod.this.onTokenStepFailed(simId, umTokenRet != null && !TextUtils.isEmpty(umTokenRet.getCode()) ? umTokenRet.getCode() : "-10101", umTokenRet == null ? "token ret null." : umTokenRet.getMsg());
                }
            }
        };
        UVerifyWrapper.getInstance().getVerifyToken((int) mnoGetTokenTimeoutConfig, callback);
    }

    /**
     * Records the token failure code and reports it. The state becomes 3 only after the callback
     * returns, so isInRunning is still true during the callback.
     */
    public final void onTokenStepFailed(int simId, String code, String msg) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("onMnoTokenStepFailed, code: ", code, TAG);
        this.tokenFailCode = code;
        this.onVerifyFailed(simId, code, msg);
        this.verifyState = 3;
    }

    /**
     * Shared failure path: it saves the code in mnoCode, fills the extras, reports the result,
     * then calls the callback with no account info. It does not change verifyState itself.
     */
    public final void onVerifyFailed(int simId, String code, String msg) {
        androidx.viewpager2.adapter.LogHelpers.logValue("onMnoVerifyFailed, code: ", code, TAG);
        this.mnoCode = code;
        this.putResultExtras();
        this.reportResult(simId, false);
        this.callback.onVerifyResult(code, msg, null, this.params);
    }

    /**
     * Verify-step counterpart that records verifyFailCode; unlike onTokenStepFailed it leaves
     * verifyState unchanged.
     */
    public final void onVerifyStepFailed(int simId, String code, String msg) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("onMnoVerifyStepFailed, code: ", code, TAG);
        this.verifyFailCode = code;
        this.onVerifyFailed(simId, code, msg);
    }

    /**
     * Replaces the whole params bundle and copies "shouldCallInCellular" (default false) into
     * forceInCellular. It then starts acceleration in UVerifyWrapper and marks both mnoStarted and
     * "isTriggerAccMnoToken".
     */
    public final void setParams(Bundle params) {
        this.params = params;
        boolean shouldCallInCellular = params.getBoolean("shouldCallInCellular", false);
        this.forceInCellular = shouldCallInCellular;
        this.mnoStarted = true;
        UVerifyWrapper.getInstance().accelerateVerify();
        this.params.putBoolean("isTriggerAccMnoToken", true);
    }

    /**
     * Sends one report with the total time since the latest token start, the step costs and all
     * three codes; the event params come from "commonEventParams".
     */
    public final void reportResult(int simId, boolean verifyResult) {
        HashMap<String, String> requestParams = OneKeyHelper.bundleToMap(this.params.getBundle("commonEventParams"));
        // presenter.getTarget() must be a BaseOneKeyVerifyService, or the cast throws. The flag sent is
        // whether it has no listeners.
        UVerifyWrapper.getInstance().reportVerifyResult(requestParams, verifyResult, simId, this.mnoStarted, System.currentTimeMillis() - this.tokenStartTime, this.tokenCostMs, this.verifyCostMs, this.mnoCode, this.tokenFailCode, this.verifyFailCode, CollectionUtils.isEmpty(((BaseOneKeyVerifyService) this.presenter.getTarget()).listeners), this.canForceInCellular());
    }

    /**
     * String.valueOf writes "null" when mnoCode is unset, and the costs read 0 until they are
     * measured.
     */
    public final void putResultExtras() {
        this.params.putString("reason_mnoverify", String.valueOf(this.mnoCode));
        this.params.putString("cost_mnoGetToken", String.valueOf(this.tokenCostMs));
        this.params.putString("cost_mnoVerify", String.valueOf(this.verifyCostMs));
        this.params.putString("oneKeyLoginMethod", "authBindMv");
    }
}
