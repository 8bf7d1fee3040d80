/*
 * Opens password recovery from the register password-login dialog for whichever button is pressed.
 * It passes the string 1 with the activity's account name and region phone code as they are at
 * click time.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.navigation.FindPasswordNavigator;
import com.evmerel.account.feature.login.ui.RegisterPwdLoginActivity;

public final class RegisterPwdDialogListener implements DialogInterface.OnClickListener {
    public final RegisterPwdLoginActivity activity;

    public RegisterPwdDialogListener(RegisterPwdLoginActivity registerPwdLoginActivity) {
        this.activity = registerPwdLoginActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        RegisterPwdLoginActivity registerPwdLoginActivity = this.activity;
        FindPasswordNavigator.openFindPasswordWithRegion(registerPwdLoginActivity, "1", registerPwdLoginActivity.accountName, registerPwdLoginActivity.regionPhoneCode);
    }
}
