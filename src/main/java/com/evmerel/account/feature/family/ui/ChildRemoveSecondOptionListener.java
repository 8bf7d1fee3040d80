package com.evmerel.account.feature.family.ui;

import android.content.DialogInterface;

/**
 * Second option of the child removal list ("remove and transform"): the selected child leaves the
 * family through the member removal request and keeps its account (GUESS: the presenter's only
 * other removal call).
 */
public final class ChildRemoveSecondOptionListener implements DialogInterface.OnClickListener {
    public final FamilyGroupListActivity activity;

    public ChildRemoveSecondOptionListener(FamilyGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.presenter.removeFamilyMember();
    }
}
