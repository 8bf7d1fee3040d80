package com.evmerel.account.contract;

import android.app.Activity;

import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;

/**
 * What the old login screens hear from their presenters. Each screen handles the calls of its own
 * flow; the others do nothing.
 */
public interface LoginCallback {

    /** The screen the presenter works for. */
    default Activity getActivity() {
        return null;
    }

    /** The package of the app that asked for the login. */
    default String getAccountName() {
        return null;
    }

    /** Whether the account field holds a phone number (else an email or account name). */
    default boolean isPhoneLoginMode() {
        return true;
    }

    /** A login request is about to be sent. */
    default void onStartLogin() {
    }

    /** The request is running or has ended. */
    default void onLoginStateChanged(boolean isLogining) {
    }

    /** The login went through; isBinded asks for the bind-phone step first. */
    default void onAccountResult(boolean isBinded, AccountInfoEx accountInfo) {
    }

    /** The account info changed after the login (bind or password change). */
    default void onAccountExChanged(AccountInfoEx accountInfoEx) {
    }

    /** The login ended with the account manager's result code. */
    default void onLoginResult(int resultCode, AccountInfo accountInfo) {
    }

    /** The login failed with the given type. */
    default void onLoginError(int errorType) {
    }

    /** A register step answered with its code and message. */
    default void onRegisterResult(int code, String msg, AccountInfoEx accountInfoEx) {
    }

    /** Shows a message under the fields. */
    default void onTipUpdated(String tip) {
    }

    /** Shows the server's error message in a dialog. */
    default void showErrorDialog(String msg, boolean isMsgError) {
    }

    /** The server asks for the slide check. */
    default void showVerify(String newTokenKey, String sdkUrl, String sdkParam) {
    }

    /** The server asks to verify the account by code first. */
    default void verifyAccount(int result, String key, String authToken, String type, String ticket,
                               String account) {
    }

    /** The password is too simple; the user decides to go on or not. */
    default void showSimplePwdDialog2(AccountInfoEx accountInfo) {
    }

    /** The account must bind a phone before the login ends. */
    default void startBindPhone(String key, String openId) {
    }

    /** A third-party account must bind a phone. */
    default void onOauthBindPhone(String openid, int platform, String accessToken) {
    }

    /** Opens the code login of a third-party account. */
    default void openOAuthLogin(String params, int platformType) {
    }

    /** Replaces the account info and ends the login. */
    default void updateAccountInfo(AccountInfoEx accountInfo) {
    }

    /** After the login: whether to ask for birthday, region and gender. */
    default void onCompleteUserInfo(boolean shouldJumpCompleteUserInfo, int agtype, int entranceType,
                                    int accountType) {
    }

    /** The account belongs to another region's service. */
    default void showGlobalizationDialog(boolean notPhoneLogin, String infoStr) {
    }

    /** A ticket login has ended. */
    default void onTicketLoginFinish() {
    }

    /** A third-party login ended: the account, or null when it failed. */
    default void onLoginResult(boolean isLoginSuccess, AccountInfoEx accountInfo) {
    }

    /** A third-party login went through. */
    default void onLoginSuccess(AccountInfoEx accountInfo) {
    }

    /** The account manager's answer to a login. */
    default void onReceivedResult(int result, AccountInfo accountInfo) {
    }

    /** The third party refused the grant. */
    default void showNoGrantDialog(String message) {
    }

    /** The presenter asks the screen to carry out a command of the given type. */
    default void handleCommand(int cmdType) {
    }

    /** Shows or hides the Google sign-in button. */
    default void setGoogleButtonVisible(boolean isVisible) {
    }

    /** A new third-party account must set a password. */
    default void toSetPassword(String account, String password) {
    }
}
