/*
 * Turns a click into a back press on the message-login activity held from construction.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.feature.login.pad.setup.PadSetupMsgLoginActivity;

public final class MsgLoginTitleBackClickListener implements View.OnClickListener {
    public final PadSetupMsgLoginActivity activity;

    public MsgLoginTitleBackClickListener(PadSetupMsgLoginActivity padSetupMsgLoginActivity) {
        this.activity = padSetupMsgLoginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Back press, not finish(), so the activity's own back handling decides.
        this.activity.onBackPressed();
    }
}
