/*
 * Adds optional login events on top of LoginCallbacks. Every method here has a default, so a view
 * implements only the ones it reacts to. getLoginMode reports 0 unless overridden, and all the
 * others do nothing.
 */
package com.evmerel.account.feature.login.mvp;

import com.evmerel.account.base.bean.AccountInfoEx;

public interface ExtendedLoginView extends LoginCallbacks {
    default int getLoginMode() {
        return 0;
    }

    default void onAccountBound(AccountInfoEx accountInfoEx) {
    }

    default void onBindInfoChanged(String str, String str2) {
    }

    default void onAccountLoaded(AccountInfoEx accountInfoEx) {
    }

    default void onCredentialUpdated(String str, String str2) {
    }

    default void onLoadingChanged(boolean z) {
    }

    default void onLoginError(int i, String str, String str2) {
    }

    default void onLoginStatusChanged(String str, int i, int i2, String str2) {
    }

    default void onLoginTypeChanged(int i, boolean z) {
    }

    default void onMessageShown(String str) {
    }

    default void onPasswordHint(String str) {
    }

    /** Shows a dialog with a title and a message (login pages show it as a tips dialog). */
    default void showTitleTipsDialog(String title, String content) {
    }
}
