package com.evmerel.account.contract;

/**
 * Callbacks of the old register screens.
 */
public class RegisterCallbacks {

    /** The screen that sends the last register step and shows its result. */
    public interface RegisterCallback {
        /** Shows the loading dialog while the request runs. */
        void showRegisterLoading();

        /** Hides the loading dialog. */
        void hideRegisterLoading();

        /** Gets the server's stat, message and the response text. */
        void onRegisterResult(int result, String msg, String resultData);
    }
}
