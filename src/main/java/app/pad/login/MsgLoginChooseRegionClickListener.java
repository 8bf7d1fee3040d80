/*
 * Opens the region picker from the SMS login screen, but only once the privacy terms are agreed;
 * otherwise it shows the privacy tip with result code 0.
 */
package app.pad.login;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.login.pad.login.PadMsgLoginActivity;
import com.evmerel.account.function.web.ChoseRegionActivity;

public final class MsgLoginChooseRegionClickListener implements View.OnClickListener {
    
    public final PadMsgLoginActivity activity;

    public MsgLoginChooseRegionClickListener(PadMsgLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!PrivacyUtils.isPrivacyAgreed()) {
            activity.showResultCode(0,
                    activity.getString(R.string.privacy_toast_tip));
        } else {
            // Starts the picker for a result from this screen, passing 1 and 2 as they are.
            ChoseRegionActivity.startForResult(activity, 1, 2);
        }
    }
}
