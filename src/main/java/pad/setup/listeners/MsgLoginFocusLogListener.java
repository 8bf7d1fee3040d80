/*
 * Focus-change listener for the SMS-login activity's edit views. It reads none of the activity's
 * fields, and it acts only when focus is gained, by reading the current system time.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.pad.setup.PadSetupMsgLoginActivity;

public final class MsgLoginFocusLogListener implements CustomEditView.FocusChangeListener {
    /**
     * Held as a strong reference, so the activity stays reachable for as long as an edit view
     * keeps this listener registered.
     */
    public final PadSetupMsgLoginActivity activity;

    public MsgLoginFocusLogListener(PadSetupMsgLoginActivity padSetupMsgLoginActivity) {
        this.activity = padSetupMsgLoginActivity;
    }

    @Override // com.evmerel.account.base.widget.CustomEditView.FocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        if (z) {
            System.currentTimeMillis();
        }
    }
}
