/*
 * Applies the region mode loaded by AccountConfig to the OAuth login screen. The result is dropped
 * when the activity is finishing or the mode is null, and it is shown only when phone binding is
 * enabled.
 */
package app.ui.listeners;

import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.feature.login.ui.OAuthLoginActivity;
import com.vivo.ic.VLog;

public final class OAuthLoginRegionModeListener implements AccountConfig.AccountRegionModeListener {
    public final OAuthLoginActivity activity;

    public OAuthLoginRegionModeListener(OAuthLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegionModeResult(RegionMode regionMode) {
        OAuthLoginActivity host = activity;
        if (host.isFinishing()) {
            return;
        }
        if (regionMode == null) {
            VLog.e("OAuthLoginActivity", "regionMode is null");
            return;
        }
        if (AccountConfig.getInstance().isPhoneBindEnabled()) {
            String regionPhoneCode = regionMode.getRegionPhoneCode();
            host.regionPhoneText.setText(regionPhoneCode);
            // Only the exact code "+86" turns the format switch on; for example, "+852" turns it
            // off.
            host.accountInput.editText.updateFormatSwitch("+86".equals(regionPhoneCode), false);
        }
    }
}
