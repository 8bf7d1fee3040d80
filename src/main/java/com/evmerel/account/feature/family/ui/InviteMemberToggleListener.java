/*
 * Switches the invite form between account-number and phone entry. It flips the mode flag, lets
 * the activity update its inputs, then puts back the text the activity kept for the mode now
 * shown.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

public final class InviteMemberToggleListener implements View.OnClickListener {
    public final InviteMemberActivity activity;

    public InviteMemberToggleListener(InviteMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showAccountNumOrPhone = !activity.showAccountNumOrPhone;
        // The flag must already be flipped here so that updateInputMode and the branch below both
        // see the new mode.
        activity.updateInputMode();
        if (activity.showAccountNumOrPhone) {
            activity.accountNumInput.setText(activity.inputAccountNum);
        } else {
            activity.phoneNumberInput.setText(activity.inputPhoneNum);
        }
    }
}
