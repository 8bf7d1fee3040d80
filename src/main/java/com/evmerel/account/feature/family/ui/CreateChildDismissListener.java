/*
 * Forwards a dialog's dismissal to the create-child screen's success handler. It passes along the
 * tag fixed at construction, so the activity can tell which dialog closed.
 */
package com.evmerel.account.feature.family.ui;

import android.content.DialogInterface;

public final class CreateChildDismissListener implements DialogInterface.OnDismissListener {

    public final CreateChildByPhoneActivity activity;
    public final String tag;

    public CreateChildDismissListener(CreateChildByPhoneActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.onCreateChildSuccess(this.tag);
    }
}
