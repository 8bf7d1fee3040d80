package com.evmerel.account.base.activity;

import androidx.activity.result.ActivityResultLauncher;

/**
 * Holder for the activity result launcher.
 */
public final class ActivityResultHolder {
    public ActivityResultLauncher launcher;
}
