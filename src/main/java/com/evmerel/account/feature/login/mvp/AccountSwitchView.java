/*
 * Declares what an account switch page must handle for its presenter: captcha and SMS
 * verification, SDK and operator results, timer state, merge and new-device verification, auth
 * errors and login completion. Through ExtendedLoginView the page also gets the general login
 * callbacks. getActivity and getAuthToken let the presenter pull the host activity and a token
 * from the page.
 */
package com.evmerel.account.feature.login.mvp;

import android.app.Activity;

import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfoEx;

import java.util.List;

/**
 * Account switch view contract. supportsNoRegCheck defaults to true, the other six defaults do
 * nothing, and the rest must be implemented.
 */
public interface AccountSwitchView extends ExtendedLoginView {
    /**
     * This is the only default here that returns a value, so a page must override it to report
     * false.
     */
    default boolean supportsNoRegCheck() {
        return true;
    }

    default void onAccountsLoaded(List<? extends AccountHistoryBean> list) {
    }

    /** The login history turned out empty; the page keeps no history list then. */
    default void hideAccountHistory() {
    }

    default void onCountdownTick(long j) {
    }

    default void onOneKeyLoginFail() {
    }

    default void onSwitchStart() {
    }

    default void onSdkVerify(String str, String str2) {
    }

    default void onSecurityVerifyResult(String str, boolean z) {
    }

    void showCaptchaPopup(String str, String str2);

    void handleLoginSuccess(AccountInfoEx accountInfoEx);

    void onLoginCompleted(AccountInfoEx accountInfoEx);

    void onMergeVerifyRequired(AccountInfoEx accountInfoEx, String str, String str2, String str3);

    void showOperatorErrorMessage(String str);

    /**
     * Nine positional values follow: an int, five strings, a flag, then four strings.
     * Implementations must keep the order the caller passes them in.
     */
    void onSdkResult(int i, String str, String str2, boolean z, String str3, String str4, String str5, String str6, String str7);

    void showTip(String str);

    void onSmsSent(String str, String str2);

    /**
     * The timer state arrives as a plain int, with no default body, so every switch page must
     * handle it even if it ignores it.
     */
    void onTimerState(int i);

    void onAuthError(int i, AccountInfoEx accountInfoEx, String str);

    void handleSmsResult(int i, int i2, int i3, boolean z);

    void setVerifyCode(String str);

    void onBindStatus(String str, boolean z);

    void onNewDeviceVerify(String str);

    void showPhoneErrorMessage(String str);

    Activity getActivity();

    String getAuthToken();
}
