package com.evmerel.account.contract;

import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;

import org.json.JSONObject;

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

    /** The old password sign-in screen, as its presenter's request answers it. */
    public interface LoginCallback {
        /** The sign-in ended with the server's stat (200 signed in), its message and data. */
        void onLoginResult(int repCode, String errorCodesg, JSONObject result);

        /** The server asks for the captcha page at jsUrl; randomNum goes with the retry. */
        void showVerifyPopup(String jsUrl, String randomNum);

        /** Shows a dialog of the type (0 loading, 2 error message, 100 network error). */
        void handleDialogEvent(int type, String message);

        /** Closes the loading dialog. */
        void hideLoading();

        /** The server asks to verify the account (type is the stat) before the sign-in ends. */
        void startIdentifyVerify(int type, String account, String randomNum, String openId, String codeType);
    }
}
