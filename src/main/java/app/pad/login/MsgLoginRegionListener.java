/*
 * Receives the region lookup result for the SMS login screen. When phone binding is enabled, it
 * fills the region code field with that region's phone code. A null result is only logged.
 */
package app.pad.login;

import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.feature.login.pad.login.PadMsgLoginActivity;
import com.vivo.ic.VLog;

public final class MsgLoginRegionListener implements AccountConfig.AccountRegionModeListener {
    public final PadMsgLoginActivity activity;

    public MsgLoginRegionListener(PadMsgLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRegionModeResult(RegionMode regionMode) {
        // Skips all work once the screen is finishing, so a late result never touches its views.
        if (activity.isFinishing()) return;
        
        if (regionMode != null) {
            if (AccountConfig.getInstance().isPhoneBindEnabled()) {
                activity.regionCodeText.setText(regionMode.getRegionPhoneCode());
            }
        } else {
            VLog.e("PadMsgLoginActivity", "regionMode is null");
        }
    }
}
