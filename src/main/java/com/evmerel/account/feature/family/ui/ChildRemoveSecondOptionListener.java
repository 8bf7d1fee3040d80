package com.evmerel.account.feature.family.ui;

import android.content.DialogInterface;

/**
 * Second option of the child removal list ("remove and transform"): the child action list's
 * removal from the group, which first asks to bind a phone when the child has none.
 */
public final class ChildRemoveSecondOptionListener implements DialogInterface.OnClickListener {
    public final FamilyGroupListActivity activity;

    public ChildRemoveSecondOptionListener(FamilyGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new GroupChildActionListener(activity).onDialogItemClick(1, "ChildRemoveDialog");
    }
}
