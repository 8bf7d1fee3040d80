/*
 * Handles the one-key page's next button. Rapid repeat clicks are dropped, then privacy consent
 * and the paused state are checked before one-key login starts for the current SIM.
 */
package app.login.ui;

import android.view.View;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.login.setup.LoginOneKeySetupActivity;

public final class OneKeyNextClickListener implements View.OnClickListener {

    public final OneKeySetupPage page;

    public OneKeyNextClickListener(OneKeySetupPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        LoginOneKeySetupActivity targetActivity = this.page.hostActivity;
        if (FunctionUtils.isNotRapidClick()) {
            if (!PrivacyUtils.isPrivacyAgreed()) {
                // Both flags are set on the activity around the policy dialog, and login itself is
                // not started on this path.
                targetActivity.clickedLogin = true;
                targetActivity.showPrivacyPolicyDialog(true);
                targetActivity.pendingPermissionCheck = true;
                return;
            }
            if (targetActivity.paused) {
                targetActivity.clickedLogin = true;
                targetActivity.showRegisterPrivacyDialog(targetActivity);
                return;
            }
            // Reached only when consent is given and the activity is not paused.
            targetActivity.startOneKeyLogin(targetActivity.simId);
        }
    }
}
