package account.login2;

import s.g_2;

public final class AuthResponseCache {
    public static volatile AuthResponseCache instance;
    public final g_2<String, AuthenticatorResponseHolder> cache = new g_2<>(20);

    /**
     * Double-checked locking. The volatile field makes other threads see a fully built instance.
     */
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
