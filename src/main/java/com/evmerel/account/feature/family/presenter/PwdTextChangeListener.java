package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.base.widget.CustomEditView;

/**
 * Password field of the create-child page: each change is checked for spaces and illegal
 * characters and the create button follows.
 */
public final class PwdTextChangeListener implements CustomEditView.TextChangeListener {
    public final CreateAccountIdViewManager manager;

    public PwdTextChangeListener(CreateAccountIdViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        CreateAccountIdViewManager.checkPasswordInput(manager, s.toString());
        manager.updateSubmitState();
    }

    /** Masked-text events do not change the check. */
    @Override
    public void onTextSecret(String secretText) {
    }
}
