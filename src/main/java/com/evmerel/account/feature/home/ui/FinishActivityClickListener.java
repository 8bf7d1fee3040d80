/*
 * Closes the scan-invite error screen by finishing the activity it was created with, whatever view
 * was tapped.
 */
package com.evmerel.account.feature.home.ui;

import android.view.View;

public final class FinishActivityClickListener implements View.OnClickListener {
    public final ScanInviteErrorActivity activity;

    public FinishActivityClickListener(ScanInviteErrorActivity scanInviteErrorActivity) {
        this.activity = scanInviteErrorActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
