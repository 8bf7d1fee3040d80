package com.evmerel.account.contract;

import com.evmerel.account.base.bean.AccountInfoEx;

/**
 * The OAuth set-password screen, as its presenter sees it.
 */
public interface OAuthSetPwdView {
    /** Gets the account once the password is set; null when it failed. */
    void onPasswordSet(AccountInfoEx accountInfo);

    /** Closes the loading dialog. */
    void dismissLoadingDialog();
}
