/*
 * Wraps one of four deferred actions in a Runnable so it can be run later, chosen by branch
 * number. Each branch reads its state from the host only when run, not when the runnable is built.
 */
package app.account.glue;

import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;
import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupLoginOneKeyFragment;
import com.evmerel.account.feature.login.setup.LoginOneKeySetupActivity;
import com.evmerel.cloud.coresdk.storage.QueryCloudStorageSimpleTask;

public final class DeferredRunnable implements Runnable {
    public final int branch;
    public final Object host;

    public DeferredRunnable(int branch, Object host) {
        this.branch = branch;
        this.host = host;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.branch) {
            case 0:
                // simId is read from the outer activity at run time, so a value set after this
                // runnable was created is the one used.
                LoginOneKeySetupActivity loginOneKeySetupActivity = ((LoginOneKeySetupActivity.OneKeyServiceConnection) this.host).outerActivity;
                loginOneKeySetupActivity.startOneKeyLogin(loginOneKeySetupActivity.simId);
                return;
            case 1:
                FamilyGroupListActivity.ContentDelegate contentDelegate = ((FamilyGroupListActivity) this.host).contentDelegate;
                // A null delegate makes this branch do nothing rather than fail.
                if (contentDelegate != null) {
                    contentDelegate.onConfigChanged();
                    return;
                }
                return;
            case 2:
                ((PopupLoginOneKeyFragment) this.host).showHostVerify();
                return;
            // Any other branch treats the host as a QueryCloudStorageSimpleTask and calls execute
            // on it.
            default:
                ((QueryCloudStorageSimpleTask) this.host).execute();
                return;
        }
    }
}
