package securityevent;

import authstate.AuthStateStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Security-event service of the account: runs auth-state updates one at a time on {@link #executor} and
 * stores pushed events on {@link #threadPool}. {@link #eventTypes} holds the event types taken; empty takes
 * every type, null takes none.
 */
public final class AuthExecutor {

    /** Runs auth-state updates in order. */
    public final Executor executor = Executors.newSingleThreadExecutor();

    /** Stores and schedules pushed events. */
    public final ExecutorService threadPool = Executors.newFixedThreadPool(2);

    /** The event types taken; empty takes all. */
    public volatile List<Integer> eventTypes = new ArrayList<>();

    /** The stored auth choice of each account. */
    public final AuthStateStore state = new AuthStateStore();

    /** True when no event type is taken. */
    public boolean isAllEventNotSupport() {
        return eventTypes == null;
    }

    /** Holds the single executor. */
    public static final class Holder {
        public static final AuthExecutor INSTANCE = new AuthExecutor();
    }
}
