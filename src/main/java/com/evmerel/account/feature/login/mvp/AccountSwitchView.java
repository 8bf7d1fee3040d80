package com.evmerel.account.feature.login.mvp;

import android.app.Activity;

import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfoEx;

import java.util.List;

/**
 * Account switch view contract. isSwitchEnabled defaults to true, the other six defaults do
 * nothing, and the rest must be implemented.
 */
public interface AccountSwitchView extends ExtendedLoginView {
    default boolean isSwitchEnabled() {
        return true;
    }

    default void onAccountsLoaded(List<? extends AccountHistoryBean> list) {
    }

    default void onCountdown(long j) {
    }

    default void onSwitchCancel() {
    }

    default void onSwitchStart() {
    }

    default void onSwitchedAccount(String str, String str2) {
    }

    default void showFreezeTip(String str, boolean z) {
    }

    void onAccountChanged(String str, String str2);

    void onAccountRefreshed(AccountInfoEx accountInfoEx);

    void onAccountSwitchLoaded(AccountInfoEx accountInfoEx);

    void onAccountSwitched(AccountInfoEx accountInfoEx, String str, String str2, String str3);

    void onSwitchBack(String str);

    void onSwitchDetail(int i, String str, String str2, boolean z, String str3, String str4, String str5, String str6, String str7);

    void onSwitchHint(String str);

    void onSwitchInfo(String str, String str2);

    void onSwitchPosition(int i);

    void onSwitchResult(int i, AccountInfoEx accountInfoEx, String str);

    void onSwitchState(int i, int i2, int i3, boolean z);

    void onSwitchTarget(String str);

    void setSwitchEnabled(String str, boolean z);

    void showSwitchDialog(String str);

    void showSwitchTip(String str);

    Activity getActivity();

    String getCurrentAccount();
}
