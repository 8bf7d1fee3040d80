/*
 * When the account-name field loses focus, its current text goes through checkAccountIdInput on
 * the manager and the create button is refreshed, so the button reflects the final value. Gaining
 * focus does nothing.
 */
package com.evmerel.account.feature.family.presenter;

import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;

/**
 * Account-name field of the create-child page: leaving it checks the name once more.
 */
public final class VivoNumFocusChangeListener implements CustomEditView.FocusChangeListener {
    public final CreateAccountIdViewManager manager;

    public VivoNumFocusChangeListener(CreateAccountIdViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            CreateAccountIdViewManager.checkAccountIdInput(manager, manager.accountEdit.getText());
            manager.updateSubmitState();
        }
    }
}
