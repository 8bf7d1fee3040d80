package com.evmerel.account.contract;

import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;

/**
 * The one-key sign-in screen with SIM choice, and its presenter.
 */
public class LoginOneKeyContract {

    /** The screen, as its presenter sees it. */
    public interface IView {
        /** The sign-in ended: -1 signed in, -3 failed, other values leave the screen's state. */
        void onAuthResult(int causeId, AccountInfo accountInfo);

        /** The account must bind the phone before it may sign in. */
        void onNeedBindPhone(boolean isSimOneBtnClick, AccountInfoEx info);

        /** Seconds left while the sign-in is awaited. */
        void onCountDown(int millis);

        void onCountDownFinish();

        /** One-key sign-in failed or is not available; the screen goes to the SMS sign-in. */
        void onLoginFailed(String msg);

        void turnLoginSuccess(AccountInfoEx info);

        void restoreLoginState();

        void onBindResult(boolean isSimOneBtnClick, AccountInfoEx info);

        void reportErrorCode(int code);
    }
}
