/*
 * Reloads the presenter's view when the binding callback reports true. A false result or a null
 * view does nothing.
 */
package com.evmerel.account.feature.logout.presenter;

import app.binding.BindingManager;

public final class ExitInfoDialogCallback implements BindingManager.Callback2 {
    public final AccountExitInfoPresenter presenter;

    public ExitInfoDialogCallback(AccountExitInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResult(boolean flag) {
        if (flag && presenter.view != null) {
            presenter.view.reload();
        }
    }
}
