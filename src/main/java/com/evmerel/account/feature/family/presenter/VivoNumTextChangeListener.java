package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.base.widget.CustomEditView;

/**
 * Account-name field of the create-child page: each change is checked at once and the create
 * button follows.
 */
public final class VivoNumTextChangeListener implements CustomEditView.TextChangeListener {
    public final CreateAccountIdViewManager manager;

    public VivoNumTextChangeListener(CreateAccountIdViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        CreateAccountIdViewManager.checkAccountIdInput(manager, s.toString());
        manager.updateSubmitState();
    }

    /** Masked-text events do not change the check. */
    @Override
    public void onTextSecret(String secretText) {
    }
}
