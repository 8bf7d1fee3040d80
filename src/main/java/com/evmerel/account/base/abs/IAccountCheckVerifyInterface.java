/*
 * ARouter provider that runs a verification of a given type on a BaseLoginActivity. It reports the
 * outcome through VerifyCallback as pass, error, failure or cancel. init is a no-op default.
 */
package com.evmerel.account.base.abs;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import app.account.ui.BaseLoginActivity;

public interface IAccountCheckVerifyInterface extends IProvider {
    interface VerifyCallback {
        void onVerifyPass();
        void onVerifyError(String message);
        void onVerifyFailed(String message);
        void onVerifyCancel();
    }
    void startVerify(BaseLoginActivity activity, VerifyCallback callback, int verifyType);

    @Override
    default void init(Context context) {

    }
}
