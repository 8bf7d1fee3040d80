package com.evmerel.account.contract;

import org.json.JSONObject;

/**
 * Contract between the older SMS code login screen and its presenter.
 */
public interface LoginMsgVerifyContract {

    /** The SMS code login screen. */
    interface IView {

        /** Type 0 shows the loading dialog, type 100 the network error dialog. */
        void showProgress(int showType);

        void hideProgress();

        /** Seconds left before the code can be requested again. */
        void onCountdown(int seconds);

        void onCountdownFinished();

        /** Answer of the send-code request; 200 means sent, randomNum goes with the login. */
        void onSendCodeResult(int bisssCode, String errString, String randomNum);

        /** Answer of the login request; errString is the raw answer on failure. */
        void onLoginResult(int bisssCode, String errString);

        void onAuthResult(int bisssCode, String errString);

        /** The server asks for a captcha before it sends the code. */
        void showVerifyPopup(String jsUrl, String randomNum);

        /** The login succeeded; data holds the account. */
        void handleLoginData(String errString, JSONObject data);

        /** The phone has no account yet; data holds the randomNum for registration. */
        void openRegister(JSONObject data);

        void showMessage(String info);
    }
}
