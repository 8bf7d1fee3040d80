/*
 * Opens the province picker from the older personal info screen, preselecting the parts of the
 * user's stored location.
 */
package com.evmerel.account.feature.info.ui;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.base.hardware.AccountLocationManager;
import com.evmerel.account.base.utils.FunctionUtils;

public final class ProvinceSelectClickListener implements View.OnClickListener {
    public final PersonalInfoActivityOld activity;

    public ProvinceSelectClickListener(PersonalInfoActivityOld personalInfoActivityOld) {
        this.activity = personalInfoActivityOld;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PersonalInfoActivityOld personalInfoActivityOld = this.activity;
        // Nothing happens until personal info has loaded. When it is null, the rapid-click check
        // is not consulted at all.
        if (personalInfoActivityOld.personalInfo == null || !FunctionUtils.isNotRapidClick()) {
            return;
        }
        personalInfoActivityOld.presenter.reportFunListClick(6, 0);
        String str = personalInfoActivityOld.personalInfo.getLocation();
        // A location such as "A B" is split on single spaces into {"A", "B"}, while an empty or
        // null location passes null. The result comes back under request code 8.
        AddressSelectionActivity.startForResult(personalInfoActivityOld, AccountLocationManager.AddressType.PROVINCE, TextUtils.isEmpty(str) ? null : str.split(" "), null, 8);
    }
}
