package com.evmerel.account.feature.family.presenter;

import android.view.View;

/**
 * The agreement row of the create-child page: a tap anywhere on it toggles its check box.
 */
public final class VivoNumPrivacyGroupClickListener implements View.OnClickListener {
    public final CreateAccountIdViewManager manager;

    public VivoNumPrivacyGroupClickListener(CreateAccountIdViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.agreeCheckBox.toggle();
    }
}
