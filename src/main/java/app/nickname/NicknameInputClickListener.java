/*
 * Handles a tap on the nickname input by asking host.dialogDelegate to select all text when a
 * fill-in left that pending; later taps leave the selection alone.
 */
package app.nickname;

import android.view.View;

public final class NicknameInputClickListener implements View.OnClickListener {
    public final NicknameNoOs20View owner;

    public NicknameInputClickListener(NicknameNoOs20View owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Dispatches through host.dialogDelegate rather than owner.
        owner.host.dialogDelegate.selectAllIfPending();
    }
}
