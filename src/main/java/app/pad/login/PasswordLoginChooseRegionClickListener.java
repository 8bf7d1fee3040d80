/*
 * Opens the region picker from the password login screen once the privacy terms are agreed;
 * without agreement it shows the privacy tip with result code 0 and returns.
 */
package app.pad.login;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.login.pad.login.PadPasswordLoginActivity;
import com.evmerel.account.function.web.ChoseRegionActivity;

public final class PasswordLoginChooseRegionClickListener implements View.OnClickListener {
    
    public final PadPasswordLoginActivity activity;

    public PasswordLoginChooseRegionClickListener(PadPasswordLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!PrivacyUtils.isPrivacyAgreed()) {
            activity.showResultCode(0,
                    activity.getString(R.string.privacy_toast_tip));
            return;
        }
        // Unlike the SMS screen, this screen marks the request allowed before starting the picker;
        // 1 and 6 are passed as they are.
        activity.markRequestAllowed();
        ChoseRegionActivity.startForResult(activity, 1, 6);
    }
}
