/*
 * Starts password login when the action view is clicked, but only after the privacy terms are
 * agreed; otherwise it shows the privacy tip with result code 0 and returns.
 */
package app.pad.login;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.login.pad.login.PadPasswordLoginActivity;

public final class PasswordLoginActionClickListener implements View.OnClickListener {
    public final PadPasswordLoginActivity activity;

    public PasswordLoginActionClickListener(PadPasswordLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!PrivacyUtils.isPrivacyAgreed()) {
            activity.showResultCode(0,
                    activity.getString(R.string.privacy_toast_tip));
            return;
        }
        // markRequestAllowed runs on every agreed click, immediately before doPasswordLogin.
        activity.markRequestAllowed();
        activity.doPasswordLogin();
    }
}
