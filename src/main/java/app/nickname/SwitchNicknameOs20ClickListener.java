/*
 * Sends a tap on the switch-nickname row of NicknameOs20View to host.onSwitchClicked; the view
 * itself changes nothing.
 */
package app.nickname;

import android.view.View;

public final class SwitchNicknameOs20ClickListener implements View.OnClickListener {
    public final NicknameOs20View owner;

    public SwitchNicknameOs20ClickListener(NicknameOs20View owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        /** switch nickname: route through host activity */
        owner.host.onSwitchClicked();
    }
}
