package com.evmerel.account.feature.home.ui;

import android.view.View;

/**
 * Posted when the emergency to-do count drops to zero: hides the emergency bar and its divider.
 */
public final class EmergencyBarHideRunnable implements Runnable {
    public final AccountMainActivity activity;

    public EmergencyBarHideRunnable(AccountMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.mEmergencyBarItem != null) {
            activity.mEmergencyBarItem.setVisibility(View.GONE);
        }
        if (activity.mEmergencyBarDivider != null) {
            activity.mEmergencyBarDivider.setVisibility(View.GONE);
        }
    }
}
