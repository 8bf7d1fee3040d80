/*
 * Opens ChoseRegionActivity from the login screen, but only after the privacy policy has been
 * agreed; otherwise it shows the privacy dialog with false and stops. On the agreed path it calls
 * markRequestAllowed before starting the picker with the fixed arguments 1 and 6.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;
import com.evmerel.account.function.web.ChoseRegionActivity;

public final class LoginRegionClickListener implements View.OnClickListener {
    public final LoginActivityNewVersion activity;

    public LoginRegionClickListener(LoginActivityNewVersion activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!PrivacyUtils.isPrivacyAgreed()) {
            this.activity.showPrivacyPolicyDialog(false);
            return;
        }
        LoginActivityNewVersion loginActivityNewVersion = this.activity;
        loginActivityNewVersion.markRequestAllowed();
        ChoseRegionActivity.startForResult(loginActivityNewVersion, 1, 6);
    }
}
