/*
 * Overwrites the temp_finger_openid preference with an empty string, then updates the bio key from
 * the account's bioRandomNum user data; onUserLogin posts it 50 ms after a successful save.
 */
package account.login2;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.task.BioKeyUpdateTask;
import com.vivo.ic.BaseLib;

public final class OpenIdClearTask implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        AccountPreferencesHelper.putString(BaseLib.getContext(), "temp_finger_openid", "");
        BioKeyUpdateTask.updateBioKey2(BBKAccountManager.getInstance().getUserData("bioRandomNum"));
    }
}
