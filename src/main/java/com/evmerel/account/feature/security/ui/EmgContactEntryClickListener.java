/*
 * Security-center entry for emergency contacts. It reports the click, clears a pending red-dot
 * flag, then picks the page from the stored status.
 */
package com.evmerel.account.feature.security.ui;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.base.data.config.AccountPreferencesHelper;

public final class EmgContactEntryClickListener implements View.OnClickListener {
    public final SecurityCenterActivity a;
    public EmgContactEntryClickListener(SecurityCenterActivity activity){ this.a=activity; }
    @Override public void onClick(View v){
        a.presenter.reportSecurityCenterContractClick();
        // A red-dot flag of 1 becomes 2; any other value is left as it is.
        if("1".equals(AccountPreferencesHelper.getUserString("isRedDotEmgSecurity"))){ AccountPreferencesHelper.putUserString("isRedDotEmgSecurity","2"); }
        // Status 1 opens the contact list with fromType "1". Any other status, including none,
        // opens the tips page.
        if("1".equals(AccountPreferencesHelper.getUserString("status"))){
            Intent intent = new Intent(a, EmergencyContactActivity.class);
            intent.putExtra("fromType", String.valueOf(1));
            a.startActivity(intent);
        } else {
            EmergencyContactTipsActivity.startTipsActivity(1,a,null);
        }
    }
}
