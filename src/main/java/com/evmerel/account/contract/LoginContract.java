package com.evmerel.account.contract;

import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;

/**
 * The old sign-in screens and their presenters.
 */
public class LoginContract {

    /** The one-key sign-in screen, as its presenter sees it. */
    public interface LoginView {
        /** The carrier token step ended: -1 signed in, -3 skipped, other values failed. */
        void onTokenResult(int authErrorResult, AccountInfo accountInfo);

        /** The carrier token arrived (or not); its random number signs in. */
        void onTokenSuccess(boolean succ, AccountInfoEx accountVip);

        /** Seconds left while the token is awaited. */
        void showCountDown(int remainCountdown);

        void onLoginTimeout();

        /** One-key sign-in failed or is not available; the screen offers the other ways. */
        void onLoginError(String error);

        void turnLoginSuccess(AccountInfoEx accountInfo);

        void resetLoginButton();

        void onLoginResult(boolean succ, AccountInfoEx userInfoEx);

        void reportCallbackMsg(int msg);

        void onRequestError(String error, String description);

        void showTips(String tips);
    }
}
