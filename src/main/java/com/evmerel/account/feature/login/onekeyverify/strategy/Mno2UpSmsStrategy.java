/*
 * Runs an mno verification first, with an up-SMS method prepared alongside it as a paused backup.
 * doVerify starts up-SMS and pauses it right away. It then either resumes up-SMS alone or starts
 * mno. onTimeTick stops mno after downgradeTimeMs. MnoResultHandler ends the flow, delivers a
 * result that up-SMS has already produced, or resumes up-SMS. UpSmsResultHandler stores each
 * up-SMS result in pendingResult and delivers it at once only while up-SMS is current. Every path
 * to the caller goes through onFinalResult.
 */
package com.evmerel.account.feature.login.onekeyverify.strategy;

import android.os.Bundle;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.feature.device.presenter.DispatchingCallback;
import com.evmerel.account.feature.login.onekeyverify.method.AbstractOneKeyMethod;
import com.evmerel.account.feature.login.onekeyverify.method.OneKeyMnoMethod;
import com.evmerel.account.feature.login.onekeyverify.method.UpSmsVerifyMethod;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.VLog;

import logging.LogUtils;
import account.onekey.OneKeyHelper;

public final class Mno2UpSmsStrategy extends BaseOneKeyStrategy {
    public final OneKeyMnoMethod mnoMethod;
    public final UpSmsVerifyMethod upSmsMethod;
    public AbstractOneKeyMethod currentMethod;
    /**
     * This holds the latest up-SMS result. MnoResultHandler uses it instead of resuming up-SMS
     * when mno fails.
     */
    public PendingResult pendingResult = null;
    public boolean mnoSupported = false;
    /**
     * This default is replaced in doVerify by the downgradeTime value in the bundle.
     */
    public long downgradeTimeMs = 10_000;
    /**
     * In doVerify, 0 means skip mno and use up-SMS only.
     */
    public int initStrategySwitch = 1;

    public Mno2UpSmsStrategy(VerifyCallback callback, DispatchingCallback mNetDispatchingCallback) {
        super(callback);
        mnoMethod = new OneKeyMnoMethod(new MnoResultHandler(this), mNetDispatchingCallback);
        upSmsMethod = new UpSmsVerifyMethod(new UpSmsResultHandler(this), mNetDispatchingCallback);
    }

    @Override
    public void stopVerify(String reason) {
        VLog.i("OneKeyStrategyMno2UpSms", "stopVerify reason:".concat(reason));
        if (currentMethod != null) {
            currentMethod.stopVerify(reason);
        }
    }

    @Override
    public void onTimeTick(long remainMs, long totalMs) {
        LogUtils.logByMode("OneKeyStrategyMno2UpSms", "onTimeTick  remainMs:" + remainMs + ", totalMs:" + totalMs);
        // Only the mno step is subject to the downgrade timer; up-SMS runs without a time limit
        // from this strategy.
        if (currentMethod != mnoMethod) {
            return;
        }

        long mUseTime = totalMs - remainMs;
        // Example: with downgradeTimeMs 10000 and totalMs 60000, mno is stopped once remainMs
        // falls to 50000. If downgradeTime was missing, it is 0, so the first tick with mno
        // running stops it.
        if (mUseTime >= downgradeTimeMs) {
            LogUtils.logByMode("OneKeyStrategyMno2UpSms", "onTimeTick mno is Time out stopVerify to downgrade");
            mnoMethod.stopVerify("-10003");
        }
    }

    @Override
    public void preProcess(Bundle params) {
        this.params = params;
        preProcessed = true;

        int simId = params.getInt("simId", -1);
        // Without a simId, up-SMS is not pre-processed either, and mno gets no parameters ahead of
        // time.
        if (-1 == simId) {
            VLog.w("OneKeyStrategyMno2UpSms", "preProcess, check simId uncertain. skip");
            return;
        }

        upSmsMethod.preProcess(params);

        // check support mno
        mnoSupported = OneKeyHelper.checkSupportMnoVerify(simId);
        if (!mnoSupported) {
            VLog.w("OneKeyStrategyMno2UpSms", "preProcess, check not support mno. skip.");
            return;
        }
        LogUtils.logByMode("OneKeyStrategyMno2UpSms", "preProcess, call accelerate verify.");

        // Mno gets parameters early only when supported. Up-SMS was prepared before the support
        // check, so it is ready either way.
        mnoMethod.setParams(params);
    }

    @Override
    public int getStrategyId() {
        return 10004;
    }

    @Override
    public void doVerify(Bundle params) {
        this.params = params;

        VLog.i("OneKeyStrategyMno2UpSms", "doVerify");


        int simiD = params.getInt("simId", -1);

        // Bundle getters return 0 for absent keys. A missing initStrategySwitch therefore forces
        // up-SMS only, and a missing downgradeTime makes the timer fire immediately.
        initStrategySwitch = params.getInt("initStrategySwitch");
        downgradeTimeMs = params.getLong("downgradeTime");
        VLog.i("OneKeyStrategyMno2UpSms", "doVerify initStrategySwitch:" + initStrategySwitch + ", downgradeTime:" + downgradeTimeMs);
        // Up-SMS is started and then paused so it is ready to resume, instead of starting from
        // scratch when mno fails or is skipped.
        upSmsMethod.doVerify(this.params);
        upSmsMethod.pauseVerify();
        mnoSupported = OneKeyHelper.checkSupportMnoVerify(simiD);
        DeviceCodeLogUtils.logFlag(new StringBuilder("doVerify isSupportMno : "), mnoSupported, "OneKeyStrategyMno2UpSms");
        // Example: if mno is supported but initStrategySwitch is 0, up-SMS is resumed as the only
        // method and mno never starts.
        if (!mnoSupported || initStrategySwitch == 0) {
            LogUtils.logByMode("OneKeyStrategyMno2UpSms", "trigger fallback, reason: -10004");
            currentMethod = upSmsMethod;
            upSmsMethod.resumeVerify();
            return;
        }

        // mnoMethod
        currentMethod = mnoMethod;
        mnoMethod.doVerify(this.params);
    }


    /**
     * 最终结果
     */
    public final void onFinalResult(String resultCode, String resultMsg, AccountInfoEx accountInfo, Bundle resultBundle) {
        androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.logTwoValues("onFinalResult code: ", resultCode, ", msg: ", resultMsg,
                "OneKeyStrategyMno2UpSms");
        currentMethod = null;
        callback.onVerifyResult(resultCode, resultMsg, accountInfo, resultBundle);
    }

    /**
     * An inner class, so instances are created through a strategy instance; it carries an up-SMS
     * result that arrived while mno was current.
     */
    public final class PendingResult {
        public String resultCode;
        public String resultMsg;
        public AccountInfoEx accountInfo;
        public Bundle resultBundle;

    }
}
