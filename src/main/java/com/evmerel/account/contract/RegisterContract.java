package com.evmerel.account.contract;

import org.json.JSONObject;

/**
 * The old register screens (phone register, and the account step of register) and their presenter.
 */
public class RegisterContract {

    /** The register account step, as its presenter sees it. */
    public interface IView {
        /** The server wants the user checked in a verify popup first. */
        void showVerifyPopup(String hintTitle, String hintMessage);

        /** The account may register: go on to the code and password step. */
        void openRegisterSet();

        /** Closes the loading dialog. */
        void dismissLoadingDialog();

        /** Shows the message as a toast. */
        void showToast(int duration, String message);
    }

    /** The presenter of the register account step. */
    public interface Presenter {
        /**
         * Asks the server whether the account (1 phone, 2 email) may register; token and constId
         * come from a solved verify popup.
         */
        void checkAccount(int registerType, String account, String regionCode, String phoneCode,
                          String token, String constId);

        /** Drops the screen so late answers go nowhere. */
        void detachView(IView view);
    }

    /** The screen, as the presenter's request callbacks see it. */
    public interface RegisterCallback {
        /** Type 0 shows the loading dialog, type 100 the network error dialog. */
        void showLoading(int type);

        void hideLoading();

        /** Shows the seconds left before a new code may be asked for. */
        void startCountdown(int countdownTime);

        /** Lets the user ask for a new code again. */
        void resetCountdown();

        /** The code request's stat and message, and the session to send with the code. */
        void onGetCodeResult(int rspCode, String rspMsg, String sessionId);

        /** The server wants a captcha solved (at ticketUrl) before it sends a code. */
        void onNeedCaptcha(String ticketUrl, String sessionId);

        /** The code was right; the answer's data holds the next session. */
        void onCommitVerCodeSuccess(JSONObject jsonObject);

        /** The number already has an account; the user may sign in to it instead. */
        void onFastLoginPrompt(String msg, JSONObject jsonObject);

        void onErrorMessage(String msg);

        /** The fast sign-in succeeded; the data says whether the password is too simple. */
        void onSimplePwdCheck(String errorMessage, JSONObject jsonObject);

        /** The register step's stat and the answer text, for the report. */
        void onRegisterResult(int rspCode, String response);
    }
}
