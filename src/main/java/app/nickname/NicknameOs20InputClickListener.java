/*
 * Handles a tap on the nickname edit view by asking host.dialogDelegate to select all text when a
 * fill-in left that pending; later taps change nothing.
 */
package app.nickname;

import android.view.View;

public final class NicknameOs20InputClickListener implements View.OnClickListener {
    public final NicknameOs20View owner;

    public NicknameOs20InputClickListener(NicknameOs20View owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Dispatches through host.dialogDelegate rather than owner.
        owner.host.dialogDelegate.selectAllIfPending();
    }
}
