// Stand-in for the self-upgrade SDK's scroll reset (com.vivo.upgradelibrary.moduleui.dialog.common.ScrollToTopRunnable):
// scrolls the dialog's content back to the top.
package com.vivo.upgradelibrary.moduleui.dialog.common;

public class ScrollToTopRunnable implements Runnable {
    public final CommonVDialog dialog;

    public ScrollToTopRunnable(CommonVDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.scrollView != null) {
            dialog.scrollView.scrollTo(0, 0);
        }
    }
}
