/*
 * Opens authorization management for the guide activity when its retry view is clicked.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

public final class SecurityEventGuideRetryClickListener implements View.OnClickListener {

    public final /* synthetic */ SecurityEventGuideActivity activity;

    public SecurityEventGuideRetryClickListener(SecurityEventGuideActivity securityEventGuideActivity) {
        this.activity = securityEventGuideActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SecurityEventGuideActivity.openAuthManager(this.activity);
    }
}
