/*
 * Maps a numeric strategy id to a new strategy instance, wiring in the caller's result callback
 * and network dispatching callback.
 */
package com.evmerel.account.feature.login.onekeyverify.strategy;

import com.evmerel.account.feature.device.presenter.DispatchingCallback;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper;

public final class OneKeyStrategyFactory {

    /**
     * The password input helper is used only for id 10005; the other strategies ignore it.
     */
    public static BaseOneKeyStrategy create(int strategyId, OneKeyStrategy.VerifyCallback callback, DispatchingCallback mNetDispatchingCallback, PwdInputHelper pwdInputHelper) throws WrongStrategyIdException {
        BaseOneKeyStrategy baseStrategy;
        switch (strategyId) {
            // Each id matches the value that the created class returns from getStrategyId, for the
            // classes where that method is shown.
            case 10001:
                baseStrategy = new IccId2MnoStrategy(callback, mNetDispatchingCallback);
                break;
            case 10002:
                baseStrategy = new IccId2UpSmsStrategy(callback, mNetDispatchingCallback);
                break;
            case 10004:
                baseStrategy = new Mno2UpSmsStrategy(callback, mNetDispatchingCallback);
                break;
            case 10005:
                baseStrategy = new UpSms2MnoStrategy(callback, mNetDispatchingCallback, pwdInputHelper);
                break;
            // Any other id, such as 10003, throws a checked exception instead of returning null,
            // so callers must handle an unknown id explicitly.
            default:
                throw new WrongStrategyIdException();
        }
        return baseStrategy;
    }

    public static class WrongStrategyIdException extends Exception {
        public WrongStrategyIdException() {
            super("wrong strategy id.");
        }
    }
}
