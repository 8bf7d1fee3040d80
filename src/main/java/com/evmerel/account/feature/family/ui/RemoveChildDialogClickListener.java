/*
 * Shows the remove-child confirmation dialog on click. It builds a dialog with a message, a
 * confirm button that triggers removal and a cancel button with no action, keeps it in the
 * activity, and makes it dismissible by touching outside.
 */
package com.evmerel.account.feature.family.ui;

import android.app.Dialog;
import android.view.View;

import com.evmerel.account.R;

import app.switchui.CommonUtils;

public final class RemoveChildDialogClickListener implements View.OnClickListener {

    public final /* synthetic */ RemoveChildStateActivity activity;

    public RemoveChildDialogClickListener(RemoveChildStateActivity removeChildStateActivity) {
        this.activity = removeChildStateActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int defaultState = RemoveChildStateActivity.DEFAULT_STATE6;
        RemoveChildStateActivity removeChildStateActivity = this.activity;
        CommonUtils.logByMode("RemoveChildStateActivity", "showRemoveChildDialog");
        // The dialog is not shown while the activity is finishing.
        if (!removeChildStateActivity.isFinishing()) {
            Dialog dialog = removeChildStateActivity.confirmDialog;
            // A dialog that is already showing is not built a second time.
            if (dialog == null || !dialog.isShowing()) {
                com.torviria.widget.dialog.k_2 builder = new com.torviria.widget.dialog.k_2(removeChildStateActivity, -3);
                builder.C(removeChildStateActivity.getString(R.string.remove_child_state_dialog_msg));
                builder.F(R.string.family_remove_member_dialog_ok, new RemoveChildConfirmClickListener(removeChildStateActivity));
                builder.D(R.string.cancel_btn, new RemoveChildNoopClickListener());
                // Stored on the activity so the next click can tell whether one is showing.
                removeChildStateActivity.confirmDialog = builder.a();
                // If show throws, the error is logged and the click does not crash.
                try {
                    removeChildStateActivity.confirmDialog.show();
                } catch (Exception e) {
                    androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("Exception is:", "RemoveChildStateActivity", e);
                }
                // Runs even when show failed, because the dialog was already assigned.
                removeChildStateActivity.confirmDialog.setCanceledOnTouchOutside(true);
            }
        }
    }
}
