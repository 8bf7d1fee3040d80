package com.evmerel.account.base.activity;

import androidx.activity.result.f_2;

/**
 * Holder for the activity result launcher.
 */
public final class ActivityResultHolder {
    public f_2 launcher;
}
