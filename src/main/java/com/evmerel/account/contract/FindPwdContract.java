package com.evmerel.account.contract;

import org.json.JSONObject;

/**
 * Finding the password by security questions in the older screens: the screen's side.
 */
public interface FindPwdContract {

    /** The screen the presenter reports to. */
    interface FindPwdView {
        /** Reports the answer check: status 200 with the code for the set-password step, or the failure message. */
        void onVerifyResult(int status, String message, String code);

        /** Shows the message as a toast. */
        void showToast(String message);

        /** Shows dialog id (0 loading, 5 question for the account, 100 network error). */
        void showDialog(int dialogId, String account);

        /** Closes the loading dialog. */
        void dismissLoading();

        /** Reports the answer check's server code and whole reply, for the report. */
        void onVerifyComplete(int code, JSONObject response);
    }
}
