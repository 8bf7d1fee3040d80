/*
 * Handles the two buttons of a content text dialog on the family group list.
 */
package com.evmerel.account.feature.family.ui;

import com.evmerel.account.base.utils.MainHandlerHolder;

import confirm.ContentTextDialog;

public final class FamilyGroupListCallback implements ContentTextDialog.ContentTextClickListener {
    public final FamilyGroupListActivity activity;

    public FamilyGroupListCallback(FamilyGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContentTextPositiveClick(String str) {
        // The text from the dialog is ignored; a positive click goes straight to
        // removeFamilyMember.
        this.activity.presenter.removeFamilyMember();
    }

    @Override
    public final void onContentTextNegativeClick() {
        // A negative click refreshes recommendations 200 ms later on the main thread via
        // FamilyGroupRefreshRunnable, not at once.
        MainHandlerHolder.getMainHandler().postDelayed(new FamilyGroupRefreshRunnable(this), 200L);
    }
}
