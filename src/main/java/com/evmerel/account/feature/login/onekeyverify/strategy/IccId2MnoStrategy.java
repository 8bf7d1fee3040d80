/*
 * Runs an iccid-based verification first and falls back to an mno method when the first step is
 * unsupported, fails with a non-final code, or runs too long. doVerify picks the starting method,
 * and IccIdMnoResultHandler either forwards the iccid result or calls triggerFallback. The
 * fallback's result goes out through IccIdFallbackResultHandler. onTimeTick watches the elapsed
 * time while the iccid method runs and can stop it early. Both handlers and the timer share this
 * object's params bundle, support flags and currentMethod.
 */
package com.evmerel.account.feature.login.onekeyverify.strategy;

import android.os.Bundle;

import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.feature.device.presenter.DispatchingCallback;
import com.evmerel.account.feature.login.onekeyverify.method.AbstractOneKeyMethod;
import com.evmerel.account.feature.login.onekeyverify.method.OneKeyMethodIccIdImpl;
import com.evmerel.account.feature.login.onekeyverify.method.OneKeyMnoMethod;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import logging.LogUtils;
import account.onekey.OneKeyHelper;

public final class IccId2MnoStrategy extends BaseOneKeyStrategy {
    public final OneKeyMethodIccIdImpl iccIdMethod;
    public final OneKeyMnoMethod fallbackMethod;
    /**
     * Compared by identity in onTimeTick to tell whether the iccid step is still running; both
     * result handlers set it back to null once a result reaches the caller.
     */
    public AbstractOneKeyMethod currentMethod;
    /**
     * This is the last remaining time seen by onTimeTick. triggerFallback passes it on as the mno
     * token timeout, so a fallback started before any tick gets 0.
     */
    public long remainMs;
    /**
     * Recomputed in both preProcess and doVerify; doVerify's values are the ones later read by
     * onTimeTick and triggerFallback.
     */
    public boolean iccIdSupported = false;
    public boolean mnoSupported = false;

    public IccId2MnoStrategy(VerifyCallback callback, DispatchingCallback mNetDispatchingCallback) {
        super(callback);
        // Each handler keeps a back-reference to this strategy so it can read params and callback,
        // and can reset currentMethod or start the fallback.
        iccIdMethod = new OneKeyMethodIccIdImpl(new IccIdMnoResultHandler(this), mNetDispatchingCallback);
        fallbackMethod = new OneKeyMnoMethod(new IccIdFallbackResultHandler(this), mNetDispatchingCallback);
    }

    @Override
    public void stopVerify(String reason) {
        if (currentMethod != null) {
            currentMethod.stopVerify(reason);
        }
    }

    @Override
    public void onTimeTick(long remainMs, long totalMs) {
        // remainMs is recorded on every tick, even the ones that return early, so the fallback
        // always gets the latest budget.
        this.remainMs = remainMs;
        long mUseTime = totalMs - remainMs;

        // With no mno support there is nothing to fall back to, and once the fallback or no method
        // is running the early-stop rule no longer applies.
        if (!mnoSupported || currentMethod != iccIdMethod) {
            return;
        }

        // 满足任一条件启动降级判断
        boolean isTimeoutTrigger = (mUseTime >= 10_000 || remainMs <= totalMs / 2);
        // Example: with totalMs 30000 the trigger fires at 10000 ms used. With totalMs 16000 it
        // fires at 8000 ms used, because remainMs reaches half first. A cellular-ready connection
        // and network type 1 are also required.
        if (isTimeoutTrigger && OkHttpManager.getInstance().isCellularReady() && NetUtil.getNetworkType(BaseLib.getContext()) == 1) {
            params.putBoolean("shouldCallInCellular", true);
            Bundle mnoParamsInner = params;
            // Only the first trigger writes the reason, and a value already in the bundle is kept.
            if (mnoParamsInner != null && mnoParamsInner.getString("fallbackDataNetworkAPI", null) == null) {
                mnoParamsInner.putString("fallbackDataNetworkAPI", "iccidProofTimeout");
            }
            // -10003 is not among the final codes in IccIdMnoResultHandler, so if the iccid method
            // reports it, the default branch starts the mno fallback.
            iccIdMethod.stopVerify("-10003");
        }
    }

    @Override
    public void preProcess(Bundle params) {
        this.params = params;
        preProcessed = true;
        int simID = params.getInt("simId", -1);
        // With no usable simId, neither support flag is updated and the fallback gets no
        // parameters ahead of time.
        if (-1 == simID) {
            VLog.w("OneKeyStrategyIccId2Mno", "preProcess, check simId uncertain. skip");
            return;
        }

        // check support iccId2Mno, including both iccId and mno.
        String currentIccid = getCachedIccid(simID);
        iccIdSupported = OneKeyHelper.checkSupport(simID, currentIccid);
        mnoSupported = OneKeyHelper.checkSupportMnoVerify(simID);
        if (!mnoSupported) {
            VLog.w("OneKeyStrategyIccId2Mno", "preProcess, check not support mno. skip.");
            return;
        }
        LogUtils.logByMode("OneKeyStrategyIccId2Mno", "preProcess, call accelerate verify.");

        // Parameters reach the fallback method early only when mno is supported; doVerify still
        // passes the bundle again later.
        fallbackMethod.setParams(params);
    }

    @Override
    public int getStrategyId() {
        return 10001;
    }

    @Override
    public void doVerify(Bundle params) {
        this.params = params;

        VLog.i("OneKeyStrategyIccId2Mno", "doVerify");
        int simiD = params.getInt("simId", -1);
        String currentIccid = getCachedIccid(simiD);
        iccIdSupported = OneKeyHelper.checkSupport(simiD, currentIccid);

        // check support iccId2Mno, including both iccId and mno.
        mnoSupported = OneKeyHelper.checkSupportMnoVerify(simiD);
        // Example: if both checks fail, the caller gets -10004 at once. If iccid fails but mno
        // passes, the fallback starts directly with reason -10009.
        if (!iccIdSupported && !mnoSupported) {
            Bundle resultBundle = new Bundle();
            callback.onVerifyResult("-10004", "no support methods", null, resultBundle);
            return;
        }

        if (!iccIdSupported) {
            LogUtils.logByMode("OneKeyStrategyIccId2Mno", "check not support iccid, fallback.");
            triggerFallback("-10009");
            return;
        }

        // iccIdMethod
        currentMethod = iccIdMethod;
        iccIdMethod.doVerify(params);
    }

    /**
     * Called from doVerify and from IccIdMnoResultHandler. It reads mnoSupported as last computed,
     * so doVerify must have run first.
     */
    public final void triggerFallback(String reason) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("trigger fallback, reason: ", reason, "OneKeyStrategyIccId2Mno");
        if (!mnoSupported) {
            Bundle resultBundle = new Bundle();
            callback.onVerifyResult("-10008", "no support methods", null, resultBundle);
            return;
        }

        currentMethod = fallbackMethod;
        // The remaining time is written into the same bundle that already carries any degrade keys
        // and cellular flags, so the mno method receives all of them.
        params.putLong("mnoGetTokenTimeoutConfig", remainMs);
        fallbackMethod.doVerify(this.params);
    }

}
