/*
 * A button callback shared by two dialog types and chosen by requestCode. Code 0 treats the stored
 * fragment as a VerifyOrganizerPwdDialog and reports a failure with code 303 to its result
 * listener. Any other code treats it as a PrivacyDialogFragment and signals cancel to its
 * listener. In both cases a null listener means the click has no further effect.
 */
package com.evmerel.account.feature.info.ui.dialog;

import android.content.DialogInterface;

import account.dialog.PrivacyDialogFragment;

import app.verify.ChainFailureReporter;

import com.evmerel.account.base.widget.dialog.BaseDialogFragment;

public final class DialogButtonListener implements DialogInterface.OnClickListener {


    public final int requestCode;
    public final BaseDialogFragment dialog;


    public DialogButtonListener(BaseDialogFragment dialog, int requestCode) {
        this.requestCode = requestCode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (requestCode) {
            case 0:
                // The cast throws ClassCastException unless the fragment given with code 0 is a
                // VerifyOrganizerPwdDialog, so each caller must pair the code with the right
                // dialog type.
                VerifyOrganizerPwdDialog pwdDialog = (VerifyOrganizerPwdDialog) this.dialog;
                ChainFailureReporter resultListener = pwdDialog.resultListener;
                if (resultListener != null) {
                    resultListener.fail(303, "NegativeButton click!!!");
                }
                break;
            default:
                // Every code other than 0 lands here, so the fragment must then be a
                // PrivacyDialogFragment.
                PrivacyDialogFragment privacyDialog = (PrivacyDialogFragment) this.dialog;
                PrivacyDialogFragment.PrivacyDialogListener listener = privacyDialog.listener;
                if (listener != null) {
                    listener.onPrivacyDialogCancel();
                }
                break;
        }
    }
}
