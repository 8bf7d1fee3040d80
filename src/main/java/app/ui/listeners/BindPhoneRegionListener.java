/*
 * Receives the region configuration asynchronously and copies its phone code into the bind-phone
 * screen. The same value goes, in order, to the activity's regionPhoneCode field, the region text
 * view and the phone input's region code. A finishing activity or a null mode ends the call with
 * nothing changed, and only the null case logs an error.
 */
package app.ui.listeners;

import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;
import com.vivo.ic.VLog;

public final class BindPhoneRegionListener implements AccountConfig.AccountRegionModeListener {
    public final AccountBindPhoneActivity activity;

    public BindPhoneRegionListener(AccountBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRegionModeResult(RegionMode regionMode) {
        AccountBindPhoneActivity accountBindPhoneActivity = this.activity;
        if (accountBindPhoneActivity.isFinishing()) {
            return;
        }
        if (regionMode == null) {
            VLog.e("AccountBindPhoneActivity", "regionMode is null");
            return;
        }
        accountBindPhoneActivity.regionPhoneCode = regionMode.getRegionPhoneCode();
        accountBindPhoneActivity.regionCodeText.setText(accountBindPhoneActivity.regionPhoneCode);
        accountBindPhoneActivity.phoneNumberInput.setRegionCode(accountBindPhoneActivity.regionPhoneCode);
    }
}
