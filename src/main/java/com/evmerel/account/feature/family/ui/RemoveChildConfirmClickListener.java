/*
 * Confirms removal from the confirmation dialog by asking the presenter to remove the family
 * member with the activity's queryOpenid.
 */
package com.evmerel.account.feature.family.ui;

import android.content.DialogInterface;

public final class RemoveChildConfirmClickListener implements DialogInterface.OnClickListener {

    public final /* synthetic */ RemoveChildStateActivity activity;

    public RemoveChildConfirmClickListener(RemoveChildStateActivity removeChildStateActivity) {
        this.activity = removeChildStateActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        RemoveChildStateActivity removeChildStateActivity = this.activity;
        // Reads queryOpenid when the button is clicked, not when the listener is built.
        removeChildStateActivity.presenter.removeFamilyMember(removeChildStateActivity.queryOpenid);
    }
}
