/*
 * Opens the region picker for the fingerprint force-bind phone screen with the same call as
 * ChoseRegionClickListener: ChoseRegionActivity.startForResult with the host activity and the
 * fixed arguments 1 and 10000.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.FingerPrintForceBindPhoneActivity;
import com.evmerel.account.function.web.ChoseRegionActivity;

public final class ForceBindChoseRegionClickListener implements View.OnClickListener {
    public final FingerPrintForceBindPhoneActivity activity;

    public ForceBindChoseRegionClickListener(FingerPrintForceBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChoseRegionActivity.startForResult(activity, 1, 10000);
    }
}
