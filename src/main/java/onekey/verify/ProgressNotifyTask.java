/*
 * Delivers one progress update, with the remaining and total time captured at construction, to
 * every non-null listener registered on the service.
 */
package onekey.verify;

import com.evmerel.account.base.utils.SafeRunnable;

import java.util.HashSet;

public final class ProgressNotifyTask extends SafeRunnable {

    public final BaseOneKeyVerifyService service;
    public final long total;
    public final long remaining;

    public ProgressNotifyTask(BaseOneKeyVerifyService service, long remaining2, long total2) {
        this.service = service;
        this.remaining = remaining2;
        this.total = total2;
    }

    @Override
    public final void safeRun() {
        // The listeners field is cast to a HashSet here, so listeners are notified in no fixed
        // order.
        for (BaseOneKeyVerifyService.VerifyListener l : (HashSet<BaseOneKeyVerifyService.VerifyListener>) this.service.listeners) {
            if (l != null) {
                l.onProgress(this.remaining, this.total);
            }
        }
    }
}
