/*
 * Continues the create-child flow when a dialog is dismissed by passing the stored phone number to
 * the activity's createChildSuccess.
 */
package com.evmerel.account.feature.family.ui;

import android.content.DialogInterface;

public final class CreateChildGuideDismissListener implements DialogInterface.OnDismissListener {

    /**
     * Captured at construction so that the value from the moment the dialog was set up reaches
     * createChildSuccess, whenever dismissal happens.
     */
    public final /* synthetic */ String phoneNumber;
    public final /* synthetic */ CreateChildGuideActivity activity;

    public CreateChildGuideDismissListener(CreateChildGuideActivity createChildGuideActivity, String str) {
        this.activity = createChildGuideActivity;
        this.phoneNumber = str;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.createChildSuccess(this.phoneNumber);
    }
}
