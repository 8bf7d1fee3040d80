package com.evmerel.account.contract;

/**
 * Account requests of the older appeal screens: the screen's side.
 */
public interface AccountRequestContract {

    /** The screen the presenter reports to. */
    interface RequestListener {
        /** Shows dialog type: 0 loading, 3 submitted, 100 network error. */
        void showDialogByType(int which);

        /** Closes the loading dialog. */
        void dismissLoading();

        /** Reports the server's answer: stat (200 = done, 20002 = token invalid) and message. */
        void onResult(int code, String msg);
    }
}
