/*
 * Click handler that opens MsgNotGetActivity from the registration check-code screen with an
 * intent that carries no extras.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.feature.login.ui.PhoneRegisterCheckCodeActivity;
import com.evmerel.account.feature.login.web.MsgNotGetActivity;

public final class MsgNotGetClickListener implements View.OnClickListener {
    public final PhoneRegisterCheckCodeActivity activity;

    public MsgNotGetClickListener(PhoneRegisterCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int i = MsgNotGetActivity.REQUEST_CODE;
        PhoneRegisterCheckCodeActivity activity = this.activity;
        Intent intent = new Intent(activity, MsgNotGetActivity.class);
        // Launched with plain startActivity, so the check-code screen receives no result back from
        // it.
        activity.startActivity(intent);
    }
}
