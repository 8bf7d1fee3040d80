/*
 * The positive button of this family-group confirm dialog asks the presenter to remove the
 * selected family member. The negative button does nothing, so the group stays unchanged.
 */
package com.evmerel.account.feature.family.ui;

import confirm.ContentTextDialog;

public final class FamilyGroupListDialogListener implements ContentTextDialog.ContentTextClickListener {

    public final FamilyGroupListActivity activity;

    public FamilyGroupListDialogListener(FamilyGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContentTextPositiveClick(String tag) {
        activity.presenter.removeFamilyMember();
    }

    @Override
    public void onContentTextNegativeClick() {
    }
}
