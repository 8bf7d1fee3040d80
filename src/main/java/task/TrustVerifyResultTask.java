package task;

import android.os.RemoteCallbackList;

import com.evmerel.account.aidl.IAccountCallBack;
import com.evmerel.account.feature.server.service.AccountInfoService;
import com.vivo.ic.VLog;

/**
 * Tells every registered client of the account-info service the result of a trusted-device
 * check, through the same verify-result callback as a password check. The client callback
 * has no slot for the verify type, so typeId is kept but not sent.
 */
public final class TrustVerifyResultTask implements Runnable {
    public final AccountInfoService service;
    public final int stat;
    public final String fromContext;
    public final String account;
    public final String typeId;

    public TrustVerifyResultTask(AccountInfoService service, int stat, String fromContext,
            String account, String typeId) {
        this.service = service;
        this.stat = stat;
        this.fromContext = fromContext;
        this.account = account;
        this.typeId = typeId;
    }

    @Override
    public final void run() {
        RemoteCallbackList<IAccountCallBack> callbacks = service.callbackList;
        // One broadcast at a time: the service's other broadcasts run on other pool threads.
        synchronized (callbacks) {
            try {
                int count = callbacks.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    try {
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
