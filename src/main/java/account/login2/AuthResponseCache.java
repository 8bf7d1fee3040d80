/*
 * Holds one lazily created, process-wide cache that maps string keys to authenticator response
 * holders, built with a size argument of 20; getInstance uses double-checked locking on the class.
 */
package account.login2;

import cache.SizedCache;

public final class AuthResponseCache {
    public static volatile AuthResponseCache instance;
    public final SizedCache<String, AuthenticatorResponseHolder> calls = new SizedCache<>(20);

    public static AuthResponseCache getInstance() {
        if (instance == null) {
            synchronized (AuthResponseCache.class) {
                if (instance == null) {
                    instance = new AuthResponseCache();
                }
            }
        }
        return instance;
    }
}
