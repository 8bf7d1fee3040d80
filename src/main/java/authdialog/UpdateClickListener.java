/*
 * Handles Update on the update dialog by opening a fixed web page.
 */
package authdialog;

import android.view.View;

import util.VersionUtils;

public final class UpdateClickListener implements View.OnClickListener {
    public final AuthenticActivity.UpdateVersionDialog dialog;

    public UpdateClickListener(final AuthenticActivity.UpdateVersionDialog aDialog) {
        dialog = aDialog;
    }

    @Override
    public final void onClick(final View v) {
        final AuthenticActivity.UpdateVersionDialog dialog = this.dialog;
        // linkOpened blocks repeat taps until AuthenticActivity.onRestart clears it, so several
        // quick taps open the page once and report event "289" with "0" once.
        if (dialog.linkOpened) {
            return;
        }
        dialog.linkOpened = true;
        AuthenticActivity.reportEvent(dialog.getContext(), "289", "0");
        VersionUtils.openUrl(dialog.activity, "https://topic.example/joint/index.html");
    }
}
