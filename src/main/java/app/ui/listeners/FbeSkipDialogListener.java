/*
 * Click handler that shows the skip-hold dialog over the tips activity, using the activity's
 * support fragment manager.
 */
package app.ui.listeners;

import android.view.View;

import account.ui.dialog.SetupLoginSkipHoldDialog;
import com.evmerel.account.feature.login.ui.FbeTipsActivity;

public final class FbeSkipDialogListener implements View.OnClickListener {
    public final FbeTipsActivity activity;

    public FbeSkipDialogListener(FbeTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FbeTipsActivity activity = this.activity;
        // "skip_dialog" is the tag under which the dialog fragment is added to that fragment
        // manager.
        SetupLoginSkipHoldDialog.showSkipHoldDialog(activity, activity.getSupportFragmentManager(), "skip_dialog");
    }
}
