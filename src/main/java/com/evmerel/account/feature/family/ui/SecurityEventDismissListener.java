package com.evmerel.account.feature.family.ui;

import android.content.DialogInterface;

/**
 * Dismissing the feature guide cancels the presenter's pending requests through onCancel.
 */
public final class SecurityEventDismissListener implements DialogInterface.OnDismissListener {
    private final com.evmerel.account.feature.family.ui.SecurityEventListActivity activity;
    public SecurityEventDismissListener(com.evmerel.account.feature.family.ui.SecurityEventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SecurityEventListActivity listActivity = this.activity;
        listActivity.onCancel();
    }
}
