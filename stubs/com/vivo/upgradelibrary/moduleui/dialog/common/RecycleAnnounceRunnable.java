// Stand-in for the self-upgrade SDK's download announcement (com.vivo.upgradelibrary.moduleui.dialog.common.RecycleAnnounceRunnable):
// reads out the download progress text and notes when.
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.os.SystemClock;

public class RecycleAnnounceRunnable implements Runnable {
    public final CommonVDialog dialog;

    public RecycleAnnounceRunnable(CommonVDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.announceView != null && dialog.announceText != null) {
            dialog.announceView.announceForAccessibility(dialog.announceText);
            dialog.lastAnnounceTime = SystemClock.elapsedRealtime();
        }
    }
}
