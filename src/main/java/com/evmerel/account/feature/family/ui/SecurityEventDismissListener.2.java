package com.evmerel.account.feature.family.ui;

import android.content.DialogInterface;

public final class SecurityEventDismissListener implements DialogInterface.OnDismissListener {
    public final SecurityEventListActivity activity;

    public SecurityEventDismissListener(SecurityEventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.showPaymentDialog();
    }
}
