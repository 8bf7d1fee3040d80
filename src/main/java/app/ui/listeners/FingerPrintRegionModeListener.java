/*
 * Receives the region-mode result and writes its phone code into the activity's regionPhoneCode
 * field and onto its region code label.
 */
package app.ui.listeners;

import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.feature.login.ui.FingerPrintForceBindPhoneActivity;
import com.vivo.ic.VLog;

public final class FingerPrintRegionModeListener implements AccountConfig.AccountRegionModeListener {
    public final FingerPrintForceBindPhoneActivity activity;

    public FingerPrintRegionModeListener(FingerPrintForceBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override // com.evmerel.account.base.data.config.AccountConfig.AccountRegionModeListener
    public final void onRegionModeResult(RegionMode regionMode) {
        FingerPrintForceBindPhoneActivity activity = this.activity;
        // A finishing activity is left alone, and a null result only logs an error, so in both
        // cases the previously shown code stays.
        if (activity.isFinishing()) {
            return;
        }
        if (regionMode == null) {
            VLog.e("FingerPrintForceBindPhoneActivity", "regionMode is null");
            return;
        }
        activity.regionPhoneCode = regionMode.getRegionPhoneCode();
        // The label is set from the field just assigned, so the two always match after a
        // successful result.
        activity.regionCodeText.setText(activity.regionPhoneCode);
    }
}
