/*
 * Emergency-contact item of the security center. It reports the click, turns a red-dot flag of 1
 * into 2, and always opens the tips page without checking the stored status.
 */
package com.evmerel.account.feature.security.ui;

import android.view.View;

import com.evmerel.account.base.data.config.AccountPreferencesHelper;

public final class SecurityEmgContactClickListener implements View.OnClickListener {
    public final SecurityCenterActivity a;
    public SecurityEmgContactClickListener(SecurityCenterActivity activity){ this.a=activity; }
    @Override public void onClick(View v){
        a.presenter.reportSecurityCenterContractClick();
        if("1".equals(AccountPreferencesHelper.getUserString("isRedDotEmgSecurity"))){ AccountPreferencesHelper.putUserString("isRedDotEmgSecurity","2"); }
        EmergencyContactTipsActivity.startTipsActivity(1,a,null);
    }
}
