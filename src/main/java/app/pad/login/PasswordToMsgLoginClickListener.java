/*
 * Reports the SMS login click, then opens the SMS login screen for a result under request code 8.
 * CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task. This screen is not finished
 * and stays underneath.
 */
package app.pad.login;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.feature.login.pad.login.PadMsgLoginActivity;
import com.evmerel.account.feature.login.pad.login.PadPasswordLoginActivity;

public final class PasswordToMsgLoginClickListener implements View.OnClickListener {
    public final PadPasswordLoginActivity activity;

    public PasswordToMsgLoginClickListener(PadPasswordLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.presenter.reportMsgLoginClick();

        Intent intent = new Intent(activity, PadMsgLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 8);
    }
}
