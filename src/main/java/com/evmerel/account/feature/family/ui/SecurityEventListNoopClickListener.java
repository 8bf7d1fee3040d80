/*
 * Ignores every click; the security event page passes it with the feature guide's "known" label.
 */
package com.evmerel.account.feature.family.ui;

import android.content.DialogInterface;

public final class SecurityEventListNoopClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty click listener
    }
}
