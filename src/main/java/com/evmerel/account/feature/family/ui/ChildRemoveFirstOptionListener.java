package com.evmerel.account.feature.family.ui;

import android.content.DialogInterface;

/**
 * First option of the child removal list ("delete child account"): the child action list's
 * delete, which opens the delete page for the selected member.
 */
public final class ChildRemoveFirstOptionListener implements DialogInterface.OnClickListener {
    public final FamilyGroupListActivity activity;

    public ChildRemoveFirstOptionListener(FamilyGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new GroupChildActionListener(activity).onDialogItemClick(0, "ChildRemoveDialog");
    }
}
