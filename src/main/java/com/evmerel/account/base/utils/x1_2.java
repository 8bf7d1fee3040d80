package com.evmerel.account.base.utils;

import app.store.Logger2;

/**
 * Outlined log helper of the push subscription managers.
 */
public final class x1_2 {

    private x1_2() {
    }

    /** Logs the store key a manager loads from. A debug line. */
    public static void d(String storeKey) {
        Logger2.d("IAppManager", "AppManager init key : " + storeKey);
    }
}
