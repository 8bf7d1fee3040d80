/*
 * Broadcasts a password-check result to the service's registered callbacks while holding the
 * list's lock. A client whose call throws is logged and skipped; a failure of the broadcast itself
 * is logged and makes the service reset its callbacks.
 */
package task;

import android.os.RemoteCallbackList;

import com.evmerel.account.aidl.IAccountCallBack;
import com.evmerel.account.feature.server.service.AccountInfoService;
import com.vivo.ic.VLog;

/**
 * Tells every registered client of the account-info service the result of a password check.
 */
public final class VerifyResultTask implements Runnable {
    public final AccountInfoService service;
    public final int stat;
    public final String fromContext;
    public final String account;

    public VerifyResultTask(AccountInfoService service, int stat, String fromContext, String account) {
        this.service = service;
        this.stat = stat;
        this.fromContext = fromContext;
        this.account = account;
    }

    @Override
    public final void run() {
        RemoteCallbackList<IAccountCallBack> callbacks = service.callbackList;
        // One broadcast at a time: the service's other broadcasts run on other pool threads.
        synchronized (callbacks) {
            try {
                // Count of callbacks in this snapshot; getBroadcastItem is only valid for indexes
                // below it until finishBroadcast.
                int count = callbacks.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    try {
                        // Arguments go as stat, account, fromContext, the callback's order rather
                        // than this constructor's.
                        callbacks.getBroadcastItem(i).onAccountVerifyResult(stat, account, fromContext);
                    } catch (Exception e) {
                        VLog.e("AccountInfoService", "", e);
                    }
                }
                callbacks.finishBroadcast();
            } catch (Exception e) {
                VLog.e("AccountInfoService", "------e-----", e);
                service.resetRemoteCallbacks();
            }
        }
    }
}
