package com.evmerel.account.base.utils;

import app.store.PushLogger;

/**
 * Outlined log helper of the push subscription managers.
 */
public final class AppManagerLogs {

    private AppManagerLogs() {
    }

    /** Logs the store key a manager loads from. A debug line. */
    public static void logStoreKey(String storeKey) {
        PushLogger.d("IAppManager", "AppManager init key : " + storeKey);
    }
}
