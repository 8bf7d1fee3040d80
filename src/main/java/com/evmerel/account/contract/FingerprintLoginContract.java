package com.evmerel.account.contract;

import android.app.Activity;

import com.evmerel.account.base.bean.AccountInfoEx;

/**
 * The old fingerprint login screen and what it hears from its presenter.
 */
public class FingerprintLoginContract {

    /** The fingerprint login screen. */
    public interface FingerprintLoginView {
        /** The screen the presenter works for. */
        Activity getActivity();

        /** A finger matched; bioId names the matched finger. */
        void onFingerprintAuthenticated(int bioId);

        /** A finger was read that did not match. */
        void onFingerprintFailed();

        /** The account must bind a phone or email before the login ends. */
        void toForceBindPhone(String randomNum, String openId);

        /** The login went through. */
        void onLoginSuccess(AccountInfoEx info);

        /** The login failed with the server's code and message. */
        void onLoginFailed(int stat, String msg);
    }
}
