package com.evmerel.account.contract;

import org.json.JSONObject;

/**
 * The find-password code check of the older screens: the screen that sends and checks the code.
 */
public interface VerifyContract {

    /** The screen the presenter reports to. */
    interface VerifyView {
        /** Shows the message as a toast. */
        void showToast(String msg);

        /** Reports the code-send answer: the server's stat (200 = sent) and message. */
        void onSendCodeResult(int resultCode, String msg);

        /** Opens the set-password step after the code was accepted. */
        void goToSetPassword(String msg);

        /** Shows dialog id: 0 loading, 100 network error. */
        void showDialogById(int id);

        /** Closes the loading dialog. */
        void dismissDialog();

        /** Reports the code-check answer: the server's stat and the whole reply. */
        void onVerifyResult(int resultCode, JSONObject result);
    }
}
