package app.nickname;

import android.view.View;

/**
 * Bound to the health button, which replaces confirm for the health caller and submits through
 * submitNickname.
 */
public final class HealthClickListener implements View.OnClickListener {
    public final NicknameNoOs20View owner;

    public HealthClickListener(NicknameNoOs20View owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        /** health confirm: submit via the host's nickname view */
        owner.host.dialogDelegate.submitNickname();
    }
}
