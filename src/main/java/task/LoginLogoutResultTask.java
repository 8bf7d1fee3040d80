/*
 * Broadcasts a sign-in or sign-out to the service's registered callbacks while holding the list's
 * lock. A client whose call throws is logged and skipped so the rest still hear it; a failure of
 * the broadcast itself is logged and makes the service reset its callbacks.
 */
package task;

import android.os.RemoteCallbackList;

import com.evmerel.account.aidl.IAccountCallBack;
import com.evmerel.account.feature.server.service.AccountInfoService;
import com.vivo.ic.VLog;

/**
 * Tells every registered client of the account-info service that the account signed in or out.
 */
public final class LoginLogoutResultTask implements Runnable {
    public final AccountInfoService service;
    public final int stat;
    public final String accountName;
    public final String fromContext;

    public LoginLogoutResultTask(AccountInfoService service, int stat, String accountName,
            String fromContext) {
        this.service = service;
        this.stat = stat;
        this.accountName = accountName;
        this.fromContext = fromContext;
    }

    @Override
    public final void run() {
        RemoteCallbackList<IAccountCallBack> callbacks = service.callbackList;
        // One broadcast at a time: the service's other broadcasts run on other pool threads.
        synchronized (callbacks) {
            try {
                // Begins a broadcast over a snapshot of the live callbacks; a second begin before
                // finishBroadcast would throw, which the lock prevents.
                int count = callbacks.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    try {
                        callbacks.getBroadcastItem(i).onAccountsChange(stat, accountName, fromContext);
                    } catch (Exception e) {
                        VLog.e("AccountInfoService", "", e);
                    }
                }
                // Ends the broadcast so the next task can begin one.
                callbacks.finishBroadcast();
            } catch (Exception e) {
                VLog.e("AccountInfoService", "------e-----", e);
                service.resetRemoteCallbacks();
            }
        }
    }
}
