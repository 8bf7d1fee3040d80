package app.pad.login;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.feature.login.pad.login.PadMsgLoginActivity;
import com.evmerel.account.feature.login.pad.login.PadScanLoginActivity;

public final class MsgLoginToScanClickListener implements View.OnClickListener {
    public final PadMsgLoginActivity activity;

    public MsgLoginToScanClickListener(PadMsgLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Opens scan login, returns result code 5 to the starting screen, then finishes so this
        // screen leaves the stack. State 4 leaves the cancel to the scan login page.
        activity.mLoginJumpState = 4;
        Intent intent = new Intent(activity, PadScanLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.setResult(5);
        activity.finish();
    }
}
