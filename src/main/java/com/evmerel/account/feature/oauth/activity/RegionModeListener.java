/*
 * Receives the account region mode and copies its phone area code into the bind-phone activity.
 * The code is stored in areaCode, which is sent along with code requests, and is also shown in the
 * region code text.
 */
package com.evmerel.account.feature.oauth.activity;

import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.data.config.AccountConfig;

public final class RegionModeListener implements AccountConfig.AccountRegionModeListener {
    public final AuthorizeBindPhoneActivity activity;

    public RegionModeListener(AuthorizeBindPhoneActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRegionModeResult(RegionMode regionMode) {
        // The result can arrive after the screen has started closing, so its views are left alone
        // then.
        if (activity.isFinishing()) {
            return;
        }

        if (regionMode == null) {
            com.vivo.ic.VLog.e("AuthorizeBindPhoneActivity", "regionMode is null");
            return;
        }
        activity.areaCode = regionMode.getRegionPhoneCode();
        activity.regionCodeText.setText(activity.areaCode);
    }
}
