/*
 * Receives the asynchronous region-mode result requested by PasswordLoginPrivacyCheckListener and
 * writes its phone region code into the password-login activity's region phone text. The callback
 * is ignored once the activity is finishing. A null result is logged, and the text is set only
 * when phone binding is enabled in AccountConfig.
 */
package pad.setup.listeners;

import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.feature.login.pad.setup.PadSetupPasswordLoginActivity;
import com.vivo.ic.VLog;

public final class PasswordLoginRegionModeListener implements AccountConfig.AccountRegionModeListener {
    public final PadSetupPasswordLoginActivity activity;

    public PasswordLoginRegionModeListener(PadSetupPasswordLoginActivity padSetupPasswordLoginActivity) {
        this.activity = padSetupPasswordLoginActivity;
    }

    @Override // com.evmerel.account.base.data.config.AccountConfig.AccountRegionModeListener
    public final void onRegionModeResult(RegionMode regionMode) {
        PadSetupPasswordLoginActivity padSetupPasswordLoginActivity = this.activity;
        // The result can arrive after the user has left the page, so views of a finishing activity
        // are not touched.
        if (padSetupPasswordLoginActivity.isFinishing()) {
            return;
        }
        if (regionMode == null) {
            // A null mode only logs an error and leaves the region text as it was.
            VLog.e("LoginSetupActivity", "regionMode is null");
        } else if (AccountConfig.getInstance().isPhoneBindEnabled()) {
            // When phone binding is disabled the region text keeps its previous value.
            padSetupPasswordLoginActivity.regionPhoneText.setText(regionMode.getRegionPhoneCode());
        }
    }
}
