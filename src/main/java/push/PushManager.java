package push;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

import app.store.PushLogger;
import com.evmerel.account.base.libwrapper.PushRetryCallback;

/**
 * The app's push client: keeps the context, the push token and the throttling times of alias and
 * tag requests, numbers requests and hands commands on. No push service is set up on the device:
 * no token is ever issued, a command sent finds no service and is only logged, and no message
 * arrives to be dispatched.
 */
public final class PushManager {
    /** Time a request waits for its result before another of its kind may be sent (ms). */
    private static final long REQUEST_INTERVAL = 15000L;
    private static final PushManager INSTANCE = new PushManager();

    public Context context;
    /** The token the push service issued; null while none was issued. */
    public String pushToken;
    public String deviceId;
    /** Whether alias and tag requests need a signed-in account. */
    public boolean requireAuth;
    public long lastAliasRequestTime;
    public long lastTagRequestTime;
    private final AtomicInteger requestCounter = new AtomicInteger();

    /** Options of one request: the listener of its result. */
    public static final class Options {
        public final Object listener;

        public Options(Object listener) {
            this.listener = listener;
        }
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Whether the request interval has passed since the given elapsed-realtime stamp. */
    public static boolean isIntervalElapsed(long lastTime) {
        return lastTime == 0 || SystemClock.elapsedRealtime() - lastTime >= REQUEST_INTERVAL;
    }

    /** Keeps the application context (once). */
    public void init(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /** Whether an account is signed in for the push requests: only with a push token. */
    public boolean isLoggedIn() {
        return pushToken != null && !pushToken.isEmpty();
    }

    /** A new request id. */
    public String createRequestId(Options options) {
        return String.valueOf(requestCounter.incrementAndGet());
    }

    /** Turns push on: no push service is set up, so it is only logged. */
    public void turnOnPush(PushRetryCallback callback) {
        PushLogger.i("PushClientManager", "no push service, push not turned on");
    }

    /** Sends a command to the push service: none is set up, so it is only logged. */
    public void submit(Object command) {
        PushLogger.i("PushClientManager", "no push service, command not sent: " + command);
    }

    /**
     * Hands an arrived message to its handler. No push service delivers messages, so this is never
     * reached with one; the code 0 means handed on.
     */
    public int dispatch(Intent intent, Object handler) {
        PushLogger.i("PushClientManager", "dispatch " + (intent == null ? null : intent.getAction()));
        return 0;
    }
}
