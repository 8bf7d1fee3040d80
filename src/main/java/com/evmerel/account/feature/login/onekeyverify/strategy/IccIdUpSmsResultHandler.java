/*
 * Decides for IccId2UpSmsStrategy whether an iccid result is final or should switch to the up-SMS
 * method, using the same code list as the mno variant.
 */
package com.evmerel.account.feature.login.onekeyverify.strategy;

import android.os.Bundle;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.feature.login.onekeyverify.method.OneKeyMethod;

public final class IccIdUpSmsResultHandler implements OneKeyMethod.Callback2 {

    public final IccId2UpSmsStrategy strategy;

    public IccIdUpSmsResultHandler(IccId2UpSmsStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onVerifyResult(String resultCode, String resultMsg, AccountInfoEx accountInfo, Bundle resultBundle) {
        switch (resultCode) {
            // These codes, including success, go to the caller unchanged, and currentMethod is
            // cleared.
            case "0":
            case "15206":
            case "15207":
            case "15211":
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

            // Every other code records login_degrade "1" and the failing code in the shared
            // bundle; the fallback reads that bundle, and then starts up-SMS.
            default:

                strategy.params.putString("login_degrade", "1");
                strategy.params.putString("degrade_reason", resultCode);

                strategy.triggerFallback(resultCode);
                break;
        }
    }
}
