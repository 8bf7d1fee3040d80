/*
 * Handles the result of the token screen started at offset 700000 from sequenceId. On success it
 * dismisses the pending dialog, stores the returned ticket and constId in the scene's extra1 and
 * extra2 for SmsGetCodeTask, and moves the main presenter to state 3. Result 1000 only dismisses
 * the dialog with false. Any other result dismisses it and moves to state 3 without storing a
 * ticket.
 */
package com.evmerel.account.feature.verify.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.feature.verify.presenter.scene.BaseVerifyScene;

import app.verify.dialog.BaseVerifyDialog;
import app.verify.view.AbstractVerifyView;

public final class TokenVerifyDialogPresenter extends BaseVerifyPresenter {

    public TokenVerifyDialogPresenter(AbstractVerifyView view, AccountVerifyPresenter presenter) {
        super(view, presenter);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        BaseVerifyDialog baseVerifyDialog = this.pendingRequest;
        // Nothing happens when no dialog is pending, even on success, so no ticket is stored.
        if (baseVerifyDialog == null) {
            return;
        }
        switch (requestCode - this.sequenceId) {
            case 700000:
                AccountVerifyPresenter presenter = this.presenter;
                // There are three outcomes: -1 (RESULT_OK), 1000, and anything else, such as
                // RESULT_CANCELED (0).
                if (resultCode != -1) {
                    if (resultCode != 1000) {
                        baseVerifyDialog.dismissPreserving(true);
                        presenter.onVerifyStateChanged(3);
                    } else {
                        baseVerifyDialog.dismissPreserving(false);
                    }
                } else {
                    baseVerifyDialog.dismissPreserving(true);
                    // keep the returned ticket for the next request
                    if (data != null) {
                        String ticket = data.getStringExtra("token");
                        String constID = data.getStringExtra("constId");
                        // Both values must be non-empty; if either is missing, the scene keeps its
                        // previous extras, but state 3 is still reported.
                        if (!TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(constID)) {
                            BaseVerifyScene scene = presenter.scene;
                            scene.extra1 = ticket;
                            scene.extra2 = constID;
                        }
                    }
                    presenter.onVerifyStateChanged(3);
                }
                break;
            default:
                break;
        }
    }
}
