/*
 * Forwards whatever the mno fallback step of IccId2MnoStrategy reports straight to the caller,
 * without inspecting the code.
 */
package com.evmerel.account.feature.login.onekeyverify.strategy;

import android.os.Bundle;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.feature.login.onekeyverify.method.OneKeyMethod;

public final class IccIdFallbackResultHandler implements OneKeyMethod.Callback2 {
    public final IccId2MnoStrategy strategy;

    public IccIdFallbackResultHandler(IccId2MnoStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onVerifyResult(String resultCode, String resultMsg,
                               AccountInfoEx accountInfo, Bundle resultBundle) {
        // Clearing currentMethod first stops later onTimeTick calls from acting on a finished
        // flow.
        strategy.currentMethod = null;
        strategy.callback.onVerifyResult(resultCode, resultMsg, accountInfo, resultBundle);
    }
}
