package com.evmerel.account.feature.family.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that changes nothing and reports nothing.
 */
public final class SecurityEventListNoopClickListener implements DialogInterface.OnClickListener {

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int defaultValue = SecurityEventListActivity.DEFAULT_VALUE;
    }
}
