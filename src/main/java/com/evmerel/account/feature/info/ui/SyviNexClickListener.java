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
        // The modified flag is cleared before the update is sent, so it reads false whatever the
        // update's outcome.
        personalSyviNexActivity.isModified = false;
        personalSyviNexActivity.presenter.updateSyviNex(personalSyviNexActivity.selectedAvatarCase, personalSyviNexActivity.selectedBackgroundWall, false);
    }
}
