/*
 * Routes mno results for Mno2UpSmsStrategy: it ends the flow on final codes, and otherwise
 * switches to the up-SMS channel.
 */
package com.evmerel.account.feature.login.onekeyverify.strategy;

import android.os.Bundle;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.feature.login.onekeyverify.method.OneKeyMethod;

import logging.LogUtils;

public final class MnoResultHandler implements OneKeyMethod.Callback2 {
    public final Mno2UpSmsStrategy strategy;

    public MnoResultHandler(Mno2UpSmsStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onVerifyResult(String resultCode, String resultMsg, AccountInfoEx accountInfo, Bundle resultBundle) {
        LogUtils.logByMode("OneKeyStrategyMno2UpSms", "mOneKeyMethodMno onVerifyResult code:" + resultCode + " msg:" + resultMsg);
        switch (resultCode) {
            // These codes end verification through onFinalResult. The list omits 15206 and 15207,
            // which the iccid handlers treat as final, so here those two lead to up-SMS.
            case "0":
            case "15211":
            case "-10001":
            case "-10002":
            case "15044":
            case "10117":
            case "10120":
            case "10153":
            case "10152":
                strategy.onFinalResult(resultCode, resultMsg, accountInfo, resultBundle);
                break;

            default:
                // The degrade keys are written before either branch below, so a resumed up-SMS
                // method sees them in the shared bundle.
                strategy.params.putString("login_degrade", "4");
                strategy.params.putString("degrade_reason", resultCode);
                Mno2UpSmsStrategy.PendingResult upSms = strategy.pendingResult;
                // 根据结果来决定走哪条通道
                if (upSms != null) {
                    // If up-SMS has already reported while paused or running, that stored result
                    // is delivered in place of the mno failure, and up-SMS is not resumed.
                    strategy.onFinalResult(upSms.resultCode, upSms.resultMsg, upSms.accountInfo, upSms.resultBundle);
                } else {
                    LogUtils.logByMode("OneKeyStrategyMno2UpSms", "trigger fallback, reason: ".concat(resultCode));
                    // currentMethod is switched before the resume, so an up-SMS result arriving
                    // during or after the resume passes UpSmsResultHandler's check and is
                    // delivered.
                    strategy.currentMethod = strategy.upSmsMethod;
                    strategy.upSmsMethod.resumeVerify();
                }
                break;
        }
    }
}
