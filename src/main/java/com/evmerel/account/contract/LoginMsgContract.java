package com.evmerel.account.contract;

import com.evmerel.account.base.bean.AccountInfoEx;

/**
 * Contract of the older SMS login screens (phone number page and code page) and their presenter.
 * Each screen answers only the view calls it shows; the others do nothing.
 */
public interface LoginMsgContract {

    /** The SMS login screen. */
    interface LoginMsgView {

        /** Closes the loading dialog the screen opened before a request. */
        void dismissLoading();

        /** Shows a short message from the server. */
        default void onMessage(String msg) {
        }

        /** Fills in the code read from an incoming SMS. */
        default void fillVerifyCode(String code) {
        }

        /** The code was sent; randomNum identifies the sending for the login request. */
        default void startLoginCode(String randomNum, boolean isNewAccount) {
        }

        /** The server asks for a captcha before sending the code. */
        default void startVerifyPopup(String phone, String areaCode) {
        }

        /** The login succeeded with the given account. */
        default void onLoginSuccess(AccountInfoEx accountInfo) {
        }

        /** The login succeeded with the given account (phone number page). */
        default void handleLoginSuccess(AccountInfoEx accountInfo) {
        }

        /** A new account needs a password; randomNum carries the verified code. */
        default void toSetPassword(String randomNum) {
        }

        /** The login must be confirmed by the user before it completes. */
        default void showLoginConfirm(boolean isFirst, AccountInfoEx accountInfo) {
        }

        /** Shows or hides the third-party login entry of the given type. */
        default void setOauthLoginVisible(int loginType, boolean enable) {
        }

        /** Shows or hides the third-party login icons. */
        default void setOauthIconVisible(boolean hasOauth) {
        }

        /** Shows or hides the third-party login icons (phone number page). */
        default void setOauthIconLayoutVisible(boolean isVisible) {
        }

        /** A failed login of the given kind, to be reported. */
        default void reportLoginFail(int operate) {
        }

        /** Shows an error; finish closes the page afterwards. */
        default void showErrorMessage(String msg, boolean finish) {
        }

        default void toOAuthLogin(String openId, int loginType) {
        }

        default void startOAuthLogin(String openId, int loginType) {
        }

        default void onOauthLoginSuccess(AccountInfoEx accountInfo) {
        }

        default void onAccountInfo(AccountInfoEx accountInfo) {
        }

        default void toOauthBindPhone(String randomNum, int type, String openId) {
        }

        default void startOauthBindPhone(String randomNum, int type, String openId) {
        }

        default void onLoginComplete(boolean isFirst, AccountInfoEx accountInfo) {
        }

        default void onRegionComplete(boolean isSuccess, AccountInfoEx accountInfo) {
        }

        default void toVerifyIdentity(AccountInfoEx accountInfo, String randomNum, String phoneNumber,
                                      String regionCode) {
        }

        default void toBindPhone(String randomNum, String openId) {
        }

        default void onThirdPartyLogin(AccountInfoEx accountInfo, String openId, String thirdToken,
                                       String bbkToken) {
        }

        default void onResultCode(int resultCode) {
        }

        default void onSmsSent(String phone) {
        }

        default void checkLoginState() {
        }

        /** The login type reported for this page. */
        default String getLoginType() {
            return null;
        }

        /** The page type reported for this page. */
        default String getPageType() {
            return null;
        }
    }

    /** The presenter of the SMS login screens. */
    interface LoginMsgPresenter {

        /** Sends the login code to the phone number (code page, resend). */
        void sendVerifyCode(String phone, String areaCode, String randomNum);

        /** Sends the login code; token and constId come from a passed captcha. */
        void requestVerifyCode(String phone, String areaCode, String token, String constId);

        /** Marks the next code request as sent straight from the page. */
        void setDirectRequest(boolean direct);

        /** Logs in with the received code. */
        void loginByVerifyCode(String phone, String areaCode, String code, String randomNum);

        /** Completes a login the user confirmed. */
        void confirmLogin(String randomNum);

        /** Starts the third-party login of the given type. */
        void oauthLogin(int loginType);

        void initOauthConfig(String callingPackage);

        void loadOauthConfig(String callingPackage);

        void queryOauthEntry(String callingPackage);

        void requestOauthConfig(String callingPackage);

        void registerSmsObserver();

        void onPageReady(boolean hasPhone);

        void reportPageShow();

        void reportPageShow(boolean hasPhone);

        void reportQuestionClick();

        void reportHistoryItemClick();

        void reportHistoryDelete();

        void reportHistoryListShow();

        void reportLoginResult(boolean success, String errorCode);

        void onLoginFinished(boolean success, String errorCode);

        /** Forgets the view; later answers are dropped. */
        void detachView(LoginMsgView view);

        /** Same as detachView. */
        void detach(LoginMsgView view);
    }
}
