package app.sdk.union;

import com.vivo.unionsdk.utils.UnionLog;

/**
 * The union service's update was cancelled: nothing waits on it, so it is only logged.
 */
public final class ResetAltTask implements Runnable {
    @Override
    public void run() {
        UnionLog.i("SdkToApkInvoker", "update cancelled");
    }
}
