/*
 * Sends a confirm-button click to host.dialogDelegate.submitInput, which trims and commits the
 * name. When the owner has no host, the click is ignored.
 */
package app.nickname;

import android.view.View;

public final class ConfirmButtonListener implements View.OnClickListener {
    public final NicknameOs20View owner;

    public ConfirmButtonListener(NicknameOs20View owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        /** confirm button: submit input via host */
        if (owner.host != null) {
            owner.host.dialogDelegate.submitInput();
        }
    }
}
