package com.evmerel.account.feature.family.ui;

import android.view.View;

public final class InviteMemberToggleListener implements View.OnClickListener {
    public final InviteMemberActivity activity;

    public InviteMemberToggleListener(InviteMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showVivoNumOrPhone = !activity.showVivoNumOrPhone;
        activity.updateInputMode();
        if (activity.showVivoNumOrPhone) {
            activity.vivoNumInput.setText(activity.lastVivoNum);
        } else {
            activity.phoneNumberInput.setText(activity.lastPhoneNumber);
        }
    }
}
