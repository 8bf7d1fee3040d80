/*
 * Mirrors the focus state of a CustomEditView onto the SMS-login activity's get-code timer view by
 * setting that view's selected state.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.pad.setup.PadSetupMsgLoginActivity;

public final class MsgLoginFocusListener implements CustomEditView.FocusChangeListener {
    public final PadSetupMsgLoginActivity activity;

    public MsgLoginFocusListener(PadSetupMsgLoginActivity padSetupMsgLoginActivity) {
        this.activity = padSetupMsgLoginActivity;
    }

    @Override // com.evmerel.account.base.widget.CustomEditView.FocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        PadSetupMsgLoginActivity padSetupMsgLoginActivity = this.activity;
        // Passing the focus flag straight through means losing focus also deselects the timer
        // view, so it stays selected only while the field holds focus.
        padSetupMsgLoginActivity.mGetCodeTimerView.setSelected(z);
        if (z) {
            System.currentTimeMillis();
        }
    }
}
