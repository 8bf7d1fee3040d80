/*
 * Runs one of three deferred actions against an untyped target, chosen by an integer type code and
 * cast by run to the class that code expects. Type 0 cancels a scan result presenter's pending
 * network call. Type 1 sets the tip text on the exit tip activity's break text view. Any other
 * value binds the target as a listener to the cloud core service. Exceptions from the chosen
 * action, checked ones from the future included, are rethrown unchanged.
 */
package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.R;
import com.evmerel.account.feature.logout.ui.AccountExitFindPhoneTipActivity;
import com.evmerel.cloud.coresdk.controller.impl.CloudCoreControllerImpl;
import com.evmerel.cloud.coresdk.interf.IBindCloudCoreServiceListener;

import java.util.concurrent.Future;

import okhttp3.Call;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    /**
     * The target's class must match the type code; a mismatch surfaces as a ClassCastException
     * only when run executes.
     */
    public DispatchRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        try {
            int i = this.type;
            Object obj = this.target;
            switch (i) {
                case 0:
                    Future<Call> future = ((ScanResultPresenter) obj).getRequestCall();
                    if (future != null) {
                        // Future.get blocks until the call has been produced, so cancellation
                        // waits for the request to exist; a null future or a null call leaves
                        // nothing to cancel.
                        Call call = future.get();
                        if (call != null) {
                            call.cancel();
                        }
                    }
                    return;
                case 1:
                    int i2 = AccountExitFindPhoneTipActivity.RESET_PHONE_FLAG;
                    AccountExitFindPhoneTipActivity activity = (AccountExitFindPhoneTipActivity) obj;
                    activity.getBreakTextView().setAdaptiveText(activity.getString(R.string.exit_device_security_tips_new));
                    return;
                default:
                    CloudCoreControllerImpl.bindCloudService((IBindCloudCoreServiceListener) obj);
                    return;
            }
        } catch (Throwable throwable) {
            // Any throwable, checked or not, reaches the thread running this task without being
            // wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions from Future.get() without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
