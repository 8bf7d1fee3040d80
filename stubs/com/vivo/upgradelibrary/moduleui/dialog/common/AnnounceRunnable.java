// Stand-in for the self-upgrade SDK's progress announcement (com.vivo.upgradelibrary.moduleui.dialog.common.AnnounceRunnable):
// reads out the progress text.
package com.vivo.upgradelibrary.moduleui.dialog.common;

public class AnnounceRunnable implements Runnable {
    public final CommonVDialog dialog;

    public AnnounceRunnable(CommonVDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.announceView != null && dialog.announceText != null) {
            dialog.announceView.announceForAccessibility(dialog.announceText);
        }
    }
}
