/*
 * Tries iccid verification first and switches to an up-SMS method when iccid is unsupported, ends
 * with a non-final code, or is stopped by the timer. IccIdUpSmsResultHandler decides whether an
 * iccid result is final or should start triggerFallback. IccIdUpSmsFallbackHandler forwards the
 * up-SMS result to the caller. Unlike the mno variant, no support check guards the fallback, and
 * no remaining time is passed to it.
 */
package com.evmerel.account.feature.login.onekeyverify.strategy;

import android.os.Bundle;

import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.feature.device.presenter.DispatchingCallback;
import com.evmerel.account.feature.login.onekeyverify.method.AbstractOneKeyMethod;
import com.evmerel.account.feature.login.onekeyverify.method.OneKeyMethodIccIdImpl;
import com.evmerel.account.feature.login.onekeyverify.method.UpSmsVerifyMethod;
import com.vivo.ic.BaseLib;

import logging.LogUtils;
import account.onekey.OneKeyHelper;

public final class IccId2UpSmsStrategy extends BaseOneKeyStrategy {
    public final OneKeyMethodIccIdImpl iccIdMethod;
    public final UpSmsVerifyMethod upSmsMethod;
    public AbstractOneKeyMethod currentMethod;

    public IccId2UpSmsStrategy(VerifyCallback callback, DispatchingCallback mNetDispatchingCallback) {
        super(callback);

        iccIdMethod = new OneKeyMethodIccIdImpl(new IccIdUpSmsResultHandler(this), mNetDispatchingCallback);
        upSmsMethod = new UpSmsVerifyMethod(new IccIdUpSmsFallbackHandler(this), mNetDispatchingCallback);
    }

    @Override
    public void stopVerify(String reason) {
        if (currentMethod != null) {
            currentMethod.stopVerify(reason);
        }
    }

    @Override
    public void onTimeTick(long remainMs, long totalMs) {
        long mUseTime = totalMs - remainMs;
        // Because there is no fallback-support flag here, the timer rule applies whenever the
        // iccid method is the one running.
        if (currentMethod != iccIdMethod) {
            return;
        }

        // This uses the same threshold as the mno variant. Example: with totalMs 20000 it fires at
        // 10000 ms used, whichever of the two conditions is checked.
        boolean isTimeoutTrigger = (mUseTime >= 10_000 || remainMs <= totalMs / 2);
        if (isTimeoutTrigger && OkHttpManager.getInstance().isCellularReady() && NetUtil.getNetworkType(BaseLib.getContext()) == 1) {
            params.putBoolean("shouldCallInCellular", true);
            Bundle mnoParamsInner = params;
            if (mnoParamsInner != null && mnoParamsInner.getString("fallbackDataNetworkAPI", null) == null) {
                mnoParamsInner.putString("fallbackDataNetworkAPI", "iccidProofTimeout");
            }
            // If the iccid method reports -10003, IccIdUpSmsResultHandler treats it as non-final
            // and switches to up-SMS.
            iccIdMethod.stopVerify("-10003");
        }
    }

    @Override
    public void preProcess(Bundle params) {
        this.params = params;
        preProcessed = true;
        // The bundle is forwarded to the up-SMS method without a simId check, so it is prepared
        // even when the iccid step will run first.
        upSmsMethod.preProcess(params);
    }

    @Override
    public int getStrategyId() {
        return 10002;
    }

    @Override
    public void doVerify(Bundle params) {
        this.params = params;

        int simiD = params.getInt("simId", -1);
        String cachedIccid = getCachedIccid(simiD);
        // Only iccid support is checked here. When it fails, verification goes straight to up-SMS
        // with reason -10004, with no intermediate error returned.
        if (!OneKeyHelper.checkSupport(simiD, cachedIccid)) {
            LogUtils.logByMode("OneKeyStrategyIccId2UpSms", "check not support iccid, fallback.");
            triggerFallback("-10004");
            return;
        }

        // iccIdMethod
        currentMethod = iccIdMethod;
        iccIdMethod.doVerify(params);
    }

    /**
     * The fallback starts unconditionally on the current params, which already hold any degrade
     * keys written by the result handler.
     */
    public final void triggerFallback(String reason) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("trigger fallback, reason: ", reason, "OneKeyStrategyIccId2UpSms");
        currentMethod = upSmsMethod;
        upSmsMethod.doVerify(this.params);
    }
}
