/*
 * Forwards each text set on the account spinner field of the SMS login screen to its
 * checkInputValid method, converted from CharSequence to String first.
 */
package app.pad.login;

import com.evmerel.account.base.widget.SpinnerEditView;
import com.evmerel.account.feature.login.pad.login.PadMsgLoginActivity;

public final class MsgLoginAccountInputListener implements SpinnerEditView.TextSetListener {
    public final PadMsgLoginActivity activity;

    public MsgLoginAccountInputListener(PadMsgLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextSet(CharSequence curText) {
        activity.checkInputValid(curText.toString());
    }
}
