/*
 * Click handler for the bound-phone screen that opens ChoseRegionActivity through its
 * startForResult helper. It passes the held FingerPrintForceBindPhoneActivity as host, along with
 * the fixed arguments 1 and 10000.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.FingerPrintForceBindPhoneActivity;
import com.evmerel.account.function.web.ChoseRegionActivity;

public final class ChoseRegionClickListener implements View.OnClickListener {
    public final FingerPrintForceBindPhoneActivity activity;

    public ChoseRegionClickListener(FingerPrintForceBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChoseRegionActivity.startForResult(activity, 1, 10000);
    }
}
