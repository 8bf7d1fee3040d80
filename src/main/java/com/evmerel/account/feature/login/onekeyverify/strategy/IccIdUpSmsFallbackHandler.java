/*
 * Passes the up-SMS fallback result of IccId2UpSmsStrategy to the caller unchanged, whatever the
 * code is.
 */
package com.evmerel.account.feature.login.onekeyverify.strategy;

import android.os.Bundle;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.feature.login.onekeyverify.method.OneKeyMethod;

public final class IccIdUpSmsFallbackHandler implements OneKeyMethod.Callback2 {
    public final IccId2UpSmsStrategy strategy;

    public IccIdUpSmsFallbackHandler(IccId2UpSmsStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onVerifyResult(String resultCode, String resultMsg, AccountInfoEx accountInfo, Bundle resultBundle) {
        // currentMethod is reset so that onTimeTick and stopVerify no longer reach a finished
        // method.
        strategy.currentMethod = null;
        strategy.callback.onVerifyResult(resultCode, resultMsg, accountInfo, resultBundle);
    }
}
