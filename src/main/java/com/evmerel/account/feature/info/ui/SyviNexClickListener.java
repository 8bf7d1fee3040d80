package com.evmerel.account.feature.info.ui;

import android.view.View;

public final class SyviNexClickListener implements View.OnClickListener {
    public final PersonalSyviNexActivity activity;

    public SyviNexClickListener(PersonalSyviNexActivity personalSyviNexActivity) {
        this.activity = personalSyviNexActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PersonalSyviNexActivity personalSyviNexActivity = this.activity;
        // The save-confirmed flag is cleared before the update is sent, so it reads false whatever the
        // update's outcome.
        personalSyviNexActivity.isSaveConfirmed = false;
        personalSyviNexActivity.presenter.commitDecoration(personalSyviNexActivity.avatarCaseItem, personalSyviNexActivity.backgroundWallItem, false);
    }
}
