/*
 * Applies a fetched region mode to the phone registration screen. It fills the shown region code,
 * the code used by the number input, and the region name, but only where the activity holds
 * nothing of its own.
 */
package app.ui.listeners;

import android.text.TextUtils;

import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.feature.login.ui.PhoneRegisterActivity;
import com.vivo.ic.VLog;

public final class PhoneRegionModeListener implements AccountConfig.AccountRegionModeListener {
    public final PhoneRegisterActivity activity;

    public PhoneRegionModeListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override // com.evmerel.account.base.data.config.AccountConfig.AccountRegionModeListener
    public final void onRegionModeResult(RegionMode regionMode) {
        PhoneRegisterActivity activity = this.activity;
        // A finishing activity or a null result ends the callback early, and only the null case is
        // logged.
        if (activity.isFinishing()) {
            return;
        }
        if (regionMode == null) {
            VLog.e("PhoneRegisterActivity", "regionMode is null");
            return;
        }
        // The fetched code is used only when regionPhoneCode is empty. A non-empty
        // accountCountryCode then overrides it, so "86" is shown as "+86" and "+86" is kept as is.
        if (TextUtils.isEmpty(activity.regionPhoneCode)) {
            String regionPhoneCode = regionMode.getRegionPhoneCode();
            activity.regionPhoneCodeText.setText(regionPhoneCode);
            activity.phoneNumberInput.setRegionCode(regionPhoneCode);
        }
        if (!TextUtils.isEmpty(activity.accountCountryCode)) {
            String accountCountryCode = activity.accountCountryCode.startsWith("+") ? activity.accountCountryCode : "+" + activity.accountCountryCode;
            activity.regionPhoneCodeText.setText(accountCountryCode);
            activity.phoneNumberInput.setRegionCode(accountCountryCode);
        }
        // The region name is written only when neither regionName nor savedRegion holds a value.
        if (TextUtils.isEmpty(activity.regionName) && TextUtils.isEmpty(activity.savedRegion)) {
            activity.regionText.setText(regionMode.getRegionName());
        }
    }
}
