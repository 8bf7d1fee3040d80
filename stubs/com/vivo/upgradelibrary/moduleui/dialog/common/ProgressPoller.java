// Stand-in for the self-upgrade SDK's progress refresh (com.vivo.upgradelibrary.moduleui.dialog.common.ProgressPoller):
// shows the current download progress on the dialog's progress views.
package com.vivo.upgradelibrary.moduleui.dialog.common;

public class ProgressPoller implements Runnable {
    public final CommonVDialog dialog;

    public ProgressPoller(CommonVDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.progressHolder != null) {
            dialog.updateProgress(dialog.progressHolder.getView(), dialog.progressTextView,
                    String.valueOf(dialog.currentProgress));
        }
    }
}
