package app.nickname;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final NicknameNoOs20View owner;

    public ConfirmClickListener(NicknameNoOs20View owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Goes through host.dialogDelegate; empty input shows an error instead of submitting.
        owner.host.dialogDelegate.submitInput();
    }
}
