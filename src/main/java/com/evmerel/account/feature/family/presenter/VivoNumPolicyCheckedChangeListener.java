package com.evmerel.account.feature.family.presenter;

import android.widget.CompoundButton;

/**
 * The agreement check box of the create-child page (account-name way, type 1): the state is
 * kept, reported, and the create button follows.
 */
public final class VivoNumPolicyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final CreateAccountIdViewManager manager;

    public VivoNumPolicyCheckedChangeListener(CreateAccountIdViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        manager.phoneValid = isChecked;
        manager.presenter.reportPrivacyCheckbox(1, isChecked);
        manager.updateSubmitState();
    }
}
