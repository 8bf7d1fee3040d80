/*
 * Receives the region mode result for the login setup page. When phone binding is enabled, it sets
 * the page's region to that mode's phone code.
 */
package app.account.glue;

import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.feature.login.setup.LoginSetupActivity;
import com.vivo.ic.VLog;

public final class RegionModeListener implements AccountConfig.AccountRegionModeListener {
    public final LoginSetupActivity activity;

    public RegionModeListener(LoginSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRegionModeResult(RegionMode regionMode) {
        // Results arriving after the page began finishing are dropped. A null mode is only logged
        // and leaves the current region unchanged.
        if (!this.activity.isFinishing()) {
            if (regionMode == null) {
                VLog.e("LoginSetupActivity", "regionMode is null");
            } else if (AccountConfig.getInstance().isPhoneBindEnabled()) {
                this.activity.loginViewHolder.setRegion(regionMode.getRegionPhoneCode());
            }
        }
    }
}
