package app.activity;

import com.vivo.unionsdk.utils.UnionLog;

/**
 * Sends the app's commands to the union service. No union service is set up, so a command finds
 * no service and is only logged.
 */
public final class PayDispatcher {
    private static final PayDispatcher INSTANCE = new PayDispatcher();

    public static PayDispatcher getInstance() {
        return INSTANCE;
    }

    /** Sends a command for the given package. */
    public void dispatch(String packageName, ActionConfigs command) {
        UnionLog.i("PayDispatcher", "no union service, not sent for " + packageName + ": " + command);
    }
}
