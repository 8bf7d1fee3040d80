package com.evmerel.account.feature.family.ui;

import android.content.DialogInterface;

/**
 * Dismissing the feature guide goes on to the payment dialog, as the page does when no guide shows.
 */
public final class SecurityEventDismissListener implements DialogInterface.OnDismissListener {
    private final com.evmerel.account.feature.family.ui.SecurityEventListActivity activity;
    public SecurityEventDismissListener(com.evmerel.account.feature.family.ui.SecurityEventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SecurityEventListActivity listActivity = this.activity;
        listActivity.showPaymentDialog();
    }
}
