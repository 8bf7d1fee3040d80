package com.evmerel.account.c;

import android.content.Context;

import com.vivo.ic.BaseLib;

/**
 * A config value waiting to be saved: a screen sets pending with its key and value, and the
 * screen that closes next writes it.
 */
public class AccountConfig {
    /** Whether a value waits to be saved. */
    public static boolean pending;
    public static String pendingKey;
    public static String pendingValue;

    /** Saves the value under the key in the account config preferences (the store). */
    public static void runPending(String key, String value) {
        if (key == null) {
            return;
        }
        BaseLib.getContext().getSharedPreferences("account_config", Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}
