/*
 * Decides for IccId2MnoStrategy whether an iccid result ends verification or starts the mno
 * fallback, using a fixed list of codes.
 */
package com.evmerel.account.feature.login.onekeyverify.strategy;

import android.os.Bundle;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.feature.login.onekeyverify.method.OneKeyMethod;

public final class IccIdMnoResultHandler implements OneKeyMethod.Callback2 {

    public final IccId2MnoStrategy strategy;

    public IccIdMnoResultHandler(IccId2MnoStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onVerifyResult(String resultCode, String resultMsg,
                               AccountInfoEx accountInfo, Bundle resultBundle) {
        // 本地校验失败继续走降级方案
        switch (resultCode) {
            // Success and each code listed here are passed to the caller unchanged and end the
            // flow; the list matches the one in IccIdUpSmsResultHandler.
            case "0":
            case "15207":
            case "15211":
            case "15206":
            case "-10001":
            case "-10002":
            case "15044":
            case "10117":
            case "10120":
            case "10153":
            case "10152":
                strategy.currentMethod = null;
                strategy.callback.onVerifyResult(resultCode, resultMsg, accountInfo, resultBundle);
                break;
            // Any other code, including -10003 from the timer, marks the bundle with login_degrade
            // "3" and the original code before starting the fallback. triggerFallback can still
            // return -10008 when mno is unsupported.
            default:
                strategy.params.putString("login_degrade", "3");
                strategy.params.putString("degrade_reason", resultCode);
                strategy.triggerFallback(resultCode);
                break;
        }
    }
}
