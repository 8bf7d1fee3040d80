/*
 * Defines the calls a verification strategy answers: prepare with a parameter bundle, verify,
 * receive timer ticks with remaining and total milliseconds, stop with a reason code, and report
 * its numeric id. Results go out through VerifyCallback.
 */
package com.evmerel.account.feature.login.onekeyverify.strategy;

import android.os.Bundle;

import com.evmerel.account.base.bean.AccountInfoEx;

public interface OneKeyStrategy {
    void doVerify(Bundle params);

    void preProcess(Bundle params);

    void onTimeTick(long remainMs, long totalMs);

    void stopVerify(String reason);

    int getStrategyId();

    interface VerifyCallback {
        void onVerifyResult(String resultCode, String resultMsg, AccountInfoEx accountInfo, Bundle resultBundle);
    }
}
