/*
 * Flips the SMS login screen's privacy checkbox on each click, so tapping this view acts like
 * tapping the box and fires the box's change listener.
 */
package app.pad.login;

import android.view.View;

import com.evmerel.account.feature.login.pad.login.PadMsgLoginActivity;

public final class MsgLoginToggleClickListener implements View.OnClickListener {
    public final PadMsgLoginActivity activity;

    public MsgLoginToggleClickListener(PadMsgLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.policyCheckbox.setChecked(!activity.policyCheckbox.isChecked());
    }
}
