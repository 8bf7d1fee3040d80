package startup;

import android.os.MessageQueue;
import android.os.SystemClock;

import com.vivo.ic.VLog;

import securityevent.AuthExecutor;

/**
 * Runs once when the main thread first becomes idle after the application started: logs how long
 * the start took, measured from the given elapsed-realtime mark.
 */
public final class LaunchIdleHandler implements MessageQueue.IdleHandler {

    public final AuthExecutor authExecutor;

    public final long startElapsed;

    public LaunchIdleHandler(AuthExecutor authExecutor, long startElapsed) {
        this.authExecutor = authExecutor;
        this.startElapsed = startElapsed;
    }

    @Override
    public boolean queueIdle() {
        VLog.i("APP", "main thread idle " + (SystemClock.elapsedRealtime() - startElapsed) + " ms after start");
        return false;
    }
}
