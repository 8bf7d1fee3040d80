package com.evmerel.account.feature.home.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.feature.home.ui.AccountMainActivity;

import account.AccountDeletionManager;

/**
 * Removes the local account on the main thread. A non-empty message is shown first; the page
 * receives the result through its IAccountLogoutInterface.ResultCallback.
 */
public final class DeleteAccountRunnable implements Runnable {
    public final AccountMainPresenter presenter;
    public final String message;
    public final AccountMainActivity view;

    public DeleteAccountRunnable(AccountMainPresenter presenter, String message, AccountMainActivity view) {
        this.presenter = presenter;
        this.message = message;
        this.view = view;
    }

    @Override
    public final void run() {
        if (presenter.activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(view, message, Toast.LENGTH_SHORT).show();
        }
        AccountDeletionManager.deleteAccount3(view.loginPkgName, false, view);
    }
}
