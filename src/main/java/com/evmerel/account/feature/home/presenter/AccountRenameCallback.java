/*
 * Listener that AccountInfoUpdater hands to BBKAccountManager.checkAndUpdateAccountName2. When the
 * check reports back, it logs the result and has the presenter refresh with the account name
 * captured at construction.
 */
package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.base.data.BBKAccountManager;
import com.vivo.ic.VLog;

public final class AccountRenameCallback implements BBKAccountManager.OnRenameAccountListener {
    public final AccountMainPresenter presenter;
    public final String accountName;

    public AccountRenameCallback(AccountMainPresenter presenter, String accountName) {
        this.presenter = presenter;
        this.accountName = accountName;
    }

    @Override
    public final void onRenamed() {
        VLog.i("AccountMainPresenter", "checkAndUpdateAccountName(), result=true");
        this.presenter.refreshIfAccountChanged(this.accountName);
    }
}
