/*
 * Contract a login page implements for its presenter. Five event callbacks have empty defaults, so
 * a page overrides only those it handles. Dismissal, activity access, account info, bind and login
 * results, input state and message display must be implemented. Through ExtendedLoginView it also
 * carries the general login callbacks.
 */
package com.evmerel.account.feature.login.mvp;

import android.app.Activity;

import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfoEx;

import java.util.List;

public interface AccountLoginView extends ExtendedLoginView {
    /**
     * A page that skips one of these empty defaults drops that event without notice.
     */
    default void onHistoryLoaded(List<? extends AccountHistoryBean> list) {
    }

    default void onInputChanged(String str) {
    }

    default void onItemSelected(String str, boolean z) {
    }

    default void onReset() {
    }

    default void onStateChanged(int i, int i2, int i3, boolean z) {
    }

    void dismiss();

    Activity getActivity();

    boolean isShowing();

    void onAccountInfoLoaded(AccountInfoEx accountInfoEx);

    void onBindResult(String str, String str2, String str3);

    void onLoginSubmit(String str, String str2, String str3, String str4);

    void onLoginSuccess(int i, AccountInfoEx accountInfoEx, String str);

    void refreshAccount(AccountInfoEx accountInfoEx);

    void setInputEnabled(String str, boolean z);

    void showHint(String str);

    void showMessage(String str, String str2);

    void showToast(String str);
}
