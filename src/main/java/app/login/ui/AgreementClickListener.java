/*
 * Click handler on the phone setup page that passes the privacy and permission gates before
 * logging in.
 */
package app.login.ui;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.setup.LoginSetupActivity;

public final class AgreementClickListener implements View.OnClickListener {
    public final PhoneSetupFragment owner;

    public AgreementClickListener(PhoneSetupFragment fragment){
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        LoginSetupActivity activity = this.owner.activity;
        // Set before any branch, so it is recorded even when the click stops at the privacy or
        // permission step.
        activity.postLoginAction = 1;
        // True only when osVersion is above 11.0 and privacy isn't agreed; e.g. at 11.0 the
        // privacy check is skipped entirely.
        if (!(activity.osVersion <= 11.0f) ? !activity.privacyAgreed : false) {
            if (FunctionUtils.isRom12OrAbove()) {
                activity.showPrivacyPolicyDialogDefault();
                return;
            } else {
                activity.setLayoutMode(R.string.setup_policy_toast, 0);
                return;
            }
        } else if (activity.isAllPermissionGranted()) {
            activity.markRequestAllowed();
            activity.doLogin();
        } else {
            activity.checkPermissions();
        }
    }
}
