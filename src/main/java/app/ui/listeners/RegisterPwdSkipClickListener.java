/*
 * Opens the find-password flow from the password login page. It passes the literal type "2" with
 * the account name and the region code as stored, not stripped of its plus sign.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.RegisterPwdLoginActivity;
import app.navigation.FindPasswordNavigator;

public final class RegisterPwdSkipClickListener implements View.OnClickListener {

    public final RegisterPwdLoginActivity activity;

    public RegisterPwdSkipClickListener(RegisterPwdLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FindPasswordNavigator.openFindPasswordWithRegion(activity, "2", activity.accountName, activity.regionPhoneCode);
    }
}
