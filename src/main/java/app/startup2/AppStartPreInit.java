/*
 * Startup task that repairs stored login state and then checks biometric support. For a logged-in
 * account it fills an empty stored password and sets the privacy-agreed flag. After that, for any
 * user, it runs the bio support check when the stored BIOSupport value reads 0.
 */
package app.startup2;

import android.text.TextUtils;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.libwrapper.attest.AccountBioManager;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;

public final class AppStartPreInit extends SafeRunnable {
    @Override
    public final void safeRun() {
        if (BBKAccountManager.getInstance().isLogin()) {
            String pwd = BBKAccountManager.getInstance().getPassword();
            if (TextUtils.isEmpty(pwd)) {
                CommonUtils.logByMode("AppStartPreInit", "check already login but no p set. set p.");
                // An empty password is replaced through a savePassword call with an empty string
                // and the stored token user data; this step has no try of its own.
                BBKAccountManager.getInstance().savePassword("", BBKAccountManager.getInstance().getUserData("vivotoken"));
            }

            // a logged-in user is treated as having agreed to the privacy terms
            try {
                if (!PrivacyUtils.isPrivacyAgreed()) {
                    VLog.i("AppStartPreInit", "check already login. but priv flag cleared. set priv flag true.");
                    AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "privacyAgreedShown", true);
                }
            } catch (Exception e) {
                VLog.e("AppStartPreInit", "set network sp exception found.", e);
            }
        }

        // Own try block: an exception from the bio check is only logged and does not undo the
        // login steps above.
        try {
            if (AccountPreferencesHelper.getInt2(BaseLib.getContext(), "BIOSupport") == 0) {
                new AccountBioManager().checkBioSupport();
            }
        } catch (Exception e) {
            VLog.e("AppStartPreInit", "", e);
        }

    }
}
