/*
 * Sends a tap on the switch-nickname row of NicknameNoOs20View to host.onSwitchClicked; the view
 * itself changes nothing.
 */
package app.nickname;

import android.view.View;

public final class SwitchNicknameClickListener implements View.OnClickListener {
    public final NicknameNoOs20View owner;

    public SwitchNicknameClickListener(NicknameNoOs20View owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        /** "switch nickname" tap: route through the switch flow */
        owner.host.onSwitchClicked();
    }
}
