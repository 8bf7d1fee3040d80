package com.evmerel.account.feature.family.ui;

import dialogs.CommonDialog.DialogCallback;

/**
 * Forwards dialog confirmation to the presenter, which must be non-null then. Cancel is ignored.
 */
public final class FamilyGroupListDialogListener implements DialogCallback {

    public final FamilyGroupListActivity activity;

    public FamilyGroupListDialogListener(FamilyGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String params) {
        activity.presenter.confirmDialogAction();
    }

    @Override
    public void onCancel() {
    }
}
