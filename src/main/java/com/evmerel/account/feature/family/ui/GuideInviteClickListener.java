package com.evmerel.account.feature.family.ui;

import android.view.View;

import family.dialog.InviteSelectDialog;

/**
 * The create-family guide's invite button: opens the invite-type sheet for page "2" (this guide),
 * whose choices come back to the guide as its InviteSelectListener.
 */
public final class GuideInviteClickListener implements View.OnClickListener {
    public final CreateFamilyGuideActivity activity;

    public GuideInviteClickListener(CreateFamilyGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InviteSelectDialog.newInstance(activity, activity.getDialogFragmentManager(), "2", false, -1, false);
    }
}
