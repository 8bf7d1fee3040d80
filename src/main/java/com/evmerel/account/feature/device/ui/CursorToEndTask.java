/*
 * Places the cursor of the fragment's device-name input after the last character of the stored
 * text, so the caret sits at the end of that text.
 */
package com.evmerel.account.feature.device.ui;

import com.evmerel.account.base.utils.SafeRunnable;

public final class CursorToEndTask extends SafeRunnable {

    public final OldDeviceInfoFragment fragment;
    public final String text;

    public CursorToEndTask(OldDeviceInfoFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void safeRun() {
        fragment.deviceNameInput.setSelection(this.text.length());
    }
}
