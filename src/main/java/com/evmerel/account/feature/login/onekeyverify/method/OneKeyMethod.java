/*
 * Contract for a verification method: a numeric id, a way to stop it with a code, and a result
 * callback.
 */
package com.evmerel.account.feature.login.onekeyverify.method;

import android.os.Bundle;

import com.evmerel.account.base.bean.AccountInfoEx;

public interface OneKeyMethod {

    void stopVerify(String code);

    int getMethodId();

    public interface Callback2 {
        void onVerifyResult(String code, String msg, AccountInfoEx info, Bundle params);
    }
}
