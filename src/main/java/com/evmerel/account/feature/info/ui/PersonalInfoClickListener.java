package com.evmerel.account.feature.info.ui;

import android.view.View;

/**
 * Forwards every click to openRealName (the real-name widget). The view is not passed on, so the activity cannot tell
 * which view was tapped.
 */
public final class PersonalInfoClickListener implements View.OnClickListener {
    public final PersonalInfoActivity activity;

    public PersonalInfoClickListener(PersonalInfoActivity personalInfoActivity) {
        this.activity = personalInfoActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.openRealName();
    }
}
