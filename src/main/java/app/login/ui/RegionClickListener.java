/*
 * Opens the region chooser for a result, but only after the same privacy and permission gates as
 * AgreementClickListener, recording postLoginAction 4.
 */
package app.login.ui;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.setup.LoginSetupActivity;
import com.evmerel.account.function.web.ChoseRegionActivity;

public final class RegionClickListener implements View.OnClickListener {
    public final PhoneSetupFragment owner;

    public RegionClickListener(PhoneSetupFragment fragment){
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        LoginSetupActivity activity = this.owner.activity;
        activity.postLoginAction = 4;
        // Proceeds when osVersion is at most 11.0 or privacy is agreed. Otherwise ROM 12 and above
        // show the privacy dialog, and older ROMs show the setup_policy_toast text.
        if (activity.osVersion <= 11.0f ? true : activity.privacyAgreed) {
            if (activity.isAllPermissionGranted()) {
                ChoseRegionActivity.startForResult(activity, 1, 6);
            } else {
                activity.checkPermissions();
            }
        } else if (FunctionUtils.isRom12OrAbove()) {
            activity.showPrivacyPolicyDialogDefault();
        } else {
            activity.setLayoutMode(R.string.setup_policy_toast, 0);
        }
    }
}
