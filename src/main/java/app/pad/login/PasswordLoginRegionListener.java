/*
 * Receives the region lookup result for the password login screen. When phone binding is enabled,
 * it fills the phone region field with that region's phone code. A null result is only logged.
 */
package app.pad.login;

import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.feature.login.pad.login.PadPasswordLoginActivity;
import com.vivo.ic.VLog;

public final class PasswordLoginRegionListener implements AccountConfig.AccountRegionModeListener {
    
    public final PadPasswordLoginActivity activity;

    public PasswordLoginRegionListener(PadPasswordLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRegionModeResult(RegionMode regionMode) {
        // Skips all work once the screen is finishing, so a late result never touches its views.
        if (activity.isFinishing()) return;
        
        if (regionMode != null) {
            if (AccountConfig.getInstance().isPhoneBindEnabled()) {
                activity.regionPhoneText.setText(regionMode.getRegionPhoneCode());
            }
        } else {
            VLog.e("LoginActivityNewVersion", "regionMode is null");
        }
    }
}
