package com.evmerel.account.utils;

/**
 * Whether the one-key sign-in (the carrier's sign-in service) is on for the old one-key screens.
 */
public class LoginConfigManager {
    private static final LoginConfigManager INSTANCE = new LoginConfigManager();

    private LoginConfigManager() {
    }

    /** Returns the one instance. */
    public static LoginConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether one-key sign-in is on. The carrier's sign-in service is not set up in this build,
     * so it is off and the screens use the other ways.
     */
    public boolean isEnabled() {
        return false;
    }
}
