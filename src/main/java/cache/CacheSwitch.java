package cache;

/**
 * Switch of the account value cache (AccountCache); off unless turned on.
 */
public final class CacheSwitch {
    /** Whether account values are cached. */
    private static volatile boolean enabled;

    private CacheSwitch() {
    }

    /** Whether account values are cached. */
    public static boolean isEnabled() {
        return enabled;
    }
}
