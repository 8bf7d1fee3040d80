/*
 * Records every up-SMS result of Mno2UpSmsStrategy and forwards it only when up-SMS is the active
 * channel; otherwise MnoResultHandler may deliver it later.
 */
package com.evmerel.account.feature.login.onekeyverify.strategy;

import android.os.Bundle;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.feature.login.onekeyverify.method.OneKeyMethod;

import logging.LogUtils;

public final class UpSmsResultHandler implements OneKeyMethod.Callback2 {
    public final Mno2UpSmsStrategy strategy;

    public UpSmsResultHandler(Mno2UpSmsStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onVerifyResult(String resultCode, String resultMsg, AccountInfoEx accountInfo, Bundle resultBundle) {
        LogUtils.logByMode("OneKeyStrategyMno2UpSms", "mOneKeyMethodUpSms onVerifyResult code:" + resultCode + " msg:" + resultMsg);
        // A qualified new is needed because PendingResult is a non-static inner class of the
        // strategy.
        Mno2UpSmsStrategy.PendingResult pendingResult = strategy.new PendingResult();
        pendingResult.resultCode = resultCode;
        pendingResult.resultMsg = resultMsg;
        pendingResult.accountInfo = accountInfo;
        pendingResult.resultBundle = resultBundle;
        // The result is stored before the check below, so it is saved even while mno is current; a
        // later result replaces an earlier one.
        strategy.pendingResult = pendingResult;
        // 如果当前正在进行上行短信的降级通道，直接回调结果。
        if (strategy.currentMethod == strategy.upSmsMethod) {
            strategy.onFinalResult(resultCode, resultMsg, accountInfo, resultBundle);
        }
    }
}
